package rudy.id.applpfimobile;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import stub.files.FileServer;
import stub.ocr.OcrServer;
import stub.sqlserver.SqlServerStandIn;

/**
 * Starts the stand-ins of stubs/ on free local ports with their seed data and points the app at them
 * through its settings, as the README's start command does.
 */
public final class StandIns implements Closeable {
    private final FileServer files;
    private final SqlServerStandIn sql;
    private final OcrServer ocr;

    private StandIns() throws IOException {
        Sessions.countTasks();
        files = FileServer.start(0, Paths.get("stubs/files"));
        System.setProperty("stub.files.url", files.url());
        System.setProperty("applpfimobile.versionurl", files.url() + "/app/Version.txt");
        sql = SqlServerStandIn.start(0);
        System.setProperty("applpfimobile.sqlserver", "127.0.0.1:" + sql.port() + "/MAINDB;sa;standin");
        ocr = OcrServer.start(0);
        System.setProperty("applpfimobile.ocrurl", ocr.url());
    }

    public static StandIns start() throws IOException {
        return new StandIns();
    }

    /** A connection to one of the stand-in's databases, for a test to arrange or read server data. */
    public Connection db(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:jtds:sqlserver://127.0.0.1:" + sql.port() + "/" + database + ";user=sa;password=standin");
    }

    /** Lets the app's AsyncTasks finish against the servers and deliver their results, then stops the servers. */
    @Override
    public void close() {
        Sessions.settle();
        System.clearProperty("applpfimobile.ocrurl");
        ocr.close();
        System.clearProperty("applpfimobile.sqlserver");
        System.clearProperty("applpfimobile.versionurl");
        System.clearProperty("stub.files.url");
        sql.close();
        files.close();
    }
}
