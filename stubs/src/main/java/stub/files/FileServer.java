// Stand-in for the app's download server (the update APK at urlapk/urlapk2 and app/Version.txt): a small
// HTTP server on 127.0.0.1 that serves the files of one folder (stubs/files). Written for this project.
package stub.files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** {@code FileServer f = FileServer.start(0, Paths.get("stubs/files")); f.url(); f.close();} */
public final class FileServer implements Closeable {

    private final HttpServer server;
    private final Path root;

    private FileServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static FileServer start(int port, Path root) throws IOException {
        return new FileServer(port, root);
    }

    /** The base address, e.g. http://127.0.0.1:8088 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        boolean found = "GET".equals(exchange.getRequestMethod()) && file.startsWith(root) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the folder given as second argument (default stubs/files) on the port given as first (default 8088). */
    public static void main(String[] args) throws Exception {
        FileServer f = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088, Paths.get(args.length > 1 ? args[1] : "stubs/files"));
        System.out.println(f.url());
        Thread.currentThread().join();
    }
}
