/*
 * Stand-in for the web services the app calls, which can't be had here: the video site's search result pages
 * (GET /results?search_query=..., ending in ", playlist" for playlists) and playlist pages (GET /playlist?list=...),
 * the suggestion service (GET /complete/search?...&q=...), the search API (any POST whose form field "content"
 * holds a fetched page: it parses that page and answers its results as JSON) and thumbnails (GET /vi/...).
 * Its data is the small made-up catalog in catalog.json beside this file (read from the project root).
 * Pages embed their data the way the site does in its plainest form: <script>var ytInitialData = {...};</script>
 * with "contents" (videoRenderer / playlistRenderer items) and "continuation" (the next page's URL, if any).
 * It routes by request shape only (method, path, form field). The app reaches it when the system property
 * tube.server holds origin() (see AppHelper.getHttpClient). Run alone: java stubs/server/StandInServer.java
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class StandInServer {
    static final int PAGE = 8;
    static final String DATA_START = "var ytInitialData = ", DATA_END = ";</script>";

    final HttpServer http;
    final List<Map<String, Object>> videos, playlists;
    final Map<Object, Map<String, Object>> videoById = new HashMap<>();

    StandInServer(HttpServer http, Map<String, Object> catalog) {
        this.http = http;
        videos = (List<Map<String, Object>>) catalog.get("videos");
        playlists = (List<Map<String, Object>>) catalog.get("playlists");
        for (Map<String, Object> v : videos) videoById.put(v.get("id"), v);
    }

    public static StandInServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")), UTF_8);
        // Listens on a free loopback port over plain HTTP, where the real services answer over
        // HTTPS on their own hosts; origin() reads the chosen port back after binding, so
        // thumbnail and continuation URLs point here.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        StandInServer server = new StandInServer(http, (Map<String, Object>) new Json(text).value());
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server at " + start().origin());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8", body;
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            if (!form.containsKey("content")) { send(ex, 400, "text/plain", "no content".getBytes(UTF_8)); return; }
            body = api(form.get("content"));
            type = "application/json; charset=utf-8";
        } else if (path.equals("/complete/search")) {
            body = suggest(q.getOrDefault("q", ""));
            type = "application/json; charset=utf-8";
        } else if (path.equals("/results")) {
            String query = q.getOrDefault("search_query", "");
            boolean lists = query.endsWith(", playlist");
            List<String> words = words(lists ? query.substring(0, query.length() - 10) : query);
            body = page(query, search(lists ? playlists : videos, words), q,
                    "/results?search_query=" + URLEncoder.encode(query, UTF_8));
        } else if (path.equals("/playlist")) {
            String id = q.getOrDefault("list", "");
            List<Map<String, Object>> items = new ArrayList<>();
            String title = "";
            for (Map<String, Object> p : playlists) {
                if (!p.get("id").equals(id)) continue;
                title = (String) p.get("title");
                // Playlist entries are served as videoRenderer items, where the site's playlist
                // pages list them as playlistVideoRenderer items.
                for (Object v : (List<Object>) p.get("videos")) items.add(videoById.get(v));
            }
            body = page(title, items, q, "/playlist?list=" + URLEncoder.encode(id, UTF_8));
        } else if (path.startsWith("/vi/")) {
            // Every thumbnail is a 120 by 90 PNG of one colour, the low 24 bits of the path's
            // hash, sent as image/png under a .jpg name, where the site serves a JPEG still of the
            // video.
            BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), path.hashCode() & 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
            return;
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        send(ex, 200, type, body.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** Entries whose title or channel has a word starting with a query word, most query words matched first. */
    static List<Map<String, Object>> search(List<Map<String, Object>> from, List<String> words) {
        List<Map<String, Object>> hits = new ArrayList<>();
        Map<Object, Integer> score = new HashMap<>();
        for (Map<String, Object> e : from) {
            int n = 0;
            for (String w : words) {
                for (String have : words(e.get("title") + " " + e.get("channel"))) if (have.startsWith(w)) { n++; break; }
            }
            if (n > 0) { hits.add(e); score.put(e.get("id"), n); }
        }
        hits.sort((a, b) -> score.get(b.get("id")) - score.get(a.get("id")));
        return hits;
    }

    /** One page (query "page", from 1) of the items as HTML with the embedded data; continuation = this URL + next page. */
    String page(String title, List<Map<String, Object>> items, Map<String, String> q, String self) {
        // Pages are cut by a page parameter, eight items each: with 19 items, page 2 holds items 8
        // to 15 and links page 3, and page 3 holds 16 to 18 and links none. The site instead nests
        // its contents several renderers deep and continues with a token for its own API rather
        // than a page URL.
        int page = Integer.parseInt(q.getOrDefault("page", "1")), end = Math.min(page * PAGE, items.size());
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> e : items.subList(Math.min((page - 1) * PAGE, end), end)) contents.add(renderer(e));
        Map<String, Object> data = obj("contents", contents);
        if (end < items.size()) data.put("continuation", origin() + self + "&page=" + (page + 1));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.replace("<", "&lt;")
                + "</title></head><body>\n<script>" + DATA_START + json(data) + DATA_END + "\n</body></html>\n";
    }

    /**
     * Text and thumbnail fields are plain strings here, where the site's renderers wrap text in
     * runs or simpleText objects and give thumbnails as a list of sized URLs.
     */
    Map<String, Object> renderer(Map<String, Object> e) {
        if (e.containsKey("videos")) {
            List<Object> ids = (List<Object>) e.get("videos");
            return obj("playlistRenderer", obj("playlistId", e.get("id"), "title", e.get("title"), "ownerText",
                    e.get("channel"), "thumbnail", thumbnail(ids.get(0)), "videoCount", String.valueOf(ids.size())));
        }
        long s = (Long) e.get("seconds");
        Map<String, Object> v = obj("videoId", e.get("id"), "title", e.get("title"), "ownerText", e.get("channel"),
                "thumbnail", thumbnail(e.get("id")), "publishedTimeText", e.get("date"),
                "descriptionSnippet", e.get("description"), "viewCountText", String.format(Locale.US, "%,d views", e.get("views")));
        if (s > 0) v.put("lengthText", s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format("%d:%02d", s / 60, s % 60));
        return obj("videoRenderer", v);
    }

    String thumbnail(Object videoId) {
        return origin() + "/vi/" + videoId + "/hqdefault.jpg";
    }

    /** The search API: the results of the page posted to it, in the JSON the app reads. */
    static String api(String content) {
        int from = content.indexOf(DATA_START), to = content.indexOf(DATA_END, from + 1);
        Map<String, Object> data = from < 0 || to < 0 ? obj()
                : (Map<String, Object>) new Json(content.substring(from + DATA_START.length(), to)).value();
        List<Object> results = new ArrayList<>();
        for (Object item : (List<Object>) data.getOrDefault("contents", new ArrayList<>())) {
            Map<String, Object> v = (Map<String, Object>) ((Map<String, Object>) item).get("videoRenderer");
            Map<String, Object> p = (Map<String, Object>) ((Map<String, Object>) item).get("playlistRenderer");
            if (v != null) {
                long seconds = 0;
                for (String part : ((String) v.getOrDefault("lengthText", "0")).split(":")) seconds = seconds * 60 + Long.parseLong(part);
                results.add(obj("id", v.get("videoId"), "title", v.get("title"), "user", v.get("ownerText"),
                        "image", v.get("thumbnail"), "duration", seconds, "date", v.get("publishedTimeText"),
                        "description", v.get("descriptionSnippet"), "view", digits(v.get("viewCountText"))));
            } else if (p != null) {
                results.add(obj("id", p.get("playlistId"), "title", p.get("title"), "user", p.get("ownerText"),
                        "image", p.get("thumbnail"), "videoCount", digits(p.get("videoCount"))));
            }
        }
        Map<String, Object> answer = obj("results", results);
        if (data.get("continuation") != null) answer.put("nextPageUrl", data.get("continuation"));
        return json(answer);
    }

    static long digits(Object text) {
        String d = String.valueOf(text).replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    /** Suggestions: catalog titles with a word starting with the typed text, as [q, [[title, 0], ...], {...}]. */
    String suggest(String typed) {
        String prefix = typed.trim().toLowerCase(Locale.ROOT);
        Set<String> titles = new LinkedHashSet<>();
        List<Map<String, Object>> all = new ArrayList<>(videos);
        all.addAll(playlists);
        for (Map<String, Object> e : all) {
            String t = ((String) e.get("title")).toLowerCase(Locale.ROOT);
            if (!prefix.isEmpty() && titles.size() < 10 && (t.startsWith(prefix) || t.contains(" " + prefix))) titles.add((String) e.get("title"));
        }
        List<Object> entries = new ArrayList<>();
        for (String t : titles) entries.add(Arrays.asList(t, 0));
        return json(Arrays.asList(typed, entries, obj("k", 1)));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) b.append(b.length() > 0 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return "{" + b + "}";
        }
        if (o instanceof List) {
            for (Object e : (List<?>) o) b.append(b.length() > 0 ? "," : "").append(json(e));
            return "[" + b + "]";
        }
        for (char c : o.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' || c == '<' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + b + "\"";
    }

    /** A small JSON reader: objects become maps, arrays lists, whole numbers Long, other numbers Double. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) { i++; return c == '{' ? map : list; }
                do {
                    space();
                    if (c == '{') { String key = string(); space(); i++; map.put(key, value()); } else list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return c == '{' ? map : list;
            }
            if (c == '"') return string();
            for (String w : new String[] {"true", "false", "null"}) {
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            char c;
            i++;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    else c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
                b.append(c);
            }
            return b.toString();
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
