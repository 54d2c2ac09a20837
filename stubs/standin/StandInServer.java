/*
 * Stand-in for the app's own back-end, which can't be had here. A plain HTTP server on
 * 127.0.0.1 that answers each request from a folder of answers its runner gives, and records
 * what it was sent. It has no answers of its own.
 *
 * The answer for a request is the file named after the request's key: the key is the
 * serviceMethod of a "msg" form field (the order module's requests) where there is one, else the
 * last segment of the request target (path and query, split at '/', '?' and '&') that holds no
 * '='. The file is "<key>" if it exists, else "<key>.json"; none gives 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String target;
        public final String key;
        public final String body;

        Request(String method, String target, String key, String body) {
            this.method = method;
            this.target = target;
            this.key = key;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + target + " " + body;
        }
    }

    private static final Pattern SERVICE_METHOD = Pattern.compile("\"serviceMethod\"\\s*:\\s*\"([^\"]+)\"");

    private final HttpServer server;
    private final File answers;
    private final List<Request> requests = new ArrayList<Request>();

    public StandInServer(File answers) throws IOException {
        this.answers = answers;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:40123, to give as the server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /** The last request with this key, or null. */
    public synchronized Request last(String key) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).key.equals(key)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    static String keyOf(String target, String body) {
        Matcher m = SERVICE_METHOD.matcher(body);
        if (m.find()) {
            return m.group(1);
        }
        String key = "";
        for (String part : target.split("[/?&]")) {
            if (part.length() > 0 && part.indexOf('=') < 0) {
                key = part;
            }
        }
        return key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawQuery() != null) {
            target += "?" + exchange.getRequestURI().getRawQuery();
        }
        target = URLDecoder.decode(target, "UTF-8");
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String decoded;
        try {
            decoded = URLDecoder.decode(body, "UTF-8");
        } catch (IllegalArgumentException e) {
            decoded = body;
        }
        String key = keyOf(target, decoded);
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), target, key, decoded));
        }
        File file = new File(answers, key);
        if (!file.isFile()) {
            file = new File(answers, key + ".json");
        }
        byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") ? "application/json;charset=UTF-8" : "application/octet-stream");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
