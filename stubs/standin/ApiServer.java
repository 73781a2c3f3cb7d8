// Stand-in for the app's update and hot-words servers (not reachable): answers both endpoints from JSON files given on the command line.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves GET /scversion/ (update check) and GET /v1/diylocker/card/hotwords (hot words) on the
 * loopback interface, each from its JSON file, read again on every request.
 *
 * <pre>
 * java -cp target/classes standin.ApiServer --update update.json --hotwords hotwords.json --port 8080
 * </pre>
 * Then run the app with {@code -Dsoloclean.api.host=http://localhost:8080}.
 */
public class ApiServer {

    static final String UPDATE_PATH = "/scversion/";
    static final String HOT_WORDS_PATH = "/v1/diylocker/card/hotwords";

    public static void main(String[] args) throws IOException {
        String update = null;
        String hotWords = null;
        int port = 8080;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--update".equals(args[i])) {
                update = args[i + 1];
            } else if ("--hotwords".equals(args[i])) {
                hotWords = args[i + 1];
            } else if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else {
                usage();
            }
        }
        if (update == null && hotWords == null) {
            usage();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (update != null) {
            server.createContext(UPDATE_PATH, new JsonFileHandler(new File(update)));
        }
        if (hotWords != null) {
            server.createContext(HOT_WORDS_PATH, new JsonFileHandler(new File(hotWords)));
        }
        server.start();
        System.out.println("Serving on http://localhost:" + server.getAddress().getPort()
                + (update != null ? " " + UPDATE_PATH + " <- " + update : "")
                + (hotWords != null ? " " + HOT_WORDS_PATH + " <- " + hotWords : ""));
    }

    private static void usage() {
        System.err.println("usage: ApiServer [--update update.json] [--hotwords hotwords.json] [--port 8080]");
        System.exit(2);
    }

    /**
     * Answers GET on its path (query ignored) with the file's bytes as JSON; 404 when the file is
     * gone, 405 for other methods.
     */
    static class JsonFileHandler implements HttpHandler {
        private final File file;

        JsonFileHandler(File file) {
            this.file = file;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } finally {
                exchange.close();
            }
        }
    }
}
