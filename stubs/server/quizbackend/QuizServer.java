// Stand-in for the quiz backend that the app calls, which cannot be had: a small HTTP server on
// 127.0.0.1 that answers every host by the request's path, from the JSON files in stubs/data (one
// per language), and the same over TLS. Runs and tests make it the JVM's HTTP and HTTPS proxy
// (http.proxyHost, https.proxyHost), so the app's own URLs reach it unchanged; an HTTPS request's
// CONNECT tunnel ends at the TLS side, whose certificate, made by keytool for the app's hosts, the
// JVM is told to trust. It keeps each registration and owner info that reaches it over TLS.
package quizbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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

    private static SSLContext tls;

    private final Path data;
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;

    public QuizServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this::handle);
        secureServer.start();
        tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
        new Thread(this::acceptTunnels).start();
    }

    /** Starts a server on the data in stubs/data and makes it this JVM's HTTP and HTTPS proxy. */
    public static QuizServer startAsProxy() throws IOException {
        QuizServer quizServer = new QuizServer(Paths.get("stubs", "data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(quizServer.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(quizServer.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return quizServer;
    }

    public void stop() throws IOException {
        server.stop(0);
        secureServer.stop(0);
        tunnel.close();
    }

    /** A key and certificate for the app's hosts, made once by the JDK's keytool, as both key and trust. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                Path store = Files.createTempDirectory("quizserver").resolve("keys.p12");
                char[] password = "quizserver".toCharArray();
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "quizserver", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=rtoquiz.example",
                        "-ext", "SAN=dns:rtoquiz.example,dns:www.rtoquiz.example", "-storetype", "PKCS12",
                        "-keystore", store.toString(), "-storepass", new String(password)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers each CONNECT and then joins its connection, both ways, to the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1; ) {
                    last = (last << 8) | b;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket secure = new Socket(server.getAddress().getAddress(), secureServer.getAddress().getPort());
                pipe(in, secure);
                pipe(secure.getInputStream(), client);
            } catch (IOException e) {
                // the tunnel was closed by stop()
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        new Thread(() -> {
            try {
                from.transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // either side went away
            }
        }).start();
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
        } else if (path.equals(JSON_PATH + "InsertGCM.php") && exchange instanceof HttpsExchange) {
            String mobile = form.getOrDefault("MobileNumber", "");
            String registerId = form.getOrDefault("RegisterId", "");
            boolean success = !mobile.isEmpty() && !registerId.isEmpty();
            if (success) {
                registrations.add(Map.of("MobileNumber", mobile, "RegisterId", registerId));
            }
            reply(exchange, 200, "application/json", "{\"result\":\"" + (success ? "success" : "fail") + "\"}");
        } else if (path.equals("/apps_admin/DataCollection/GetDataFromApp.php") && exchange instanceof HttpsExchange) {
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
