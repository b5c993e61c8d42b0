/*
 * Stand-in for the app's media server (media.example), which can't be had here. It serves the files
 * of one folder as /apps/download/madahi/NAME.wma and honours a Range header "bytes=FROM-": 206 with
 * the rest of the file, 416 when FROM is at or past its end. The app's URL stays: a run reaches this
 * server through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port).
 * By itself: java stubs/MediaServer.java FOLDER PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

public class MediaServer {

    private final HttpServer server;
    private final File folder;

    /** The Range header of the last request, null where it had none. */
    public volatile String lastRange;

    public MediaServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/download/madahi/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        lastRange = exchange.getRequestHeaders().getFirst("Range");
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long from = lastRange == null ? 0 : Long.parseLong(lastRange.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= length && lastRange != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (lastRange != null)
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        exchange.sendResponseHeaders(lastRange == null ? 200 : 206, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }

    public static void main(String[] args) throws IOException {
        MediaServer server = new MediaServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at 127.0.0.1:" + server.port() + "/apps/download/madahi/");
    }
}
