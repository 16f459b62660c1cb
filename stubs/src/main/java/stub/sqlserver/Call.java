// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not SQL Server: one stored-procedure call,
// with its argument values, the H2 connection of the database it was called in, and the results it returns.
package stub.sqlserver;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Call {

    /** A stored procedure of the stand-in. */
    public interface Proc {
        void run(Call call) throws SQLException;
    }

    /** A result set read into memory: column labels, JDBC types, precision/scale and rows. */
    static final class Result {
        String[] names;
        int[] types, precision, scale;
        final List<Object[]> rows = new ArrayList<>();

        static Result of(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            Result r = new Result();
            r.names = new String[n];
            r.types = new int[n];
            r.precision = new int[n];
            r.scale = new int[n];
            for (int i = 0; i < n; i++) {
                r.names[i] = md.getColumnLabel(i + 1);
                r.types[i] = md.getColumnType(i + 1);
                r.precision[i] = md.getPrecision(i + 1);
                r.scale[i] = md.getScale(i + 1);
            }
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) row[i] = plain(rs.getObject(i + 1));
                r.rows.add(row);
            }
            return r;
        }

        private static Object plain(Object v) throws SQLException {
            if (v instanceof Blob) return ((Blob) v).getBytes(1, (int) ((Blob) v).length());
            if (v instanceof Clob) return ((Clob) v).getSubString(1, (int) ((Clob) v).length());
            if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime());
            if (v instanceof LocalDate) return Timestamp.valueOf(((LocalDate) v).atStartOfDay());
            if (v instanceof LocalDateTime) return Timestamp.valueOf((LocalDateTime) v);
            if (v instanceof OffsetDateTime) return Timestamp.valueOf(((OffsetDateTime) v).toLocalDateTime());
            return v;
        }
    }

    final String name;
    final List<Object> args;
    /** The H2 connection of the database the procedure was called in. */
    public final Connection conn;
    final List<Object> results = new ArrayList<>();
    private final SqlServerStandIn server;
    private final Map<String, Connection> others = new HashMap<>();

    Call(SqlServerStandIn server, Connection conn, String name, List<Object> args) {
        this.server = server;
        this.conn = conn;
        this.name = name;
        this.args = args;
    }

    /** Argument i (1-based) as text; a missing trailing argument is "", SQL NULL is null. */
    public String arg(int i) {
        Object v = i <= args.size() ? args.get(i - 1) : "";
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        return v == null ? null : v.toString();
    }

    /** Argument i (1-based) as it arrived (String, Long, Integer, Double, BigDecimal, Boolean, Timestamp, byte[] for images, null). */
    public Object value(int i) {
        return i <= args.size() ? args.get(i - 1) : null;
    }

    /** Another database of the same server, e.g. db(kodecbg + "_AR"); closed when the call ends. */
    public Connection db(String database) throws SQLException {
        String key = database.toUpperCase(Locale.ROOT);
        Connection c = others.get(key);
        if (c == null) others.put(key, c = server.open(database));
        return c;
    }

    /** Runs a query in this call's database and returns its rows to the caller as the next result set. */
    public void select(String sql, Object... params) throws SQLException {
        select(conn, sql, params);
    }

    public void select(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            results.add(Result.of(rs));
        }
    }

    /** Runs an INSERT/UPDATE/DELETE/MERGE and returns its count to the caller. */
    public int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(conn, sql, params)) {
            int n = ps.executeUpdate();
            results.add(n);
            return n;
        }
    }

    /** First column of the first row (or null), for lookups the procedure needs itself. */
    public Object lookup(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }

    void closeOthers() {
        for (Connection c : others.values()) {
            try {
                c.close();
            } catch (SQLException ignored) {
            }
        }
    }
}
