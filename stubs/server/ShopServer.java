package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's web server (it is not part of the app and cannot be had here): a small
 * HTTP server on the JDK's com.sun.net.httpserver that answers the app's calls under /api/ with the
 * JSON its code reads, from in-memory state seeded from shop-data.json beside this file.
 * Run alone: {@code java server.ShopServer [port]}; tests and the start run it in-process.
 */
public class ShopServer {
    /** One endpoint: computes the JSON answer for a request. */
    interface Endpoint {
        JsonObject answer(Request request);
    }

    /** What an endpoint gets of a request: its server root, token header and form or query fields. */
    static class Request {
        String root;
        String token;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JsonArray supportMessages = new JsonArray();
    final JsonObject data;
    final Accounts accounts;
    final Catalogue catalogue;
    final Orders orders;
    private HttpServer http;

    public ShopServer() {
        data = load("/shop-data.json");
        on("", this::config);
        on("content/baseUrl/base_url", this::config);
        on("content/index/type/terms_services", this::terms);
        on("content/app_info", this::appInfo);
        on("content/Support", this::support);
        accounts = new Accounts(this);
        catalogue = new Catalogue(this);
        new Carts(this);
        new Addresses(this);
        orders = new Orders(this);
    }

    /** Registers the endpoint at the path under /api/ (matched without regard to case). */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
    }

    /** The last verification code sent "by SMS" to this mobile number or e-mail, or null. */
    public synchronized String lastCode(String mobileOrEmail) {
        Accounts.Account account = accounts.find(mobileOrEmail);
        return account == null ? null : account.code;
    }

    /** Everything the server holds for this account (profile, cart, lists ...) as JSON text. */
    public synchronized String state(String mobileOrEmail) {
        return new Gson().toJson(accounts.find(mobileOrEmail));
    }

    /** What the shop's staff do as an order moves on: sets its status and tells the customer. */
    public synchronized void setOrderStatus(String mobileOrEmail, String orderId, String status) {
        Accounts.Account account = accounts.find(mobileOrEmail);
        for (JsonObject order : account.orders) {
            if (order.get("order_id").getAsString().equals(orderId)) {
                order.addProperty("order_status", status);
                orders.notify(account, "Order " + status.toLowerCase(), "Your order #" + orderId + " is " + status.toLowerCase() + ".");
            }
        }
    }

    /** A shop setting from the data file. */
    String setting(String name) {
        return data.getAsJsonObject("settings").get(name).getAsString();
    }

    private static JsonObject load(String resource) {
        InputStream in = ShopServer.class.getResourceAsStream(resource);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) and returns the API root URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/uploads/")) {
            byte[] uploaded;
            synchronized (this) {
                uploaded = uploads.get(path.substring(1));
            }
            send(exchange, 200, uploaded == null ? "image/png" : "image/jpeg", uploaded == null ? placeholderImage(path) : uploaded);
            return;
        }
        Request request = new Request();
        request.root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        request.token = exchange.getRequestHeaders().getFirst("token");
        readFields(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readFields(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            readParts(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), request);
        }
        Endpoint endpoint = path.startsWith("/api/")
                ? endpoints.get(path.substring(5).replaceAll("/+$", "").toLowerCase()) : null;
        JsonObject answer;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer = failure("No such service: " + path);
        } else {
            synchronized (this) {
                answer = endpoint.answer(request);
            }
        }
        System.out.println("[shop-server] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A placeholder for an uploaded image: a solid square in a colour of its own per path. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void readFields(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Reads a multipart/form-data body: file parts into files, the others into params. */
    private static void readParts(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                request.files.put(name.group(1), content);
            } else {
                request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** Keeps an uploaded image and returns the path under base_url that serves it. */
    synchronized String upload(String kind, byte[] image) {
        String path = "uploads/" + kind + "/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, image);
        return path;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject success(String message) {
        JsonObject answer = failure(message);
        answer.addProperty("success", true);
        return answer;
    }

    /** The configuration: where each service lives (on this server) and the shop's settings. */
    private JsonObject config(Request request) {
        String api = request.root + "api/";
        JsonObject result = data.getAsJsonObject("settings").deepCopy();
        result.addProperty("base_url", request.root);
        result.addProperty("webServiceDirectory", api);
        for (String service : new String[]{"content", "auth", "product", "order", "customer", "store"}) {
            result.addProperty(service, api + service + "/");
        }
        JsonObject answer = success("Base URLs");
        answer.add("result", result);
        return answer;
    }

    /** The shop's details from its settings. */
    private JsonObject appInfo(Request request) {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"APP_VERSION", "CONTACT_NUMBER", "ADMIN_EMAIL", "SUPPORT_EMAIL", "WEB_URL", "ADDRESS"}) {
            result.addProperty(key, setting(key));
        }
        JsonObject answer = success("App info");
        answer.add("result", result);
        return answer;
    }

    /** Keeps a Contact Us message once it has a name, a 10-digit mobile, an e-mail, a subject and a text. */
    private JsonObject support(Request request) {
        for (String field : new String[]{"name", "email", "subject", "message"}) {
            if (request.param(field).isEmpty()) {
                return failure("Please fill in the " + field + ".");
            }
        }
        if (!request.param("contact_number").matches("[0-9]{10}")) {
            return failure("Please enter a 10-digit mobile number.");
        }
        JsonObject message = new JsonObject();
        request.params.forEach(message::addProperty);
        supportMessages.add(message);
        return success("Thank you, " + request.param("name") + ". We will answer you soon.");
    }

    /** The Contact Us messages received, as JSON text. */
    public synchronized String supportMessages() {
        return supportMessages.toString();
    }

    /** The terms of service text from the data file. */
    private JsonObject terms(Request request) {
        JsonObject text = new JsonObject();
        text.addProperty("text", data.get("terms").getAsString());
        JsonArray result = new JsonArray();
        result.add(text);
        JsonObject answer = success("Terms of service");
        answer.add("result", result);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        String api = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shop-server] serving the shop API at " + api);
    }
}
