/*
 * Stand-in for the publisher's catalogue server, which cannot be had here. It reads a catalogue
 * data file and answers the launcher's requests from it over HTTP on 127.0.0.1:
 *   /LiveWallpaper            {"LiveWallpaper": [...]}
 *   /AppLockScreen            {"AppLock": [...]}
 *   /themes?tab=New|Popular|All and /apps?tab=...   a list: New newest first, Popular most
 *                             downloaded first, All in the data's order
 * Start: see README.md.
 */
package catalogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CatalogueServer {
    private final JsonObject data;

    private CatalogueServer(JsonObject data) {
        this.data = data;
    }

    /** Serves the data file on 127.0.0.1 at this port (0 picks a free one). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        final CatalogueServer catalogue = new CatalogueServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", catalogue::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String tab = query != null && query.startsWith("tab=") ? query.substring(4) : "All";
        JsonElement answer = null;
        if (path.equals("/LiveWallpaper")) {
            answer = wrap("LiveWallpaper", data.getAsJsonArray("LiveWallpaper"));
        } else if (path.equals("/AppLockScreen")) {
            answer = wrap("AppLock", data.getAsJsonArray("AppLock"));
        } else if (path.equals("/themes") || path.equals("/apps")) {
            answer = tab(data.getAsJsonArray(path.substring(1)), tab);
        }
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject wrap(String name, JsonArray items) {
        JsonObject object = new JsonObject();
        object.add(name, items);
        return object;
    }

    private static JsonArray tab(JsonArray items, String tab) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(item -> list.add(item.getAsJsonObject()));
        if (tab.equals("New")) {
            list.sort(Comparator.comparing((JsonObject item) -> item.get("date").getAsString()).reversed());
        } else if (tab.equals("Popular")) {
            list.sort(Comparator.comparingLong((JsonObject item) -> item.get("downloads").getAsLong()).reversed());
        } else if (!tab.equals("All")) {
            return null;
        }
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        String dataFile = args.length > 1 ? args[1] : "stubs/catalogue.json";
        start(port, dataFile);
        System.out.println("Catalogue stand-in serving " + dataFile + " on http://127.0.0.1:" + port + "/");
    }
}
