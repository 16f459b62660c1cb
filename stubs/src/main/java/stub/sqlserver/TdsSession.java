// Part of the SQL Server stand-in (stub.sqlserver.SqlServerStandIn), not SQL Server: one client connection speaking
// TDS 7.1 as jTDS 1.3.1 uses it (see [MS-TDS]): PRELOGIN, LOGIN7, SQL batches, RPC (sp_prepare, sp_execute,
// sp_executesql, sp_prepexec, sp_unprepare, or a procedure by name) and attention. Replies with COLMETADATA/ROW/DONE.
package stub.sqlserver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves one client socket until it closes. run reads each message whole through readMessage,
 * picks the handler by packet type and lets it write tokens into out; send then clears DONE_MORE
 * on the last DONE token and splits the reply into 4096-byte packets. The H2 connection h2 is
 * opened only by login, from the database name in LOGIN7, so batches and RPCs rely on a login
 * having come first. prepared holds the statements behind the handles that sp_prepare and
 * sp_prepexec hand out, numbered per connection by handles.
 */
final class TdsSession implements Runnable {

    private static final int PACKET = 4096;
    private static final LocalDate EPOCH = LocalDate.of(1900, 1, 1);
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34}; // SQL_Latin1_General_CP1_CI_AS
    private static final String[] SP = {null, "sp_cursor", "sp_cursoropen", "sp_cursorprepare", "sp_cursorexecute",
            "sp_cursorprepexec", "sp_cursorunprepare", "sp_cursorfetch", "sp_cursoroption", "sp_cursorclose",
            "sp_executesql", "sp_prepare", "sp_execute", "sp_prepexec", "sp_prepexecrpc", "sp_unprepare"};
    private static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10, DONE_ATTN = 0x20;

    private final SqlServerStandIn server;
    private final Socket socket;
    private final Map<Integer, String> prepared = new HashMap<>();
    private Connection h2;
    private DataInputStream in;
    private OutputStream os;
    private ByteBuffer req;
    private ByteArrayOutputStream out;
    private int lastDone = -1, handles;

    TdsSession(SqlServerStandIn server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            in = new DataInputStream(s.getInputStream());
            s.setTcpNoDelay(true);
            os = new BufferedOutputStream(s.getOutputStream(), PACKET);
            while (true) {
                int type = readMessage();
                if (type < 0) break;
                out = new ByteArrayOutputStream();
                lastDone = -1;
                if (type == 0x12) preLogin();
                else if (type == 0x10) login();
                else if (type == 0x01) batch(ucs2(req.remaining()));
                else if (type == 0x03) rpc();
                else if (type == 0x06) done(0xFD, DONE_ATTN, 0, 0);
                else throw new IOException("TDS packet type " + type);
                send();
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[sqlserver] connection ended: " + e);
        } finally {
            try {
                if (h2 != null) h2.close();
            } catch (SQLException ignored) {
            }
        }
    }

    // ---- packets

    private int readMessage() throws IOException {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        byte[] head = new byte[8];
        int type;
        do {
            try {
                in.readFully(head);
            } catch (IOException e) {
                return -1;
            }
            type = head[0];
            byte[] body = new byte[((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) - 8];
            in.readFully(body);
            msg.write(body);
        } while ((head[1] & 1) == 0);
        req = ByteBuffer.wrap(msg.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        return type;
    }

    private void send() throws IOException {
        byte[] data = out.toByteArray();
        if (lastDone >= 0) data[lastDone] &= ~DONE_MORE;
        int pos = 0, id = 1;
        do {
            int n = Math.min(PACKET - 8, data.length - pos);
            boolean last = pos + n >= data.length;
            os.write(new byte[]{4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id++, 0});
            os.write(data, pos, n);
            pos += n;
        } while (pos < data.length);
        os.flush();
    }

    // ---- requests

    private void preLogin() {
        byte[] r = {0, 0, 16, 0, 6, 1, 0, 22, 0, 1, 2, 0, 23, 0, 1, (byte) 0xFF, 8, 0, 7, (byte) 0xF7, 0, 0, 2, 0};
        out.write(r, 0, r.length); // VERSION 8.0.2039, ENCRYPTION = not supported, INSTOPT = 0
    }

    private void login() throws IOException {
        // Only the database name is read from LOGIN7. The user name and password are never
        // checked, unlike SQL Server, which refuses a login it cannot authenticate. An empty name
        // opens "main" rather than the login's default database.
        int at = req.getShort(68) & 0xFFFF, len = req.getShort(70) & 0xFFFF;
        req.position(at);
        String db = len == 0 ? "main" : ucs2(len * 2);
        try {
            h2 = server.open(db);
        } catch (SQLException e) {
            error(e);
            done(0xFD, DONE_ERROR, 0, 0);
            return;
        }
        envChange(1, db, "master");
        byte[] coll = {(byte) 0xE3, 8, 0, 7, 5, 0, 0, 0, 0, 0, 0};
        System.arraycopy(COLLATION, 0, coll, 5, 5);
        out.write(coll, 0, coll.length);
        String product = "Microsoft SQL Server";
        out.write(0xAD);
        short2(1 + 4 + 1 + product.length() * 2 + 4);
        out.write(1);
        // The LOGINACK always names TDS 7.1, whatever version the client's LOGIN7 asks for,
        // whereas SQL Server answers with the version it agrees on.
        out.write(new byte[]{0x71, 0, 0, 1}); // TDS 7.1 (what jTDS calls TDS 8.0)
        bvarchar(product);
        out.write(new byte[]{8, 0, 7, (byte) 0xF7});
        // The packet size stays fixed at 4096. The size the client asks for in LOGIN7 is ignored,
        // while SQL Server reports the size it accepted.
        envChange(4, String.valueOf(PACKET), String.valueOf(PACKET));
        done(0xFD, 0, 0, 0);
    }

    private void batch(String text) throws IOException {
        // jTDS's connection set-up batch is "SELECT @@MAX_PRECISION" followed by SET lines
        for (String sql : text.split("(?i)\\r?\\n(?=\\s*SET\\s)")) {
            if (sql.trim().isEmpty()) continue;
            List<Object> results = new ArrayList<>();
            try {
                Sql.run(server, h2, sql, new ArrayList<>(), results);
            } catch (SQLException | RuntimeException e) {
                results(results, 0xFD);
                error(e);
                done(0xFD, DONE_ERROR, 0, 0);
                return;
            }
            if (results.isEmpty()) done(0xFD, DONE_MORE, 0, 0);
            results(results, 0xFD);
        }
        if (lastDone < 0) done(0xFD, 0, 0, 0);
    }

    private void rpc() throws IOException {
        while (req.hasRemaining()) {
            int nameLen = req.getShort() & 0xFFFF;
            String name = nameLen == 0xFFFF ? SP[req.getShort()] : ucs2(nameLen * 2);
            req.getShort(); // option flags
            List<Object> params = new ArrayList<>();
            while (req.hasRemaining() && (req.get(req.position()) & 0xFF) != 0x80 && (req.get(req.position()) & 0xFF) != 0xFF) {
                int skip = 2 * (req.get() & 0xFF) + 1;
                req.position(req.position() + skip); // parameter name and status
                params.add(value());
            }
            if (req.hasRemaining()) req.get(); // batch separator
            List<Object> results = new ArrayList<>();
            Integer handle = null;
            try {
                switch (name.toLowerCase()) {
                    case "sp_prepare":
                    case "sp_prepexec":
                        handle = ++handles;
                        prepared.put(handle, (String) params.get(2));
                        if (name.equalsIgnoreCase("sp_prepexec")) {
                            Sql.run(server, h2, (String) params.get(2), params.subList(3, params.size()), results);
                        }
                        break;
                    case "sp_execute":
                        String sql = prepared.get(((Number) params.get(0)).intValue());
                        if (sql == null) throw new SQLException("Could not find prepared statement with handle " + params.get(0) + ".", "HY000", 8179);
                        Sql.run(server, h2, sql, params.subList(1, params.size()), results);
                        break;
                    case "sp_executesql":
                        Sql.run(server, h2, (String) params.get(0), params.subList(Math.min(2, params.size()), params.size()), results);
                        break;
                    case "sp_unprepare":
                        prepared.remove(((Number) params.get(0)).intValue());
                        break;
                    default:
                        Sql.call(server, h2, name, params, results);
                }
            } catch (SQLException | RuntimeException e) {
                results(results, 0xFF);
                error(e);
                done(0xFE, DONE_MORE | DONE_ERROR, 0, 0);
                continue;
            }
            results(results, 0xFF);
            out.write(0x79);
            // Every call answers 0 here, whereas SQL Server returns the procedure's own RETURN
            // value.
            int4(0); // return status
            if (handle != null) {
                out.write(new byte[]{(byte) 0xAC, 0, 0, 0, 1, 0, 0, 0, 0, 0x26, 4, 4}, 0, 12);
                int4(handle);
            }
            done(0xFE, DONE_MORE, 0, 0);
        }
    }

    /** Reads one RPC parameter: TYPE_INFO then the value (as String, Integer, Long, Double, BigDecimal, Boolean, Timestamp, byte[] or null). */
    private Object value() throws IOException {
        int type = req.get() & 0xFF;
        switch (type) {
            case 0x1F: return null;
            case 0x30: return req.get() & 0xFF;
            case 0x32: return req.get() != 0;
            case 0x34: return (int) req.getShort();
            case 0x38: return req.getInt();
            case 0x7F: return req.getLong();
            case 0x3B: return (double) req.getFloat();
            case 0x3E: return req.getDouble();
            case 0x3D: return datetime(req.getInt(), req.getInt());
            case 0x3A: return smalldatetime();
            case 0x26: case 0x68: case 0x6D: case 0x6F: case 0x6E: case 0x24: {
                req.get(); // max length
                int n = req.get() & 0xFF;
                if (n == 0) return null;
                if (type == 0x68) return req.get() != 0;
                if (type == 0x6D) return n == 4 ? (double) req.getFloat() : req.getDouble();
                if (type == 0x6F) return n == 4 ? smalldatetime() : datetime(req.getInt(), req.getInt());
                if (type == 0x6E) return BigDecimal.valueOf(n == 4 ? req.getInt() : ((long) req.getInt() << 32) | (req.getInt() & 0xFFFFFFFFL), 4);
                if (type == 0x24) return bytes(n);
                return n == 1 ? req.get() & 0xFF : n == 2 ? (int) req.getShort() : n == 4 ? (Object) req.getInt() : (Object) req.getLong();
            }
            case 0x6A: case 0x6C: {
                req.get();
                req.get(); // precision
                int scale = req.get();
                int n = req.get() & 0xFF;
                if (n == 0) return null;
                int sign = req.get();
                byte[] mag = bytes(n - 1);
                for (int i = 0; i < mag.length / 2; i++) { byte t = mag[i]; mag[i] = mag[mag.length - 1 - i]; mag[mag.length - 1 - i] = t; }
                BigDecimal d = new BigDecimal(new BigInteger(1, mag), scale);
                return sign == 0 ? d.negate() : d;
            }
            case 0xA5: case 0xAD: case 0xA7: case 0xAF: case 0xE7: case 0xEF: {
                req.getShort();
                boolean text = type != 0xA5 && type != 0xAD;
                if (text) req.position(req.position() + 5);
                int n = req.getShort() & 0xFFFF;
                if (n == 0xFFFF) return null;
                if (type == 0xE7 || type == 0xEF) return ucs2(n);
                return text ? new String(bytes(n), "windows-1252") : bytes(n);
            }
            case 0x22: case 0x23: case 0x63: {
                req.getInt();
                if (type != 0x22) req.position(req.position() + 5);
                int n = req.getInt();
                if (n <= 0) return null; // jTDS sends a null text/image as length 0
                return type == 0x63 ? ucs2(n) : type == 0x23 ? new String(bytes(n), "windows-1252") : bytes(n);
            }
            case 0x27: case 0x2F: case 0x25: case 0x2D: {
                req.get();
                int n = req.get() & 0xFF;
                return type == 0x25 || type == 0x2D ? bytes(n) : new String(bytes(n), "windows-1252");
            }
            default:
                throw new IOException("RPC parameter type 0x" + Integer.toHexString(type));
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        req.get(b);
        return b;
    }

    private String ucs2(int bytes) {
        return new String(bytes(bytes), StandardCharsets.UTF_16LE);
    }

    private static Timestamp datetime(int days, int ticks) {
        return Timestamp.valueOf(EPOCH.plusDays(days).atStartOfDay().plusNanos(Math.round(ticks * 1e9 / 300)));
    }

    private Timestamp smalldatetime() {
        int days = req.getShort() & 0xFFFF, minutes = req.getShort() & 0xFFFF;
        return Timestamp.valueOf(EPOCH.plusDays(days).atStartOfDay().plusMinutes(minutes));
    }

    // ---- responses

    /** Writes each result set (COLMETADATA, ROW..., DONE) or update count (DONE with count); doneToken 0xFD or 0xFF. */
    private void results(List<Object> results, int doneToken) throws IOException {
        for (Object r : results) {
            if (r instanceof Integer) {
                done(doneToken, DONE_MORE | DONE_COUNT, 0, (Integer) r);
                continue;
            }
            Call.Result rs = (Call.Result) r;
            int n = rs.names.length;
            int[] kind = new int[n];
            out.write(0x81);
            short2(n);
            for (int c = 0; c < n; c++) {
                kind[c] = kind(rs, c);
                short2(0); // user type
                short2(1); // flags: nullable
                switch (kind[c]) {
                    case 0xE7: out.write(0xE7); short2(8000); out.write(COLLATION, 0, 5); break;
                    case 0x63: out.write(0x63); int4(0x7FFFFFFF); out.write(COLLATION, 0, 5); short2(0); break;
                    case 0x22: out.write(0x22); int4(0x7FFFFFFF); short2(0); break;
                    case 0x6A: out.write(new byte[]{0x6A, 17, (byte) precision(rs, c), (byte) Math.min(rs.scale[c], precision(rs, c))}, 0, 4); break;
                    case 8: out.write(0x26); out.write(8); break;
                    case 0x26: out.write(0x26); out.write(4); break;
                    default: out.write(kind[c]); out.write(kind[c] == 0x68 ? 1 : 8); // BITN, FLTN, DATETIMN
                }
                bvarchar(rs.names[c]);
            }
            for (Object[] row : rs.rows) {
                out.write(0xD1);
                for (int c = 0; c < n; c++) cell(kind[c], row[c], rs, c);
            }
            done(doneToken, DONE_MORE | DONE_COUNT, 0xC1, rs.rows.size());
        }
    }

    private static int kind(Call.Result rs, int c) {
        switch (rs.types[c]) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: return 0x26;
            case Types.BIGINT: return 8;
            case Types.BIT: case Types.BOOLEAN: return 0x68;
            case Types.DECIMAL: case Types.NUMERIC: return 0x6A;
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return 0x6D;
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 0x6F;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return 0x22;
            default:
                for (Object[] row : rs.rows) if (row[c] != null && row[c].toString().length() > 4000) return 0x63;
                return 0xE7;
        }
    }

    private static int precision(Call.Result rs, int c) {
        return rs.precision[c] <= 0 || rs.precision[c] > 38 ? 38 : rs.precision[c];
    }

    private void cell(int kind, Object v, Call.Result rs, int c) throws IOException {
        if (kind == 0xE7) {
            if (v == null) { short2(0xFFFF); return; }
            byte[] b = text(v).getBytes(StandardCharsets.UTF_16LE);
            short2(b.length);
            out.write(b);
        } else if (kind == 0x63 || kind == 0x22) {
            if (v == null) { out.write(0); return; }
            byte[] b = kind == 0x22 ? (byte[]) v : text(v).getBytes(StandardCharsets.UTF_16LE);
            out.write(16);
            out.write(new byte[24]); // text pointer and timestamp
            int4(b.length);
            out.write(b);
        } else if (v == null) {
            out.write(0);
        } else if (kind == 0x26 || kind == 8) {
            long n = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
            out.write(kind == 8 ? 8 : 4);
            if (kind == 8) { int4((int) n); int4((int) (n >> 32)); } else int4((int) n);
        } else if (kind == 0x68) {
            out.write(1);
            out.write(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue() != 0 ? 1 : 0);
        } else if (kind == 0x6D) {
            out.write(8);
            long bits = Double.doubleToLongBits(((Number) v).doubleValue());
            int4((int) bits);
            int4((int) (bits >> 32));
        } else if (kind == 0x6A) {
            BigDecimal d = (v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString()))
                    .setScale(Math.min(rs.scale[c], precision(rs, c)), RoundingMode.HALF_UP);
            byte[] mag = d.unscaledValue().abs().toByteArray();
            out.write(17);
            out.write(d.signum() < 0 ? 0 : 1);
            for (int i = 0; i < 16; i++) out.write(i < mag.length ? mag[mag.length - 1 - i] : 0);
        } else { // DATETIMN
            LocalDateTime t = ((Timestamp) v).toLocalDateTime();
            long ticks = Math.min(Math.round(t.toLocalTime().toNanoOfDay() * 300 / 1e9), 25919999);
            out.write(8);
            int4((int) ChronoUnit.DAYS.between(EPOCH, t.toLocalDate()));
            int4((int) ticks);
        }
    }

    private static String text(Object v) {
        return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
    }

    private void error(Exception ex) {
        SQLException e = ex instanceof SQLException ? (SQLException) ex : new SQLException(ex.toString(), "HY000", 50000);
        String msg = String.valueOf(e.getMessage()).split("; SQL statement:")[0].trim();
        if (Boolean.getBoolean("stub.sqlserver.trace")) System.err.println("[sqlserver] error: " + msg);
        int number = e.getErrorCode() > 0 && e.getErrorCode() < 20000 ? e.getErrorCode() : 50000;
        switch (e.getErrorCode()) {
            case 42101: case 42102: case 42103: case 42104: number = 208; break; // invalid object name
            case 42122: number = 207; break; // invalid column name
            case 42000: case 42001: number = 102; break; // syntax error
            case 23505: number = 2627; break; // duplicate key
            case 22018: number = 245; break; // conversion failed
            case 90022: number = 195; break; // not a recognized function
        }
        String server = "STANDIN";
        out.write(0xAA);
        short2(4 + 1 + 1 + 2 + msg.length() * 2 + 1 + server.length() * 2 + 1 + 2);
        int4(number);
        out.write(1);
        out.write(16);
        short2(msg.length());
        out.write(msg.getBytes(StandardCharsets.UTF_16LE), 0, msg.length() * 2);
        bvarchar(server);
        out.write(0);
        short2(1);
    }

    private void done(int token, int status, int cmd, int count) {
        out.write(token);
        lastDone = out.size();
        short2(status);
        short2(cmd);
        int4(count);
    }

    private void envChange(int type, String newValue, String oldValue) {
        out.write(0xE3);
        short2(1 + 1 + newValue.length() * 2 + 1 + oldValue.length() * 2);
        out.write(type);
        bvarchar(newValue);
        bvarchar(oldValue);
    }

    private void bvarchar(String s) {
        out.write(s.length());
        out.write(s.getBytes(StandardCharsets.UTF_16LE), 0, s.length() * 2);
    }

    private void short2(int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private void int4(int v) {
        short2(v);
        short2(v >> 16);
    }
}
