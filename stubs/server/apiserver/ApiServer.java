/*
 * Replacement for the app's API server, which cannot be had here. It is compiled with the tests and
 * started in their JVM on 127.0.0.1:80, where stubs/hosts sends the four host names that the app
 * posts to. Each request's signature is checked and each reply is worked out from data.json.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves requests under /api/ from a single instance per JVM, reading its tables from data.json
 * once at start. Each request body is parsed as a URL-encoded form, and its hash must equal the
 * MD5 of the data field, the salt field and the fixed SALT string joined together; otherwise it
 * gets 403, and any thrown exception gets 500 with the exception text. answer then picks a reply
 * by path and wraps it as {"error":false,"data":...} or {"error":{"code":n}}. handle and markPaid
 * synchronize on the server, so the per-user daily task counts, the paid set and the public
 * records that tests read are changed by one call at a time.
 */
public class ApiServer {
    private static final String SALT = "SALT_PLACEHOLDER";
    private static final Path DIR = Paths.get("stubs", "server");
    private static ApiServer running;

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Integer> tasksToday = new HashMap<String, Integer>();
    private final Set<String> paidUsers = new HashSet<String>();
    /** What api/update stored: user id, then row, then value. */
    public final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
    /** The phone number that api/mtphone took for each user. */
    public final Map<String, String> phones = new HashMap<String, String>();
    /** What api/addFbRequest stored, one request each. */
    public final List<JSONObject> fbRequests = new ArrayList<JSONObject>();

    private ApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the server once for this JVM, or hands back the one that runs. */
    public static synchronized ApiServer start() throws IOException, JSONException {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Stands for the billing service: only a test's own call marks a user as paid. */
    public synchronized void markPaid(String user) {
        paidUsers.add(user);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String reply;
        try {
            String signed = form.get("data") + form.get("salt") + SALT;
            if (form.get("data") == null || !md5(signed).equals(form.get("hash"))) {
                status = 403;
                reply = error(403).toString();
            } else {
                String path = exchange.getRequestURI().getPath().substring("/api/".length());
                reply = answer(path, new JSONObject(form.get("data"))).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject params) throws Exception {
        String user = params.optString("users_id", params.optString("user_id"));
        JSONObject out = new JSONObject();
        switch (path) {
        case "subjectsclasses":
            out.put("url", data.getString("url"));
            out.put("classes", data.getJSONArray("classes"));
            out.put("subjects", data.getJSONArray("subjects"));
            return ok(out);
        case "update":
            users.computeIfAbsent(params.getString("id"), id -> new HashMap<String, String>())
                    .put(params.getString("row"), params.getString("value"));
            return ok(null);
        case "books":
            JSONArray books = new JSONArray();
            JSONArray houses = new JSONArray();
            Set<String> houseIds = new HashSet<String>();
            for (JSONObject book : rows("books", "classes_id", params.getString("classes_id"))) {
                if (book.getString("subjects_id").equals(params.getString("subjects_id"))) {
                    books.put(pick(book, "books_id", "books_name", "books_author", "houses_id"));
                    if (houseIds.add(book.getString("houses_id"))) {
                        houses.put(rows("houses", "houses_id", book.getString("houses_id")).get(0));
                    }
                }
            }
            out.put("books", books);
            out.put("houses", houses);
            return ok(out);
        case "tasks":
            JSONArray tasks = new JSONArray();
            for (JSONObject task : rows("tasks", "books_id", params.getString("books_id"))) {
                tasks.put(pick(task, "id", "name"));
            }
            out.put("shareurl", rows("books", "books_id", params.getString("books_id")).get(0).getString("shareurl"));
            out.put("tasks", tasks);
            return ok(out);
        case "task":
            String day = user + "/" + LocalDate.now();
            int count = tasksToday.merge(day, 1, Integer::sum);
            if (count > data.getInt("daily_limit")) {
                return error(4);
            }
            if (!paidUsers.contains(user) && count > data.getInt("free_tasks")) {
                return error(999);
            }
            JSONObject task = rows("tasks", "id", params.getString("tasks_id")).get(0);
            byte[] image = Files.readAllBytes(DIR.resolve("images").resolve(task.getString("image")));
            out.put("image", Base64.getEncoder().encodeToString(image));
            out.put("shareurl", task.getString("shareurl"));
            out.put("wall", task.getBoolean("wall"));
            return ok(out);
        case "mtphone":
            if (!params.getString("phone").matches("[0-9]{9}")) {
                return error(1);
            }
            phones.put(user, params.getString("phone"));
            return ok(null);
        case "mtpin":
            return paidUsers.contains(user) ? ok(null) : error(1);
        case "addFbRequest":
            fbRequests.add(params);
            return ok(null);
        default:
            return error(404);
        }
    }

    private List<JSONObject> rows(String table, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private static JSONObject ok(JSONObject out) throws JSONException {
        JSONObject reply = new JSONObject().put("error", false);
        return out == null ? reply : reply.put("data", out);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
