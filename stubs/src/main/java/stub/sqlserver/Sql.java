// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not SQL Server: runs one T-SQL statement of the
// app on H2. EXEC/EXECUTE text becomes a call of a stand-in procedure; other statements get a few small rewrites
// for what H2 (MODE=MSSQLServer) lacks: string-literal aliases (AS 'X'), DATENAME(dw, x), @@MAX_PRECISION, @Pn.
package stub.sqlserver;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Sql {

    private static final Pattern EXEC = Pattern.compile("(?is)\\s*EXEC(?:UTE)?\\s+([\\w.\\[\\]]+)(.*?)[\\s;]*");
    private static final Pattern PARAM = Pattern.compile("(?i)@P(\\d+)");
    private static final Pattern ALIAS = Pattern.compile("(?is).*\\bAS\\s*");
    private static final Pattern DATENAME = Pattern.compile("(?i)\\bDATENAME\\s*\\(\\s*(dw|weekday)\\s*,");

    private Sql() {
    }

    /** Runs one statement; @Pn refers to params.get(n). Result sets and update counts are added to out. */
    static void run(SqlServerStandIn server, Connection h2, String sql, List<Object> params, List<Object> out)
            throws SQLException {
        if (Boolean.getBoolean("stub.sqlserver.trace")) System.err.println("[sqlserver] " + sql + " " + params);
        // Any statement that begins with SET returns here with no effect and no result or update
        // count, unlike SQL Server, which applies session settings such as SET NOCOUNT ON or SET
        // DATEFORMAT.
        if (sql.trim().regionMatches(true, 0, "SET ", 0, 4)) return;
        Matcher m = EXEC.matcher(sql);
        if (m.matches()) {
            String[] parts = m.group(1).replaceAll("[\\[\\]]", "").split("\\.");
            call(server, h2, parts[parts.length - 1], args(m.group(2), params), out);
            return;
        }
        List<Integer> order = new ArrayList<>();
        try (PreparedStatement ps = h2.prepareStatement(translate(sql, order))) {
            for (int i = 0; i < order.size(); i++) ps.setObject(i + 1, params.get(order.get(i)));
            boolean isResult = ps.execute();
            while (true) {
                if (isResult) {
                    out.add(Call.Result.of(ps.getResultSet()));
                } else {
                    int count = ps.getUpdateCount();
                    if (count < 0) break;
                    out.add(count);
                }
                isResult = ps.getMoreResults();
            }
        }
    }

    /** Calls a stand-in procedure by (case-insensitive) name. */
    static void call(SqlServerStandIn server, Connection h2, String name, List<Object> args, List<Object> out)
            throws SQLException {
        Call.Proc proc = SqlServerStandIn.PROCS.get(name.toLowerCase(Locale.ROOT));
        if (proc == null) throw new SQLException("Could not find stored procedure '" + name + "'.", "42000", 2812);
        Call c = new Call(server, h2, name, args);
        try {
            proc.run(c);
        } finally {
            c.closeOthers();
        }
        out.addAll(c.results);
    }

    /** Rewrites outside string literals; records the n of each @Pn replaced by '?'. */
    static String translate(String sql, List<Integer> order) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char q = sql.charAt(i);
            if (q == '\'' || q == '"') {
                int end = literalEnd(sql, i);
                String lit = sql.substring(i, end);
                if (q == '\'' && ALIAS.matcher(out).matches()) lit = '"' + lit.substring(1, lit.length() - 1).replace("''", "'") + '"';
                out.append(lit);
                i = end;
            } else {
                int next = i;
                while (next < sql.length() && sql.charAt(next) != '\'' && sql.charAt(next) != '"') next++;
                String part = DATENAME.matcher(sql.substring(i, next)).replaceAll("DAYNAME(")
                        .replaceAll("(?i)@@MAX_PRECISION", "CAST(38 AS TINYINT)");
                Matcher p = PARAM.matcher(part);
                StringBuffer sb = new StringBuffer();
                while (p.find()) {
                    order.add(Integer.parseInt(p.group(1)));
                    p.appendReplacement(sb, "?");
                }
                p.appendTail(sb);
                out.append(sb);
                i = next;
            }
        }
        return out.toString();
    }

    private static int literalEnd(String s, int start) {
        char q = s.charAt(start);
        int i = start + 1;
        while (i < s.length()) {
            if (s.charAt(i) == q) {
                if (i + 1 < s.length() && s.charAt(i + 1) == q) i += 2;
                else return i + 1;
            } else i++;
        }
        return s.length();
    }

    /** EXEC argument list: 'text', N'text', numbers, NULL, @Pn, bare words; split at top-level commas. */
    static List<Object> args(String text, List<Object> params) {
        List<Object> args = new ArrayList<>();
        String s = text.trim();
        int i = 0;
        while (i < s.length()) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) break;
            if ((s.charAt(i) == 'N' || s.charAt(i) == 'n') && i + 1 < s.length() && s.charAt(i + 1) == '\'') i++;
            int end;
            if (s.charAt(i) == '\'') {
                end = literalEnd(s, i);
                args.add(s.substring(i + 1, end - 1).replace("''", "'"));
            } else {
                end = s.indexOf(',', i);
                if (end < 0) end = s.length();
                String w = s.substring(i, end).trim();
                Matcher p = PARAM.matcher(w);
                if (p.matches()) args.add(params.get(Integer.parseInt(p.group(1))));
                else if (w.equalsIgnoreCase("NULL")) args.add(null);
                else if (w.matches("[-+]?\\d+")) args.add(Long.parseLong(w));
                else if (w.matches("[-+]?\\d*\\.\\d+")) args.add(new BigDecimal(w));
                else args.add(w);
            }
            i = s.indexOf(',', end);
            i = i < 0 ? s.length() : i + 1;
        }
        return args;
    }
}
