/*
 * Stand-in for the driver backend, which can't be had here: a small working replacement on
 * 127.0.0.1, written from the app's calls. JSON in and out under the app's field names; its data
 * is read from data.json beside it and kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DriverBackend {

    public static final Path DATA = Paths.get("stubs", "backend", "data.json");

    private final HttpServer server;
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<JsonObject> transfers = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    public DriverBackend(int port, Path data) throws IOException {
        load(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Usage: DriverBackend [port] [data file]; prints the address to give as -Dbackend.url. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : DATA;
        System.out.println("Driver backend at " + new DriverBackend(port, data).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Reads the data file again and forgets tokens, transfers and calls. */
    public synchronized void load(Path data) throws IOException {
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
        drivers.clear();
        orders.clear();
        tokens.clear();
        transfers.clear();
        calls.clear();
        for (JsonElement driver : all.getAsJsonArray("drivers")) {
            drivers.put(text(driver.getAsJsonObject(), "id"), driver.getAsJsonObject());
        }
        for (JsonElement order : all.getAsJsonArray("orders")) {
            JsonObject o = order.getAsJsonObject();
            o.addProperty("status", "offered");
            orders.put(text(o, "order_id"), o);
        }
    }

    public synchronized JsonObject driver(String id) {
        return drivers.get(id);
    }

    public synchronized JsonObject order(String id) {
        return orders.get(id);
    }

    public synchronized boolean isLive(String token) {
        return tokens.containsKey(token);
    }

    public synchronized List<JsonObject> transfers() {
        return new ArrayList<>(transfers);
    }

    /** The paths called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        calls.add(path);
        JsonObject body = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement read = JsonParser.parseReader(reader);
            if (read.isJsonObject()) {
                body = read.getAsJsonObject();
            }
        }
        if (path.equals("login/driver:true")) {
            send(exchange, 200, login(text(body, "username"), text(body, "password")));
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("Access-Token");
        JsonObject driver = token == null ? null : drivers.get(tokens.get(token));
        if (driver == null) {
            send(exchange, 401, answer(false, "Unauthorized", null));
            return;
        }
        JsonObject answer = route(path, body, driver, token);
        send(exchange, answer == null ? 404 : 200, answer == null ? answer(false, "Not found", null) : answer);
    }

    private JsonObject route(String path, JsonObject body, JsonObject driver, String token) {
        switch (path) {
            case "logout/data:true":
                tokens.remove(token);
                return answer(true, "Logged out", null);
            case "driver/type:profile":
                return answer(true, "Profile", prices(driver));
            case "driver/type:data/status:update":
                return update(driver, body);
            case "sendGCMID/gcmid:true":
                driver.add("gcm_id", body.get("gcm_id"));
                return answer(true, "Push id saved", null);
            case "driver/type:position":
                JsonObject position = new JsonObject();
                for (String key : new String[]{"lat", "lng", "order_id"}) {
                    position.add(key, body.get(key));
                }
                driver.add("position", position);
                return answer(true, "Position saved", null);
            case "data/type:after-login/driver:true":
                return activeOrder(driver);
            case "driver/type:upstatus":
                return upStatus(driver, body);
            case "driver/type:cancelorderdriver":
                return reject(driver, body);
            case "driver/type:mywallet/cat:history":
                return answer(true, "History", driver.getAsJsonArray("wallet").deepCopy());
            case "driver/type:mywallet/cat:all":
                return answer(true, "Wallet", wallet(driver));
            case "driver/type:req-transfer":
                return transfer(driver);
            default:
                return null;
        }
    }

    private JsonObject login(String email, String password) {
        for (JsonObject driver : drivers.values()) {
            if (text(driver, "email").equalsIgnoreCase(String.valueOf(email))
                    && text(driver, "password").equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, text(driver, "id"));
                JsonObject data = new JsonObject();
                data.addProperty("access_token", token);
                data.addProperty("driver_id", text(driver, "id"));
                for (String key : new String[]{"name", "hp", "picture", "share"}) {
                    data.add(key, driver.get(key));
                }
                return answer(true, "Welcome " + text(driver, "name"), data);
            }
        }
        return answer(false, "Wrong email or password", null);
    }

    private static JsonObject prices(JsonObject driver) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"harga_order_minimal", "km_order_max", "harga_per_km_jam"}) {
            data.add(key, driver.get(key));
        }
        return data;
    }

    private static JsonObject update(JsonObject driver, JsonObject body) {
        String passwordNew = text(body, "password_new");
        boolean newPassword = passwordNew != null && !passwordNew.isEmpty();
        if (newPassword && !text(driver, "password").equals(text(body, "password"))) {
            return answer(false, "Your old password is wrong", null);
        }
        for (String key : new String[]{"harga_order_minimal", "km_order_max", "harga_per_km_jam"}) {
            if (text(body, key) != null) {
                driver.addProperty(key, text(body, key));
            }
        }
        if (newPassword) {
            driver.addProperty("password", passwordNew);
        }
        return answer(true, newPassword ? "Prices and password saved" : "Prices saved", null);
    }

    private JsonObject activeOrder(JsonObject driver) {
        for (JsonObject order : orders.values()) {
            if (text(driver, "id").equals(text(order, "driver_id"))
                    && !text(order, "status").equals("finish")) {
                return answer(true, "Order in progress", orderData(order));
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("status_code", false);
        return answer(true, "No order in progress", none);
    }

    private JsonObject upStatus(JsonObject driver, JsonObject body) {
        JsonObject order = orders.get(text(body, "order_id"));
        if (order == null) {
            return answer(false, "Order not found", null);
        }
        String status = String.valueOf(text(body, "status"));
        String id = text(driver, "id");
        switch (status) {
            case "confirm":
                if (!offeredTo(order, id)) {
                    return answer(false, "This order is not offered to you", null);
                }
                order.remove("offered_to");
                order.addProperty("driver_id", id);
                order.addProperty("status", status);
                return answer(true, "Order accepted", orderData(order));
            case "oper":
                String to = text(body, "driver_id");
                if (!offeredTo(order, id)) {
                    return answer(false, "This order is not offered to you", null);
                }
                if (to == null || to.equals(id) || !drivers.containsKey(to)) {
                    return answer(false, "Driver " + to + " not found", null);
                }
                order.addProperty("offered_to", to);
                return answer(true, "Order handed over to " + text(drivers.get(to), "name"), null);
            case "arrive":
                return step(order, id, "confirm", status);
            case "start":
                return step(order, id, "arrive", status);
            case "finish":
                return step(order, id, "start", status);
            default:
                return answer(false, "Unknown status " + status, null);
        }
    }

    private static JsonObject step(JsonObject order, String driverId, String from, String to) {
        if (!driverId.equals(text(order, "driver_id")) || !from.equals(text(order, "status"))) {
            return answer(false, "The order can't go to " + to + " now", null);
        }
        order.addProperty("status", to);
        return answer(true, "Order " + to, orderData(order));
    }

    private JsonObject reject(JsonObject driver, JsonObject body) {
        JsonObject order = orders.get(text(body, "order_id"));
        if (order == null) {
            return answer(false, "Order not found", null);
        }
        if (!offeredTo(order, text(driver, "id"))) {
            return answer(false, "This order is not offered to you", null);
        }
        order.remove("offered_to");
        order.addProperty("status", "rejected");
        return answer(true, "Order rejected", null);
    }

    /** grand: all debit entries; kredit: all kredit entries; saldo: grand less kredit. */
    private static JsonObject wallet(JsonObject driver) {
        BigDecimal grand = BigDecimal.ZERO;
        BigDecimal kredit = BigDecimal.ZERO;
        for (JsonElement entry : driver.getAsJsonArray("wallet")) {
            BigDecimal bid = new BigDecimal(text(entry.getAsJsonObject(), "bid"));
            if ("kredit".equalsIgnoreCase(text(entry.getAsJsonObject(), "status"))) {
                kredit = kredit.add(bid);
            } else {
                grand = grand.add(bid);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("grand", grand.toPlainString());
        data.addProperty("kredit", kredit.toPlainString());
        data.addProperty("saldo", grand.subtract(kredit).toPlainString());
        return data;
    }

    private JsonObject transfer(JsonObject driver) {
        String saldo = wallet(driver).get("saldo").getAsString();
        if (new BigDecimal(saldo).signum() <= 0) {
            return answer(false, "Your saldo is empty", null);
        }
        JsonObject request = new JsonObject();
        request.addProperty("driver_id", text(driver, "id"));
        request.addProperty("amount", saldo);
        transfers.add(request);
        return answer(true, "Transfer of " + saldo + " requested", null);
    }

    private static boolean offeredTo(JsonObject order, String driverId) {
        return "offered".equals(text(order, "status")) && driverId.equals(text(order, "offered_to"));
    }

    private static JsonObject orderData(JsonObject order) {
        JsonObject data = order.deepCopy();
        data.addProperty("status_code", true);
        return data;
    }

    private static JsonObject answer(boolean ok, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", ok);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
