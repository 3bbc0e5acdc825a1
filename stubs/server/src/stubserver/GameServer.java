// Stand-in for the app's game server (not the real server): serves catalogue.json over the URLs in config.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The whole stand-in server. Endpoints are routed by the paths of the config's URLs and all JSON key
 * names come from the config. Config path: start(path), main's argument, or HELIXSTACK_CONFIG
 * (environment variable, else system property), else stubs/server/config.json under the working directory.
 */
public class GameServer {
    private static GameServer running;

    private static final String[] API_KEYS = {"AMPL", "ACL", "AMBL", "ADGL", "ASGL", "ARGL", "AGDL", "AGTL",
            "AGRL", "AUAL", "AAIL", "AGL"};
    private static final Pattern PART_NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");

    private record Reply(int code, String type, byte[] body) {}

    private static class Category { int id; String name, image; }

    private static class Catalogue { Settings settings; JsonObject ads; List<Category> categories; List<Game> games; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject cfg;
    private final Path cataloguePath;
    private final Crypto crypto;
    private final Map<String, String> routes = new HashMap<>();
    private final String gameImagePath, categoryImagePath;
    private HttpServer server;
    private ExecutorService executor;

    private Settings settings;
    private JsonObject ads;
    private List<Category> categories;
    private List<Game> games;
    private final List<Report> reports = new ArrayList<>();
    private final List<Usage> usages = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final Map<String, String> gaidToUser = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextUserId = 1001;

    private GameServer(Path configPath) throws IOException {
        try (Reader r = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
            cfg = new Gson().fromJson(r, JsonObject.class);
        }
        cataloguePath = configPath.toAbsolutePath().getParent().resolve("catalogue.json");
        crypto = new Crypto(k("CSK"));
        for (String key : API_KEYS) routes.put(path(k(key)), key);
        routes.put(path(k("AUL") + k("AURL")), "REGISTER");
        routes.put(path(k("AUL") + k("AUAAL")), "UPDATE");
        routes.put(path(k("AL") + "getallgames.php"), "ALLGAMES");
        gameImagePath = path(k("AIL"));
        categoryImagePath = path(k("ACIL"));
        reset();
    }

    // ---- lifecycle ----

    public static synchronized GameServer start() {
        return start(defaultConfigPath());
    }

    public static synchronized GameServer start(String configPath) {
        if (running != null) return running;
        try {
            GameServer s = new GameServer(Path.of(configPath));
            s.listen();
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in game server failed to start: " + e, e);
        }
    }

    public static void main(String[] args) {
        GameServer s = start(args.length > 0 ? args[0] : defaultConfigPath());
        System.out.println("Stand-in game server listening on " + s.k("AL") + " (catalogue " + s.cataloguePath + ")");
    }

    private static String defaultConfigPath() {
        String p = System.getenv("HELIXSTACK_CONFIG");
        if (p == null || p.isEmpty()) p = System.getProperty("HELIXSTACK_CONFIG");
        if (p == null || p.isEmpty()) p = "stubs/server/config.json";
        return p;
    }

    private synchronized void listen() throws IOException {
        System.setProperty("java.awt.headless", "true");
        URI al = URI.create(k("AL"));
        server = HttpServer.create(new InetSocketAddress(al.getHost(), al.getPort()), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-game-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
        synchronized (GameServer.class) {
            if (running == this) running = null;
        }
    }

    /** Reloads catalogue.json and forgets every kept record, user id and token. */
    public synchronized void reset() {
        try (Reader r = Files.newBufferedReader(cataloguePath, StandardCharsets.UTF_8)) {
            Catalogue c = gson.fromJson(r, Catalogue.class);
            settings = c.settings != null ? c.settings : new Settings();
            ads = c.ads != null ? c.ads : new JsonObject();
            categories = c.categories != null ? c.categories : new ArrayList<>();
            games = c.games != null ? c.games : new ArrayList<>();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + cataloguePath, e);
        }
        reports.clear(); usages.clear(); activities.clear(); transactions.clear();
        gaidToUser.clear(); tokens.clear();
        nextUserId = 1001;
    }

    // ---- state accessors ----

    public synchronized Game game(int id) {
        for (Game g : games) if (g.id == id) return g;
        return null;
    }

    public synchronized List<Game> games() { return new ArrayList<>(games); }
    public synchronized List<String> categoryNames() { return categories.stream().map(c -> c.name).toList(); }
    public synchronized Settings settings() { return settings; }
    public synchronized JsonObject ads() { return ads; }
    public synchronized List<Report> reports() { return new ArrayList<>(reports); }
    public synchronized List<Usage> usages() { return new ArrayList<>(usages); }
    public synchronized List<JsonObject> activities() { return new ArrayList<>(activities); }
    public synchronized List<Transaction> transactions() { return new ArrayList<>(transactions); }
    public synchronized String tokenFor(String userId) { return tokens.get(userId); }
    public synchronized String userIdForGaid(String gaid) { return gaidToUser.get(gaid); }
    public Crypto crypto() { return crypto; }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(500);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String route = routes.get(path);
        if (route == null) {
            if (!method.equals("GET")) return status(404);
            for (String prefix : new String[]{gameImagePath, categoryImagePath}) {
                if (path.startsWith(prefix) && path.length() > prefix.length()) return png(path.substring(prefix.length()));
            }
            return status(404);
        }
        if (route.equals("AGL")) return method.equals("GET") ? gamePage(ex.getRequestURI().getRawQuery()) : status(405);
        if (!method.equals("POST")) return status(405);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (route.equals("UPDATE") && !type.toLowerCase().startsWith("multipart/")) return usageForm(body);
        Map<String, String> parts = multipart(type, body);
        if (route.equals("AAIL")) return json(200, ads());
        if (route.equals("ALLGAMES")) return allGames(ex.getRequestHeaders().getFirst("info"));
        JsonObject info = parseObject(crypto.decrypt(parts.get("info")));
        if (info == null) return status(400);
        if (route.equals("REGISTER")) return register(info);
        if (route.equals("UPDATE")) return update(info);
        if (!k("AKK").equals(str(info, k("SK1")))) return status(403);
        return api(route, info);
    }

    private synchronized Reply api(String route, JsonObject info) {
        String user = str(info, k("SK2"));
        switch (route) {
            case "AMPL": {
                JsonObject opt = gson.toJsonTree(settings).getAsJsonObject();
                opt.remove("restart");
                JsonArray cats = new JsonArray();
                for (Category c : categories) {
                    JsonObject o = new JsonObject();
                    o.addProperty(k("JCID"), c.id);
                    o.addProperty(k("JCN"), c.name);
                    o.addProperty(k("JCI"), c.image);
                    cats.add(o);
                }
                JsonObject main = new JsonObject();
                main.add("game_opt", array(opt));
                main.add("games", gamesJson(games, false));
                main.add("categories", cats);
                return value(enc(array(main)));
            }
            case "ACL": {
                Integer cat = intOf(info, k("ACID"));
                if (cat == null) return status(400);
                return value(enc(gamesJson(games.stream().filter(g -> g.inCategory(cat)).toList(), false)));
            }
            case "AMBL": {
                String by = str(info, k("JVSGK"));
                Comparator<Game> order;
                if (k("AMBKMP").equals(by)) order = Comparator.comparingInt(g -> g.plays);
                else if (k("AMBKL").equals(by)) order = Comparator.comparingInt(g -> g.likes);
                else if (k("AMBKS").equals(by)) order = Comparator.comparingDouble(g -> g.stars);
                else return status(400);
                return value(enc(gamesJson(games.stream().sorted(order.reversed()).toList(), false)));
            }
            case "ADGL":
                return value(enc(gamesJson(games.stream().filter(g -> g.underTest).toList(), false)));
            case "ASGL": {
                String text = str(info, k("JVSGK"));
                if (text == null) return status(400);
                String needle = text.toLowerCase();
                return value(enc(gamesJson(games.stream().filter(g -> g.name.toLowerCase().contains(needle)).toList(), false)));
            }
            case "ARGL":
                if (games.isEmpty()) return status(404);
                return value(enc(gameJson(games.get(ThreadLocalRandom.current().nextInt(games.size())), false)));
            case "AGDL": {
                Integer id = intOf(info, k("JGID"));
                Game g = id == null ? null : game(id);
                return value(enc(g == null ? new JsonArray() : array(gameJson(g, true))));
            }
            case "AGTL":
                return transaction(user, info);
            case "AGRL": {
                Integer id = intOf(info, k("JGID"));
                if (id == null) return status(400);
                String text = str(info, "aciklama");
                reports.add(new Report(user, id, text == null ? "" : text));
                Game g = game(id);
                return value("Thanks, your report on " + (g != null ? g.name : "game " + id) + " was received");
            }
            case "AUAL":
                activities.add(info.deepCopy());
                return value(settings.restart ? "5" : "1");
            default:
                return status(404);
        }
    }

    private Reply transaction(String user, JsonObject info) {
        Integer id = intOf(info, k("JGID")), type = intOf(info, k("JGTV"));
        Game g = id == null ? null : game(id);
        if (g == null || type == null) return status(400);
        Integer v = intOf(info, k("JGRV"));
        switch (type) {
            case 0 -> g.likes++;
            case 1 -> g.plays++;
            case 2 -> g.favorites++;
            case 3 -> g.likes = Math.max(0, g.likes - 1);
            case 4 -> {
                if (v == null || v < 1 || v > 5) return status(400);
                g.stars = Math.round((g.stars * g.rankedUsers + v) / (g.rankedUsers + 1) * 10) / 10.0;
                g.rankedUsers++;
            }
            default -> { return status(400); }
        }
        transactions.add(new Transaction(user, id, type, v == null ? 0 : v));
        return value(enc("ok"));
    }

    private synchronized Reply register(JsonObject info) {
        String gaid = str(info, "gaid");
        if (gaid == null || gaid.isBlank() || gaid.equals("null")) return value("bos");
        String userId = gaidToUser.computeIfAbsent(gaid, x -> String.valueOf(nextUserId++));
        return withToken(userId);
    }

    private synchronized Reply update(JsonObject info) {
        String userId = str(info, "user_id");
        String expected = userId == null ? null : tokens.get(userId);
        if (expected == null || !expected.equals(str(info, "ulot"))) return status(403);
        usages.add(new Usage(userId, toInt(str(info, "usage_time")), toInt(str(info, "ekpuan")), "update"));
        return withToken("1", userId);
    }

    private Reply withToken(String userId) { return withToken(userId, userId); }

    private Reply withToken(String value, String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("ulot", enc(token));
        return json(200, o);
    }

    private synchronized Reply usageForm(byte[] body) {
        Map<String, String> f = query(new String(body, StandardCharsets.UTF_8));
        usages.add(new Usage(f.get("user_id"), toInt(f.get("usage_time")), toInt(f.get("ekpuan")), "form"));
        return value("1");
    }

    private synchronized Reply allGames(String header) {
        if (header != null && header.startsWith("\"")) header = unquote(header);
        if (crypto.decrypt(header) == null) return status(403);
        JsonArray a = new JsonArray();
        for (Game g : games) {
            JsonObject o = new JsonObject();
            o.addProperty("game_plays", String.valueOf(g.plays));
            o.addProperty("game_rank", String.valueOf(g.stars));
            o.addProperty("game_name", g.name);
            o.addProperty("game_image", g.image);
            o.addProperty("game_link", link(g));
            a.add(o);
        }
        return json(200, a);
    }

    private synchronized Reply gamePage(String rawQuery) {
        Map<String, String> q = query(rawQuery);
        Integer id = null;
        if (q.containsKey("info")) {
            JsonObject o = parseObject(crypto.decrypt(q.get("info").replace(' ', '+')));
            if (o == null) return status(400);
            id = intOf(o, k("JGID"));
        } else if (q.containsKey("game")) {
            id = toInteger(q.get("game"));
        }
        Game g = id == null ? null : game(id);
        if (g == null) return new Reply(404, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>Not found</title></head><body><h1>No such game</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        String name = html(g.name);
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n<body><h1>" + name
                + "</h1>\n<p>" + html(String.valueOf(g.description)) + "</p>\n<p>Plays: " + g.plays + " &middot; Stars: " + g.stars
                + "</p>\n<p>(Stand-in game page)</p></body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply png(String name) throws IOException {
        int h = name.hashCode();
        float hue = (h & 0xffff) / 65536f, sat = 0.65f + ((h >>> 16) & 0xff) / 255f * 0.3f, bri = 0.7f + ((h >>> 24) & 0x7f) / 127f * 0.25f;
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB(hue, sat, bri));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- JSON building ----

    private JsonArray gamesJson(List<Game> list, boolean details) {
        JsonArray a = new JsonArray();
        for (Game g : list) a.add(gameJson(g, details));
        return a;
    }

    private JsonObject gameJson(Game g, boolean details) {
        JsonObject o = new JsonObject();
        o.addProperty(k("JGID"), g.id);
        o.addProperty(k("JGN"), g.name);
        o.addProperty(k("JGI"), g.image);
        o.addProperty(k("JGP"), g.plays);
        o.addProperty(k("JGR"), g.stars);
        o.addProperty(k("JGLK"), g.likes);
        o.addProperty(k("JGL"), link(g));
        o.addProperty(k("JGF"), g.favorites);
        if (details) {
            o.addProperty(k("JGRU"), g.rankedUsers);
            o.addProperty(k("JGD"), g.description);
        }
        return o;
    }

    private String link(Game g) { return k("AGL") + "?game=" + g.id; }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private String enc(JsonElement e) { return crypto.encrypt(gson.toJson(e)); }
    private String enc(String s) { return crypto.encrypt(s); }

    private Reply value(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("value", v);
        return json(200, o);
    }

    private Reply json(int code, JsonElement e) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply status(int code) {
        return new Reply(code, "text/plain; charset=utf-8", ("HTTP " + code).getBytes(StandardCharsets.UTF_8));
    }

    // ---- parsing helpers ----

    private String k(String key) {
        JsonElement e = cfg.get(key);
        if (e == null || e.isJsonNull()) throw new IllegalStateException("config has no " + key);
        return e.getAsString();
    }

    private static String path(String url) { return URI.create(url).getPath(); }

    /** Parts of a multipart/form-data body; JSON-quoted values (as Gson sends them) are unquoted. */
    static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String seg : all.split(Pattern.quote("--" + boundary), -1)) {
            if (seg.startsWith("--")) break;
            if (seg.startsWith("\r\n")) seg = seg.substring(2);
            int end = seg.indexOf("\r\n\r\n");
            if (end < 0) continue;
            Matcher m = PART_NAME.matcher(seg.substring(0, end));
            if (!m.find()) continue;
            String v = seg.substring(end + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            v = new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            parts.put(m.group(1), v.startsWith("\"") ? unquote(v) : v);
        }
        return parts;
    }

    private static String unquote(String v) {
        try {
            return new Gson().fromJson(v, String.class);
        } catch (RuntimeException e) {
            return v;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), val = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject parseObject(String text) {
        if (text == null) return null;
        try {
            JsonElement e = new Gson().fromJson(text, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An int from a JSON number or numeric string; null when missing or not a number. */
    private static Integer intOf(JsonObject o, String key) { return toInteger(str(o, key)); }

    private static Integer toInteger(String s) {
        if (s == null) return null;
        try {
            double d = Double.parseDouble(s.trim());
            return d == Math.rint(d) ? (int) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toInt(String s) {
        Integer i = toInteger(s);
        return i == null ? 0 : i;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
