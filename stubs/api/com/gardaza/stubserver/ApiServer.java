// Stand-in for the app's backend, which can't be had here: the JSON API under /api/ (see Api), the
// web pages, the stay photos, the booking page, the remote config and the newsletter sign-up.
// HTTP on 127.0.0.1:18080; HTTPS on 18443 (booking page) and 443 (the remote config and newsletter
// hosts, mapped to 127.0.0.1 by the run's hosts file) with the self-signed certificate of
// stubs/api/tls/ (made with keytool; truststore.p12 beside it, password "changeit").
// Run alone from the project folder: java -cp target/test-classes:gson.jar com.gardaza.stubserver.ApiServer
package com.gardaza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    public static final int HTTP_PORT = 18080, BOOKING_PORT = 18443, TLS_PORT = 443;
    static final String CONFIG_PATH = "/storage/mobile/conf/conf-app-and-20170926.json";
    static final Path TLS_DIR = Paths.get("stubs", "api", "tls");
    private static final String PASSWORD = "changeit";

    private static ApiServer instance;
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> subscribers = ConcurrentHashMap.newKeySet();
    private Api api;

    private ApiServer() {
    }

    /**
     * Starts the servers once and returns the running instance. A port something already answers on
     * is left to it. Under Robolectric each sandbox loads its own copy of this class: they all hand
     * over to the copy of the system class loader, so there is one server and one request list.
     */
    public static synchronized ApiServer start() {
        if (root() != null) {
            call("start");
            return instance == null ? instance = new ApiServer() : instance;
        }
        if (instance != null) return instance;
        ApiServer server = new ApiServer();
        server.api = new Api();
        server.listen(HTTP_PORT, false);
        server.listen(BOOKING_PORT, true);
        server.listen(TLS_PORT, true);
        return instance = server;
    }

    /** Stops the servers this instance started. */
    public static synchronized void stop() {
        if (root() != null) call("stop");
        else if (instance != null) instance.servers.forEach(s -> s.stop(0));
        instance = null;
    }

    /** The URIs (path and query, as sent) of the requests received so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        if (root() != null) return (List<String>) call("requests");
        if (instance == null) return new ArrayList<>();
        synchronized (instance.requests) {
            return new ArrayList<>(instance.requests);
        }
    }

    /** The last received request URI whose path ends with the given text (e.g. "weekends.json"), or null. */
    public static String lastRequest(String pathEnd) {
        List<String> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).split("\\?")[0].endsWith(pathEnd)) return all.get(i);
        }
        return null;
    }

    public static void clearRequests() {
        if (root() != null) call("clearRequests");
        else if (instance != null) instance.requests.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub API server: http://127.0.0.1:" + HTTP_PORT + "/api/, https://127.0.0.1:" + BOOKING_PORT + "/booking/");
        Thread.currentThread().join();
    }

    /** The copy of this class in the system class loader when this one is another, else null. */
    private static Class<?> root() {
        try {
            Class<?> c = Class.forName(ApiServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            return c == ApiServer.class ? null : c;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object call(String method) {
        try {
            Method m = root().getMethod(method);
            return m.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void listen(int port, boolean tls) {
        if (answers(port)) {
            System.err.println("ApiServer: port " + port + " already answers, left as it is");
            return;
        }
        try {
            HttpServer server;
            if (tls) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
                server = https;
            } else {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            }
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api-" + port);
                t.setDaemon(true);
                return t;
            }));
            server.start();
            servers.add(server);
        } catch (Exception e) {
            System.err.println("ApiServer: no listener on port " + port + ": " + e);
        }
    }

    /** TLS with the self-signed certificate of stubs/api/tls/server.p12. */
    static SSLContext tlsContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(TLS_DIR.resolve("server.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own provider, whatever providers a Robolectric sandbox has put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        String path = exchange.getRequestURI().getPath();
        Api.Query q = new Api.Query(exchange.getRequestURI().getRawQuery());
        Api.Reply reply;
        try {
            if (path.startsWith("/api/")) reply = api.answer(path.substring(5), q);
            else if (path.startsWith("/img/") && path.endsWith(".png")) reply = new Api.Reply(200, "image/png", png(path.substring(5)));
            else if (path.startsWith("/pages/") && path.endsWith(".html")) reply = page(path.substring(7, path.length() - 5), q);
            else if (path.startsWith("/booking/")) reply = api.booking(path, q);
            else if (path.equals(CONFIG_PATH)) reply = config();
            else if (path.equals("/mvc/newsletterApp.jsp")) reply = newsletter(q);
            else reply = new Api.Reply(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Api.Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The app's own config.txt, as the remote config. */
    private static Api.Reply config() throws IOException {
        Path file = Paths.get("src", "main", "assets", "config.txt");
        if (!Files.exists(file)) return new Api.Reply(404, "text/plain", "config.txt not found".getBytes(StandardCharsets.UTF_8));
        return new Api.Reply(200, "application/json; charset=utf-8", Files.readAllBytes(file));
    }

    private Api.Reply newsletter(Api.Query q) {
        String email = q.str("email"), postalCode = q.str("postalcode") == null ? "" : q.str("postalcode").replace(" ", "");
        String locale = q.has("locale") ? q.str("locale") : "fr_FR";
        String pattern = locale.endsWith("BE") ? "\\d{4}" : locale.equals("nl_NL") ? "\\d{4}[A-Za-z]{0,2}" : "\\d{5}";
        int answer = email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") ? 1
                : !postalCode.matches(pattern) ? 2 : !subscribers.add(email.toLowerCase(Locale.ROOT)) ? 3 : 0;
        String[][] messages = {
                {"Vous êtes inscrit à la newsletter.", "Adresse e-mail invalide.", "Code postal invalide.", "Cette adresse est déjà inscrite."},
                {"Se ha suscrito a la newsletter.", "Dirección de correo no válida.", "Código postal no válido.", "Esta dirección ya está suscrita."},
                {"U bent ingeschreven voor de nieuwsbrief.", "Ongeldig e-mailadres.", "Ongeldige postcode.", "Dit adres is al ingeschreven."},
                {"Sei iscritto alla newsletter.", "Indirizzo e-mail non valido.", "Codice postale non valido.", "Questo indirizzo è già iscritto."}};
        int language = Math.max(0, Arrays.asList("fr", "es", "nl", "it").indexOf(q.lang()));
        return Api.Reply.json(200, Api.map("success", answer == 0, "message", messages[language][answer]));
    }

    private static Api.Reply page(String name, Api.Query q) {
        switch (name) {
            case "help":
                return Api.Reply.html("Aide", "<h2>Comment réserver ?</h2><p>Choisissez un séjour, vos dates et le nombre de personnes, puis payez en ligne.</p>"
                        + "<h2>Puis-je annuler ?</h2><p>Oui, gratuitement jusqu'à la date indiquée sur votre séjour.</p>"
                        + "<p>Version d'Android : " + q.str("deviceversion") + "</p>");
            case "cgv":
                return Api.Reply.html("Conditions générales de vente", "<p>1. Les prix sont indiqués TTC, par personne.</p>"
                        + "<p>2. Le paiement a lieu à la réservation.</p><p>3. L'annulation est gratuite jusqu'à la date indiquée sur le séjour.</p>");
            case "legal":
                return Api.Reply.html("Mentions légales", "<p>Éditeur : Gardaza SAS, Paris.</p><p>Hébergement : serveur local de test.</p>");
            default:
                return Api.Reply.html(name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1), "<p>Suivez-nous sur " + name + ".</p>");
        }
    }

    /** A small PNG for the image name: a gradient between two colours drawn from the name. */
    static byte[] png(String name) throws IOException {
        int width = 240, height = 160, seed = name.hashCode();
        int[] from = {seed & 0xff, (seed >> 8) & 0xff, (seed >> 16) & 0xff}, to = {255 - from[1], 255 - from[2], (seed >>> 24)};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    double t = (x + y) / (double) (width + height);
                    for (int c = 0; c < 3; c++) z.write((int) (from[c] + (to[c] - from[c]) * t));
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).writeInt(width);
        new DataOutputStream(header).writeInt(height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
