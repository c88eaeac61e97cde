package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This project's stand-in for the ParkHelp web service, NOT the real service (which cannot be had
 * here). It answers the app's URLs (Constants, base http://localhost:18089/ParkHelpWS/) from
 * stubs/server/data.json, computing each answer from the request, serves the city images from
 * stubs/server/img/, and stands in for Google Directions and Geocoding under /maps/api/.
 * Paths are relative to the working directory, which must be the project root.
 *
 * State lives in memory: the ShowGrid flag, the ratings received and the last query of each path.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18089;
    static final String WS = "/ParkHelpWS/";
    private static final File DATA = new File("stubs/server/data.json");
    private static final File IMAGES = new File("stubs/server/img");
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    /** One rating received: kind is "parking" or "space". */
    public static final class Rating {
        public final String kind;
        public final long id;
        public final int score;

        Rating(String kind, long id, int score) {
            this.kind = kind;
            this.id = id;
            this.score = score;
        }

        @Override
        public String toString() {
            return kind + " " + id + " scored " + score;
        }
    }

    private final int port;
    private final ServiceData data;
    private final HttpServer http;
    private final ExecutorService workers;
    private final List<Rating> ratings = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, List<String>>> lastQueries = new ConcurrentHashMap<>();
    private volatile boolean gridVisible;

    private StubServer(int port) throws IOException {
        this.port = port;
        this.data = ServiceData.load(DATA);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.workers = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(workers);
    }

    /** Starts a server on 127.0.0.1:port, or returns the one this JVM already runs there. */
    public static synchronized StubServer start(int port) {
        StubServer server = RUNNING.get(port);
        if (server == null) {
            try {
                server = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException("stub server cannot start on port " + port, e);
            }
            server.http.start();
            RUNNING.put(port, server);
        }
        return server;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        workers.shutdownNow();
    }

    /** Ratings received so far, oldest first. */
    public List<Rating> ratings() {
        return new ArrayList<>(ratings);
    }

    /** The decoded query of the last request to this path (e.g. "/ParkHelpWS/GetMapData"), or null. */
    public Map<String, List<String>> lastQuery(String path) {
        return lastQueries.get(path);
    }

    /** Runs until killed, on the port given as the first argument or DEFAULT_PORT. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("ParkHelp stand-in service on http://localhost:" + port + WS);
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> params = Query.parse(exchange.getRequestURI().getRawQuery());
            lastQueries.put(path, params);
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new Query.Failure(405, "only GET is served");
            }
            if (path.startsWith(WS + "img/")) {
                sendImage(exchange, path.substring((WS + "img/").length()));
            } else {
                send(exchange, 200, answer(path, new Query(params), exchange));
            }
        } catch (Query.Failure f) {
            send(exchange, f.status, error(f.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonNode answer(String path, Query q, HttpExchange exchange) {
        switch (path) {
            case WS + "GetCityConf":
                return data.cityConfigurations(imageBase(exchange));
            case WS + "GetZoomThreshold":
                return ServiceData.JSON.createObjectNode().put("ZOOMTHLD", data.zoomThreshold);
            case WS + "GetMapData":
                return data.mapData(q, gridVisible);
            case WS + "GetDetail":
                return data.parkingDetail(q);
            case WS + "GetSummary":
                return data.summaries(q);
            case WS + "RateParking":
                return rateParking(q);
            case WS + "RateSpace":
                return rateSpaces(q);
            case WS + "ShowGrid":
                return showGrid(q);
            // Google's Directions and Geocoding services answer REQUEST_DENIED without a valid key
            // parameter, but these two routes never read one.
            case "/maps/api/directions/json":
                return MapsStandIn.directions(q);
            case "/maps/api/geocode/json":
                return MapsStandIn.geocode(data, q);
            default:
                throw new Query.Failure(404, "no such service: " + path);
        }
    }

    private JsonNode rateParking(Query q) {
        long id = q.whole("Id");
        int score = (int) q.whole("Score");
        if (data.parking(id) == null) {
            throw new Query.Failure(404, "no parking " + id);
        }
        ratings.add(new Rating("parking", id, score));
        return ServiceData.JSON.createObjectNode().put("RESULT", 0);
    }

    /** Every id is checked before any is recorded. */
    private JsonNode rateSpaces(Query q) {
        int score = (int) q.whole("Score");
        List<Long> ids = q.wholes("Ids");
        if (ids.isEmpty()) {
            throw new Query.Failure(404, "no space ids");
        }
        for (long id : ids) {
            if (!data.isSpaceId(id)) {
                throw new Query.Failure(404, "no space " + id);
            }
        }
        for (long id : ids) {
            ratings.add(new Rating("space", id, score));
        }
        return ServiceData.JSON.createObjectNode().put("RESULT", 0);
    }

    private JsonNode showGrid(Query q) {
        String visible = q.required("Visible");
        if (!visible.equalsIgnoreCase("true") && !visible.equalsIgnoreCase("false")) {
            throw new Query.Failure(400, "Visible must be true or false");
        }
        gridVisible = Boolean.parseBoolean(visible);
        return ServiceData.JSON.createObjectNode().put("Result", 1);
    }

    /** Image URLs point back at this server, as the client reached it. */
    private String imageBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "localhost:" + port : host) + WS + "img/";
    }

    private void sendImage(HttpExchange exchange, String name) throws IOException {
        File file = new File(IMAGES, name);
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !file.isFile()) {
            throw new Query.Failure(404, "no image " + name);
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static ObjectNode error(String message) {
        return ServiceData.JSON.createObjectNode().put("error", message);
    }

    /** JSON with an explicit charset: Volley reads bodies without one as ISO-8859-1. */
    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = ServiceData.JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
