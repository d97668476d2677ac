// Stand-in for the study's snapshot API, which no machine here reaches: a small HTTP server on a
// loopback port. sign replies with the organisation's settings from stubs/orgs/<orgId>.json and an
// upload_url on itself; the data upload is stored per organisation and participant; use and help
// requests are appended to a file each. It prints one line per request.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class SnapshotApi {

    private static final String ID = "[A-Za-z0-9_-]+";

    private final HttpServer server;
    private final Path orgs;
    private final Path out;

    /** Serves the organisations in orgs and writes what it receives under out. */
    public SnapshotApi(Path orgs, Path out) throws IOException {
        this.orgs = orgs;
        this.out = out;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/PROD/snapshot/sign", this::sign);
        server.createContext("/PROD/snapshot/use", exchange -> append(exchange, "use.jsonl"));
        server.createContext("/prod/snapshotHelpRequest", exchange -> append(exchange, "help.jsonl"));
        server.createContext("/upload/", this::upload);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void sign(HttpExchange exchange) throws IOException {
        String orgId;
        String participantId;
        try {
            JsonObject body = JsonParser.parseString(read(exchange)).getAsJsonObject().getAsJsonObject("body");
            orgId = body.has("orgId") ? body.get("orgId").getAsString() : "";
            participantId = body.has("participantId") ? body.get("participantId").getAsString() : "";
        } catch (RuntimeException e) {
            reply(exchange, 400, "The request is not a sign request.");
            return;
        }
        if (!orgId.matches(ID) || !Files.isRegularFile(orgs.resolve(orgId + ".json"))) {
            reply(exchange, 404, "Unknown organisation: " + orgId);
            return;
        }
        if (!participantId.matches(ID)) {
            reply(exchange, 400, "Missing or invalid participant ID.");
            return;
        }
        JsonObject response = JsonParser.parseString(Files.readString(orgs.resolve(orgId + ".json"))).getAsJsonObject();
        response.addProperty("upload_url", url() + "/upload/" + orgId + "/" + participantId);
        reply(exchange, 200, response.toString());
    }

    private void upload(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (!exchange.getRequestMethod().equals("PUT") || parts.length != 4
                || !parts[2].matches(ID) || !parts[3].matches(ID)) {
            reply(exchange, 400, "Expected PUT /upload/<orgId>/<participantId>.");
            return;
        }
        Path folder = Files.createDirectories(out.resolve("uploads").resolve(parts[2]).resolve(parts[3]));
        Files.write(folder.resolve(System.currentTimeMillis() + ".json"),
                exchange.getRequestBody().readAllBytes());
        reply(exchange, 200, "{}");
    }

    private void append(HttpExchange exchange, String file) throws IOException {
        Files.createDirectories(out);
        Files.writeString(out.resolve(file), read(exchange) + "\n", StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
        reply(exchange, 200, "{}");
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        System.out.println("api: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + " -> " + status);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
