package com.calnozo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, none of which can be had (see com.calnozo.locker.config.Servers,
 * whose host runs and tests set to this server's 127.0.0.1 address). Plain JDK: it serves, from its
 * own data folder, the lists each caller parses (pattern and lock-style catalogues, wallpapers,
 * configuration, sidebar feed, hotwords, word suggestions, Yahoo-style weather), the files those lists
 * name under /files/, and records the reports posted to it (hotword report, wallpaper download record).
 * An empty data folder is filled at start with real zips and placeholder images (solid shapes).
 *
 * Run: java stubs/com/calnozo/stubserver/StubServer.java [port, 8080] [data folder, target/server-data]
 */
public class StubServer {

    /** One report (POST) the server took. */
    public static class Report {
        public final String path;
        public final String query;
        public final String body;

        Report(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private static final String[] CATEGORIES = {"Love", "Landscape"};
    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final File dataDir;
    private final List<Report> reports = new ArrayList<Report>();
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one); returns the port taken. */
    public synchronized int start(int port) throws IOException {
        fill(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:port", the value for Servers.host. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<Report>(reports);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/server-data");
        StubServer stub = new StubServer(dir);
        stub.start(port);
        System.out.println("Serving " + dir.getAbsolutePath() + " at " + stub.getBaseUrl());
    }

    // ---------------------------------------------------------------------------------------
    // Requests
    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (reports) {
                    reports.add(new Report(path, rawQuery, body));
                }
                send(exchange, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json;
            if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring(7));
                if (!file.isFile() && file.getName().endsWith("_320x480.jpg")) {
                    // The wallpaper grid asks for "<url>_320x480.jpg"; the full image serves.
                    file = new File(file.getParentFile(), file.getName().substring(0, file.getName().length() - 12));
                }
                if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
                return;
            } else if (path.equals("/v1/diylocker/pattern")) {
                json = patterns(base, query);
            } else if (path.equals("/v1/diylocker/mainscreen/pattern")) {
                json = styles(base, query);
            } else if (path.equals("/v1/diylocker/wallpaper")) {
                json = wallpapers(base, query);
            } else if (path.equals("/v0/lockheadlines/configuration")) {
                json = configuration();
            } else if (path.equals("/v1/diylocker/sidebar")) {
                json = sidebar(base, query);
            } else if (path.equals("/v1/diylocker/card/hotwords")) {
                json = hotwords(base, query);
            } else if (path.equals("/complete/search")) {
                json = suggestions(query.get("q"));
            } else if (path.equals("/v1/public/yql")) {
                json = weather(query.get("q"));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Pages are numbered from first; a page past the end is empty. */
    private static List<String> page(List<String> all, Map<String, String> query, int first, int defaultSize) {
        int page = toInt(query.get("page"), first) - first;
        int size = toInt(query.get("size"), defaultSize);
        int from = Math.max(0, page * size);
        return from >= all.size() ? new ArrayList<String>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private String patterns(String base, Map<String, String> query) {
        StringBuilder items = new StringBuilder();
        for (String name : page(names("patterns", ".zip"), query, 0, 10)) {
            String url = base + "/files/patterns/" + name;
            append(items, "{\"title\":" + quote(name) + ",\"pattern\":" + quote(url + ".zip") + ",\"preview\":"
                    + quote(url + ".png") + ",\"icon\":" + quote(url + "_icon.png") + ",\"free\":true,\"sku\":\"\"}");
        }
        return "{\"items_data\":[" + items + "]}";
    }

    private String styles(String base, Map<String, String> query) {
        StringBuilder items = new StringBuilder();
        for (String name : page(names("styles", ".zip"), query, 0, 10)) {
            String url = base + "/files/styles/" + name;
            append(items, "{\"type\":1,\"title\":" + quote(name) + ",\"url\":" + quote(url + ".zip") + ",\"preview\":"
                    + quote(url + ".png") + ",\"free\":true,\"sku\":\"\",\"is_show_ad\":false}");
        }
        return "{\"items_data\":[" + items + "]}";
    }

    private String wallpapers(String base, Map<String, String> query) {
        String category = query.get("category");
        List<String> all = new ArrayList<String>();
        for (String c : CATEGORIES) {
            if (category == null || category.isEmpty() || category.equals(c)) {
                for (String name : names("wallpapers/" + c, ".jpg")) {
                    all.add(c + "/" + name);
                }
            }
        }
        StringBuilder items = new StringBuilder();
        for (String id : page(all, query, 1, 18)) {
            // The id is the file name the shuffle saves the wallpaper under (WallpaperPaths).
            append(items, "{\"id\":" + quote(id.substring(id.indexOf('/') + 1) + ".jpg") + ",\"url\":" + quote(base + "/files/wallpapers/" + id + ".jpg")
                    + ",\"category\":" + quote(id.substring(0, id.indexOf('/'))) + ",\"record_url\":"
                    + quote(base + "/v1/diylocker/wallpaper/record?id=" + id) + "}");
        }
        return "{\"items_data\":[" + items + "]}";
    }

    /** config.json as it stands, with the list versions counted off the folder. */
    private String configuration() throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "config.json").toPath()), StandardCharsets.UTF_8).trim();
        int wallpapers = 0;
        for (String c : CATEGORIES) {
            wallpapers += names("wallpapers/" + c, ".jpg").size();
        }
        return json.substring(0, json.lastIndexOf('}')) + ",\"wallpaper_version\":" + wallpapers
                + ",\"style_version\":" + names("styles", ".zip").size() + "}";
    }

    /**
     * Newest card first; created_at counts up with the card's number. With op=1 only cards newer
     * than time are sent; no card sent means has_more false.
     */
    private String sidebar(String base, Map<String, String> query) {
        List<String> cards = names("feed", ".png");
        long after = "1".equals(query.get("op")) ? toInt(query.get("time"), 0) : Long.MIN_VALUE;
        int size = toInt(query.get("size"), 10);
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (int i = cards.size() - 1; i >= 0 && count < size; i--) {
            long createdAt = 1000 + i;
            if (createdAt <= after) {
                break;
            }
            String url = base + "/files/feed/" + cards.get(i);
            append(items, "{\"title\":" + quote("News " + cards.get(i)) + ",\"desc\":" + quote("About " + cards.get(i))
                    + ",\"source\":\"Stub News\",\"favicon\":\"\",\"viewed\":" + (10 * i) + ",\"layout\":" + (i % 4)
                    + ",\"url\":" + quote(url + ".html") + ",\"created_at\":\"" + createdAt + "\",\"pubtime\":\"" + createdAt
                    + "\",\"content_id\":5,\"img\":[{\"url\":" + quote(url + ".png") + "},{\"url\":" + quote(url + ".png") + "},{\"url\":"
                    + quote(url + ".png") + "}]}");
            count++;
        }
        return "{\"has_more\":" + (count > 0) + ",\"items_data\":[" + items + "]}";
    }

    private String hotwords(String base, Map<String, String> query) throws IOException {
        List<String> words = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(dataDir, "feed/hotwords.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                words.add(line.trim());
            }
        }
        List<String> cards = names("feed", ".png");
        StringBuilder items = new StringBuilder();
        int i = 0;
        for (String word : page(words, query, 1, 50)) {
            String img = i < cards.size() ? base + "/files/feed/" + cards.get(i) + ".png" : "";
            append(items, "{\"keyword\":" + quote(word) + ",\"title\":" + quote(word) + ",\"img\":" + quote(img)
                    + ",\"isNew\":" + (i % 3 == 0) + ",\"isHot\":" + (i % 4 == 0) + ",\"color\":" + (i % 8)
                    + ",\"url\":\"\",\"type\":\"\"}");
            i++;
        }
        return "{\"card_title\":\"Trending\",\"items_data\":[" + items + "]}";
    }

    /** Word suggestions as SuggestEngine parses them, ["q",["word",...]]: the hotwords starting with q. */
    private String suggestions(String prefix) throws IOException {
        String q = prefix == null ? "" : prefix;
        StringBuilder words = new StringBuilder();
        for (String line : Files.readAllLines(new File(dataDir, "feed/hotwords.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && line.trim().toLowerCase(Locale.US).startsWith(q.toLowerCase(Locale.US))) {
                append(words, quote(line.trim()));
            }
        }
        return "[" + quote(q) + ",[" + words + "]]";
    }

    // ---------------------------------------------------------------------------------------
    // Weather, answered as Yahoo's YQL answers: {"query":{"results":...}}
    // ---------------------------------------------------------------------------------------

    private String weather(String yql) throws IOException {
        List<String[]> places = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dataDir, "weather/places.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                // woeid|name|admin1|admin2|country|timezone|latitude|longitude
                places.add(line.trim().split("\\|"));
            }
        }
        String results = "null";
        boolean celsius = yql != null && yql.contains("u='c'");
        Matcher coordinates = Pattern.compile("text=\"\\((-?[0-9.]+),(-?[0-9.]+)\\)\"").matcher(yql == null ? "" : yql);
        Matcher woeid = Pattern.compile("woeid=(\\d+)").matcher(yql == null ? "" : yql);
        Matcher text = Pattern.compile("geo\\.places where text=\"([^\"]*)\"").matcher(yql == null ? "" : yql);
        if (coordinates.find()) {
            double lat = Double.parseDouble(coordinates.group(1));
            double lon = Double.parseDouble(coordinates.group(2));
            String[] nearest = null;
            for (String[] place : places) {
                if (nearest == null || distance(place, lat, lon) < distance(nearest, lat, lon)) {
                    nearest = place;
                }
            }
            results = nearest == null ? "null" : channel(nearest, celsius);
        } else if (woeid.find()) {
            for (String[] place : places) {
                if (place[0].equals(woeid.group(1))) {
                    results = channel(place, celsius);
                }
            }
        } else if (text.find()) {
            StringBuilder found = new StringBuilder();
            for (String[] place : places) {
                if (place[1].toLowerCase(Locale.US).contains(text.group(1).toLowerCase(Locale.US))) {
                    append(found, "{\"woeid\":" + quote(place[0]) + ",\"name\":" + quote(place[1]) + ",\"admin1\":{\"content\":"
                            + quote(place[2]) + "},\"admin2\":{\"content\":" + quote(place[3]) + "},\"country\":{\"content\":"
                            + quote(place[4]) + "},\"timezone\":{\"content\":" + quote(place[5]) + "}}");
                }
            }
            results = found.length() == 0 ? "null" : "{\"place\":[" + found + "]}";
        }
        return "{\"query\":{\"results\":" + results + "}}";
    }

    private static double distance(String[] place, double lat, double lon) {
        double dLat = Double.parseDouble(place[6]) - lat;
        double dLon = Double.parseDouble(place[7]) - lon;
        return dLat * dLat + dLon * dLon;
    }

    /** A steady forecast made from the woeid, five days from today. */
    private static String channel(String[] place, boolean celsius) {
        // The forecast is computed from the hash of the woeid and today's weekday, so it is the
        // same for every request on a given day, unlike Yahoo's weather service, which reported
        // observed conditions and real forecasts.
        int seed = Math.abs(place[0].hashCode());
        String[] texts = {"Sunny", "Partly Cloudy", "Cloudy", "Showers"};
        int[] codes = {32, 30, 26, 11};
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        StringBuilder forecast = new StringBuilder();
        for (int d = 0; d < 5; d++) {
            int k = (seed + d) % texts.length;
            int low = toUnit(8 + (seed + d) % 10, celsius);
            append(forecast, "{\"day\":\"" + WEEK_DAYS[(today + d) % 7] + "\",\"low\":\"" + low + "\",\"high\":\""
                    + (low + (celsius ? 8 : 14)) + "\",\"text\":\"" + texts[k] + "\",\"code\":\"" + codes[k] + "\"}");
        }
        int k = seed % texts.length;
        return "{\"channel\":{\"location\":{\"woeid\":" + quote(place[0]) + ",\"city\":" + quote(place[1]) + ",\"region\":" + quote(" " + place[2])
                + ",\"country\":" + quote(place[4]) + "},\"units\":{\"temperature\":\"" + (celsius ? "C" : "F")
                + "\"},\"wind\":{\"direction\":\"" + (seed % 360) + "\",\"speed\":\"" + (5 + seed % 20)
                + "\"},\"atmosphere\":{\"humidity\":\"" + (40 + seed % 50) + "\",\"pressure\":\"1013.0\"},\"item\":{\"condition\":{\"code\":\""
                + codes[k] + "\",\"temp\":\"" + toUnit(12 + seed % 10, celsius) + "\",\"text\":\"" + texts[k]
                + "\"},\"forecast\":[" + forecast + "]}}}";
    }

    private static int toUnit(int celsiusValue, boolean celsius) {
        return celsius ? celsiusValue : Math.round(celsiusValue * 9 / 5f + 32);
    }

    // ---------------------------------------------------------------------------------------
    // The data folder
    // ---------------------------------------------------------------------------------------

    /** Base names of the files in folder ending in suffix, sorted. */
    private List<String> names(String folder, String suffix) {
        List<String> names = new ArrayList<String>();
        String[] files = new File(dataDir, folder).list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(suffix)) {
                    names.add(file.substring(0, file.length() - suffix.length()));
                }
            }
        }
        return names;
    }

    /** Fills an empty or missing data folder; a folder with files is left as it is. */
    static void fill(File dir) throws IOException {
        String[] present = dir.list();
        if (present != null && present.length > 0) {
            return;
        }
        int[] colors = {0xFF3F51B5, 0xFFE91E63, 0xFF009688, 0xFFFF9800, 0xFF795548, 0xFF607D8B};
        for (int i = 1; i <= 12; i++) {
            String name = String.format(Locale.US, "pattern%02d", i);
            int color = colors[i % colors.length];
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            for (int cell = 1; cell <= 9; cell++) {
                files.put("normal_" + cell + ".png", image(96, 96, 0, color, "png"));
                files.put("pressed_" + cell + ".png", image(96, 96, 0, 0xFFFFFFFF, "png"));
            }
            zip(new File(dir, "patterns/" + name + ".zip"), name, files);
            write(new File(dir, "patterns/" + name + ".png"), image(360, 640, 0xFF202020, color, "png"));
            write(new File(dir, "patterns/" + name + "_icon.png"), image(96, 96, 0xFF202020, color, "png"));
        }
        for (int i = 1; i <= 12; i++) {
            String name = String.format(Locale.US, "style%02d", i);
            int color = colors[i % colors.length];
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            files.put("style.json", ("{\"width\": 720, \"height\": 720, \"frame\": \"frame.png\", \"photos\": [{\"x\": 160,"
                    + " \"y\": 160, \"width\": 400, \"height\": 400, \"mask\": \"mask_0.png\"}]}").getBytes(StandardCharsets.UTF_8));
            files.put("frame.png", image(720, 720, color, 0x00000000, "png"));
            files.put("mask_0.png", image(400, 400, 0x00000000, 0xFF000000, "png"));
            files.put("preview.png", image(240, 240, color, 0xFFFFFFFF, "png"));
            zip(new File(dir, "styles/" + name + ".zip"), name, files);
            write(new File(dir, "styles/" + name + ".png"), image(240, 240, color, 0xFFFFFFFF, "png"));
        }
        for (String category : CATEGORIES) {
            for (int i = 1; i <= 20; i++) {
                write(new File(dir, String.format(Locale.US, "wallpapers/%s/%s%02d.jpg", category, category, i)),
                        image(360, 640, colors[i % colors.length], colors[(i + category.length()) % colors.length], "jpg"));
            }
        }
        StringBuilder words = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            String name = String.format(Locale.US, "card%02d", i);
            write(new File(dir, "feed/" + name + ".png"), image(320, 180, colors[i % colors.length], 0xFFFFFFFF, "png"));
            write(new File(dir, "feed/" + name + ".html"), ("<html><body><h1>News " + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            words.append("word ").append(i).append('\n');
        }
        write(new File(dir, "feed/hotwords.txt"), words.toString().getBytes(StandardCharsets.UTF_8));
        write(new File(dir, "weather/places.txt"), ("2459115|New York|New York|New York County|United States|America/New_York|40.71|-74.01\n"
                + "44418|London|England|Greater London|United Kingdom|Europe/London|51.51|-0.13\n"
                + "615702|Paris|Ile-de-France|Paris|France|Europe/Paris|48.86|2.35\n"
                + "1118370|Tokyo|Tokyo Prefecture|Tokyo|Japan|Asia/Tokyo|35.68|139.69\n").getBytes(StandardCharsets.UTF_8));
        write(new File(dir, "config.json"), ("{\"update_link\": \"\", \"update_notice\": 12, \"version_number\": 0,"
                + " \"applock_show\": true, \"search_show\": true, \"search_show_time\": 1}\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A background with a centred disc; alpha 0 colours stay clear. */
    static byte[] image(int width, int height, int background, int disc, String format) throws IOException {
        boolean jpg = "jpg".equals(format);
        BufferedImage image = new BufferedImage(width, height, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        int radius = Math.min(width, height) / 3;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx = x - width / 2;
                int dy = y - height / 2;
                image.setRGB(x, y, dx * dx + dy * dy <= radius * radius ? disc : background);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, jpg ? "jpg" : "png", out);
        return out.toByteArray();
    }

    /** A zip whose first entry is the folder name/, as the app's unzip takes the first folder. */
    private static void zip(File file, String name, Map<String, byte[]> files) throws IOException {
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            List<String> entries = new ArrayList<String>(files.keySet());
            java.util.Collections.sort(entries);
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(name + "/" + entry));
                zip.write(files.get(entry));
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Plumbing
    // ---------------------------------------------------------------------------------------

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void append(StringBuilder list, String item) {
        if (list.length() > 0) {
            list.append(',');
        }
        list.append(item);
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
