// Stand-in for the quiz backend that the app calls, which cannot be had: a small HTTP server on
// 127.0.0.1 that answers every host by the request's path, from the JSON files in stubs/data (one
// per language). Runs and tests make it the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so
// the app's own URLs reach it unchanged. It keeps each registration and owner info it receives.
package quizbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {
    private static final String JSON_PATH = "/apps_admin/RTO/Json/";
    private static final String IMAGE_PATH = "/apps_admin/RTO/";
    private static final String[] LANGUAGES = {"english", "hindi", "gujarati"};

    /** MobileNumber and RegisterId of each accepted InsertGCM request. */
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
    /** GoogleAccount and MobileNumber of each GetDataFromApp request. */
    public final List<Map<String, String>> owners = Collections.synchronizedList(new ArrayList<>());
    /** The path of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Path data;
    private final HttpServer server;

    public QuizServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the data in stubs/data and makes it this JVM's HTTP proxy. */
    public static QuizServer startAsProxy() throws IOException {
        QuizServer quizServer = new QuizServer(Paths.get("stubs", "data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(quizServer.server.getAddress().getPort()));
        return quizServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String language = form.getOrDefault("LanguageName", "");
        if (path.equals(JSON_PATH + "GetQuestions.php")) {
            reply(exchange, 200, "application/json", json("question", numbered(language, "question", null)));
        } else if (path.equals(JSON_PATH + "GetIconDescription.php")) {
            reply(exchange, 200, "application/json", json("IconInfo", numbered(language, "IconInfo", form.get("CategoryID"))));
        } else if (path.equals(JSON_PATH + "InsertGCM.php")) {
            String mobile = form.getOrDefault("MobileNumber", "");
            String registerId = form.getOrDefault("RegisterId", "");
            boolean success = !mobile.isEmpty() && !registerId.isEmpty();
            if (success) {
                registrations.add(Map.of("MobileNumber", mobile, "RegisterId", registerId));
            }
            reply(exchange, 200, "application/json", "{\"result\":\"" + (success ? "success" : "fail") + "\"}");
        } else if (path.equals("/apps_admin/DataCollection/GetDataFromApp.php")) {
            owners.add(Map.of("GoogleAccount", form.getOrDefault("GoogleAccount", ""),
                    "MobileNumber", form.getOrDefault("MobileNumber", "")));
            reply(exchange, 200, "text/plain", "OK");
        } else if (path.startsWith(IMAGE_PATH) && isNamedImage(path.substring(IMAGE_PATH.length()))) {
            send(exchange, 200, "image/png", Files.readAllBytes(data.resolve("sign.png")));
        } else {
            reply(exchange, 404, "text/plain", "Not found");
        }
    }

    /** The language's entries under key (of one category, when given), with IDs 1..n and today's date. */
    private JsonArray numbered(String language, String key, String categoryId) throws IOException {
        JsonArray result = new JsonArray();
        if (!List.of(LANGUAGES).contains(language)) {
            return result;
        }
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        for (JsonElement element : load(language).getAsJsonArray(key)) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (categoryId == null || categoryId.equals(entry.get("CategoryID").getAsString())) {
                entry.addProperty("ID", String.valueOf(result.size() + 1));
                entry.addProperty("Date", today);
                result.add(entry);
            }
        }
        return result;
    }

    private boolean isNamedImage(String name) throws IOException {
        for (String language : LANGUAGES) {
            JsonObject content = load(language);
            for (String[] field : new String[][] {{"question", "QuestionIMG"}, {"IconInfo", "IconURL"}}) {
                for (JsonElement entry : content.getAsJsonArray(field[0])) {
                    if (name.equals(entry.getAsJsonObject().get(field[1]).getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject load(String language) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(language + ".json"))).getAsJsonObject();
    }

    private static String json(String key, JsonArray entries) {
        JsonObject body = new JsonObject();
        body.add(key, entries);
        return body.toString();
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
