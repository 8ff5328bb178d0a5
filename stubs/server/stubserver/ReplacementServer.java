/*
 * Replacement for the app's own servers (member, portal, analytics, exam and FAQ hosts), which cannot be had here.
 * One small JDK HTTP server on 127.0.0.1:80; the app reaches it through -Djdk.net.hosts.file=stubs/hosts.
 * Every answer is computed from the data files in stubs/server/data and from what earlier calls stored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class ReplacementServer {

    /**
     * Answers one call: the request's query and form parameters in (the request path under {@link #PATH}), the body
     * out: a String as UTF-8 text, a byte[] as it is, null for 404.
     */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** The parameter that holds the request's path, for endpoints registered under a folder ("/media/"). */
    public static final String PATH = ":path";

    /** The parameter that holds a multipart body as it came, one char a byte (ISO-8859-1). */
    public static final String BODY = ":body";

    private static ReplacementServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> defaults = new ConcurrentHashMap<>();
    /** Courses a user has bought: only a test's own call to {@link #markBought} adds one. */
    private final Map<String, Set<String>> bought = new ConcurrentHashMap<>();

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once in this JVM and returns it. */
    public static synchronized ReplacementServer start() throws IOException {
        if (running == null) {
            running = new ReplacementServer();
            new Member(running);
            new Courses(running);
            new Analytics(running);
            new Settings(running);
            new Exam(running);
            new CourseHome(running);
            new Shop(running);
            new Faq(running);
            new Player(running);
            new Downloads(running);
            running.defaults.putAll(running.endpoints);
        }
        return running;
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Puts back the endpoints that a test replaced with register. */
    public void restore() {
        endpoints.putAll(defaults);
    }

    public void markBought(String uid, String courseId) {
        bought.computeIfAbsent(uid, k -> new TreeSet<>()).add(courseId);
    }

    public boolean isBought(String uid, String courseId) {
        return bought.getOrDefault(uid, Set.of()).contains(courseId);
    }

    /** The rows of a tab-separated data file of stubs/server/data, comment lines left out. */
    static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/server/data", name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    /** A value of the app's own properties asset, which holds the keys that its requests are signed with. */
    static String property(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(Path.of("src/main/assets/@chinaacc.com.properties"))) {
            properties.load(in);
        }
        return properties.getProperty(name);
    }

    /** The MD5 of the text's UTF-8 bytes in lower-case hex, as the app signs its requests. */
    static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** A JSON object of string values from key, value pairs. */
    static String json(String... keyValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(quote(keyValues[i])).append(':').append(quote(keyValues[i + 1]));
        }
        return out.append('}').toString();
    }

    /** The same with a last member holding raw JSON (an array or object). */
    static String json(String[] keyValues, String key, String raw) {
        String head = json(keyValues);
        return head.substring(0, head.length() - 1) + (keyValues.length > 0 ? "," : "") + quote(key) + ":" + raw + "}";
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c < 0x20 ? ' ' : c);
        }
        return out.append('"').toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                params.put(BODY, new String(raw, StandardCharsets.ISO_8859_1));
            } else {
                parse(new String(raw, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath();
            params.put(PATH, path);
            Endpoint endpoint = endpoints.get(path);
            // Falls back folder by folder: /media/12/3.mp4 tries /media/12/ and then /media/. The
            // loop stops before the bare root, because lastIndexOf must stay above 0.
            for (String folder = path; endpoint == null && folder.lastIndexOf('/') > 0; ) {
                folder = folder.substring(0, folder.lastIndexOf('/'));
                endpoint = endpoints.get(folder + "/");
            }
            Object body = endpoint == null ? null : endpoint.answer(params);
            byte[] bytes = body instanceof byte[] ? (byte[]) body
                    : String.valueOf(body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            // A null answer becomes a 404 with the text not found; anything thrown becomes a 500
            // with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
