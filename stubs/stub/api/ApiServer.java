// Stand-in for the app's backend HTTP API (ApiService). It speaks the mirror of
// GzipCryptInterceptor: request bodies are gunzipped then AES-decrypted, response bodies are
// AES-encrypted then gzipped. Answers come from the request and the JSON files beside this class.
package stub.api;

import com.crypt.CryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Serves the app's API calls over HTTP on 127.0.0.1. Each request body is gunzipped and
 * AES-decrypted into a JSON object (an empty body becomes {}), the path picks an answer, and the
 * answer is AES-encrypted, gzipped and sent with status 200. Answers come from four JSON resources
 * loaded at construction, so a missing one makes start throw. new/vpslist adds a cert_url pointing
 * back at this server's cert/credentials, and util/new/ipJson places an IPv4 caller by the first
 * matching CIDR range. Bodies posted to the two client paths are kept in public synchronized
 * lists, bad bodies get 400 and unknown paths 404, and main either encrypts a file with
 * encryptData or runs the server indefinitely.
 */
public final class ApiServer {

    /** Bodies received on client/servers. */
    public final List<JsonObject> serverUploads = Collections.synchronizedList(new ArrayList<>());
    /** Bodies received on client/useserver. */
    public final List<JsonObject> connectUploads = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final JsonObject config = load("config.json").getAsJsonObject();
    private final JsonObject vpsList = load("vpslist.json").getAsJsonObject();
    private final JsonObject credentials = load("credentials.json").getAsJsonObject();
    private final JsonArray ipRanges = load("ip-ranges.json").getAsJsonArray();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            JsonObject body;
            try {
                body = readBody(exchange);
            } catch (RuntimeException | IOException e) {
                System.out.println("bad request on " + path + ": " + e);
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            JsonObject answer;
            switch (path) {
                case "configInfo":
                    answer = config;
                    break;
                case "new/vpslist":
                    answer = vpsList.deepCopy();
                    answer.addProperty("cert_url", url() + "cert/credentials");
                    break;
                case "util/new/ipJson":
                    answer = lookUp(exchange.getRemoteAddress().getAddress());
                    break;
                case "client/servers":
                    answer = upload(serverUploads, path, body);
                    break;
                case "client/useserver":
                    answer = upload(connectUploads, path, body);
                    break;
                case "cert/credentials":
                    answer = credentials;
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            send(exchange, answer);
        } finally {
            exchange.close();
        }
    }

    private JsonObject upload(List<JsonObject> uploads, String path, JsonObject body) {
        uploads.add(body);
        System.out.println(path + " received: " + body);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        return answer;
    }

    /** The caller's address, with the place of the first range of ip-ranges.json that holds it. */
    private JsonObject lookUp(InetAddress address) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ip", address.getHostAddress());
        if (!(address instanceof Inet4Address)) {
            return answer;
        }
        long ip = toLong(address.getAddress());
        for (JsonElement element : ipRanges) {
            JsonObject range = element.getAsJsonObject();
            String[] cidr = range.get("cidr").getAsString().split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            long net;
            try {
                net = toLong(InetAddress.getByName(cidr[0]).getAddress());
            } catch (IOException e) {
                continue;
            }
            if ((ip & mask) == (net & mask)) {
                for (String key : new String[]{"country_short", "region", "city", "latitude", "longitude"}) {
                    answer.add(key, range.get(key));
                }
                break;
            }
        }
        return answer;
    }

    private static long toLong(byte[] b) {
        return ((b[0] & 0xFFL) << 24) | ((b[1] & 0xFFL) << 16) | ((b[2] & 0xFFL) << 8) | (b[3] & 0xFFL);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length != 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        String json = new String(CryptUtils.decryptAESData(bytes), StandardCharsets.UTF_8);
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] encrypted = CryptUtils.encryptAESData(answer.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try (GZIPOutputStream gos = new GZIPOutputStream(os)) {
            gos.write(encrypted);
        }
        byte[] bytes = os.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static JsonElement load(String name) {
        InputStream in = ApiServer.class.getResourceAsStream("/stub/api/" + name);
        if (in == null) {
            throw new IllegalStateException("missing /stub/api/" + name + " on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: ApiServer [port] | ApiServer --encrypt in out */
    public static void main(String[] args) throws Exception {
        if (args.length == 3 && args[0].equals("--encrypt")) {
            Files.write(Paths.get(args[2]), CryptUtils.encryptData(Files.readAllBytes(Paths.get(args[1]))));
            return;
        }
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server listening on " + api.url());
        Thread.currentThread().join();
    }
}
