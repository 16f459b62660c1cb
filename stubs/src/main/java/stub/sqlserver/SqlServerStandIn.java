// Stand-in for the Microsoft SQL Server the app reaches through jTDS 1.3.1 (jdbc:jtds:sqlserver://host:port/db).
// It is NOT SQL Server: a small TDS 7.1 listener that keeps one in-memory H2 database (MODE=MSSQLServer) per
// database name, seeded on first use from stubs/sqlserver/*.sql, and runs the app's stored procedures as Java code.
package stub.sqlserver;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code SqlServerStandIn s = SqlServerStandIn.start(0); s.port(); s.close();}
 * Database names: BLACKLIST uses blacklist.sql, {@code <kodecbg>_AR}, {@code _AR2}, {@code _AR3} use cbg.sql (with the
 * H2 variable {@code @KODECBG} set to the branch code), every other name is the main database (main.sql).
 * Seed files are read from the folder in system property {@code stub.sqlserver.seed} (default {@code stubs/sqlserver})
 * or else from the class path under {@code sqlserver/}. {@code ${files}} in them becomes system property
 * {@code stub.files.url}, the address of the download stand-in.
 */
public final class SqlServerStandIn implements Closeable {

    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final Pattern BRANCH = Pattern.compile("(.+)_AR[23]?");
    /** Stored procedures by lower-case name. Each family class registers its procedures here. */
    static final Map<String, Call.Proc> PROCS = new HashMap<>();

    static {
        LoginProcs.register();
        BpkbNotifProcs.register();
        SetupProcs.register();
        ManageProcs.register();
        KertasProcs.register();
        ApProcs.register();
        PencairanProcs.register();
        SurveyProcs.register();
        AgenProcs.register();
        KasirProcs.register();
        RescProcs.register();
        LegalProcs.register();
        BpkbProcs.register();
        UtilityProcs.register();
        SurveyChangeProcs.register();
        UtilityAdminProcs.register();
        KasirBayarProcs.register();
    }

    static void register(String name, Call.Proc proc) {
        PROCS.put(name.toLowerCase(Locale.ROOT), proc);
    }

    /** One family's share of a procedure whose modes several families serve: true when it handled the call. */
    interface Modes {
        boolean run(Call call) throws SQLException;
    }

    /** Registers modes of name in front of whatever was registered for it before, which gets the other modes. */
    static void modes(String name, Modes mine) {
        Call.Proc before = PROCS.get(name.toLowerCase(Locale.ROOT));
        register(name, c -> {
            if (!mine.run(c) && before != null) before.run(c);
        });
    }

    private final ServerSocket listener;
    private final String prefix = "sqlstandin" + INSTANCES.incrementAndGet() + "_";
    private final Set<String> databases = ConcurrentHashMap.newKeySet();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private SqlServerStandIn(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "sqlserver-standin-" + port());
        t.setDaemon(true);
        t.start();
    }

    public static SqlServerStandIn start(int port) throws IOException {
        return new SqlServerStandIn(port);
    }

    public int port() {
        return listener.getLocalPort();
    }

    @Override
    public void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        for (String db : databases) {
            try (Connection c = DriverManager.getConnection(url(db)); Statement st = c.createStatement()) {
                st.execute("SHUTDOWN");
            } catch (SQLException ignored) {
            }
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                clients.add(s);
                Thread t = new Thread(() -> {
                    new TdsSession(this, s).run();
                    clients.remove(s);
                }, "sqlserver-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Opens a connection to the named database, creating and seeding it on first use. */
    Connection open(String database) throws SQLException {
        String key = database.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9_]", "_");
        synchronized (databases) {
            if (databases.add(key)) {
                try (Connection c = DriverManager.getConnection(url(key)); Statement st = c.createStatement()) {
                    Matcher m = BRANCH.matcher(key);
                    String file = key.equals("BLACKLIST") ? "blacklist.sql" : m.matches() ? "cbg.sql" : "main.sql";
                    st.execute("SET @KODECBG = '" + (m.matches() ? m.group(1) : "") + "'");
                    try {
                        // ${files}: the address of the download stand-in (stub.files.FileServer)
                        String text = seed(file).replace("${files}", System.getProperty("stub.files.url", "http://127.0.0.1:8088"));
                        for (String sql : text.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\r?\\n|$)")) {
                            if (!sql.trim().isEmpty()) st.execute(sql);
                        }
                    } catch (SQLException e) {
                        st.execute("DROP ALL OBJECTS");
                        databases.remove(key);
                        throw e;
                    }
                }
            }
        }
        return DriverManager.getConnection(url(key));
    }

    private String url(String key) {
        return "jdbc:h2:mem:" + prefix + key + ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
    }

    private static String seed(String file) throws SQLException {
        try {
            Path p = Paths.get(System.getProperty("stub.sqlserver.seed", "stubs/sqlserver"), file);
            if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = SqlServerStandIn.class.getClassLoader().getResourceAsStream("sqlserver/" + file)) {
                if (in == null) throw new SQLException("Seed file not found: " + file);
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }

    /** Starts the stand-in on the port given as first argument (default 1433, 0 = any free port) and prints it. */
    public static void main(String[] args) throws Exception {
        SqlServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 1433);
        System.out.println(s.port());
        Thread.currentThread().join();
    }
}
