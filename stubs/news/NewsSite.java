// Stand-in for the news site's home page (baobao.sohu.com) that HomeViewModel.getSohuNews fetches:
// serves at "/" a page of div.news-box blocks in the markup that code parses, built from a small data
// file (one item a line: title|link|author|epoch-millis|image-url), each item's link path as a small
// article page for NewsDetailActivity, and each image path as a small generated PNG.
// Run with the JDK alone: java stubs/news/NewsSite.java [port] [datafile]
// (port 80 and stubs/news/news.txt, or the news.txt beside this file, by default).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Loads the item lines once at startup and serves them all from one root handler on the JDK's
 * built-in HTTP server; a line counts as an item only if it splits into exactly five fields and
 * does not start with #. A request for "/" gets the home page. Any other path is checked against
 * each item in file order, first its link path and then its image path, so the first match wins
 * and anything else gets a 404. Each generated image is tinted by its item's index.
 */
public class NewsSite {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/news/news.txt");
        if (args.length < 2 && !Files.exists(file) && System.getProperty("jdk.launcher.sourcefile") != null) {
            file = Paths.get(System.getProperty("jdk.launcher.sourcefile")).toAbsolutePath().resolveSibling("news.txt");
        }
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f.length == 5 && !line.startsWith("#")) items.add(f);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, items));
        server.start();
        System.out.println("news stand-in on port " + port + ", " + items.size() + " items from " + file);
    }

    static void handle(HttpExchange exchange, List<String[]> items) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/")) {
            send(exchange, 200, "text/html; charset=utf-8", home(items).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);
            if (path.equals(pathOf(item[1]))) {
                send(exchange, 200, "text/html; charset=utf-8", article(item).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals(pathOf(item[4]))) {
                send(exchange, 200, "image/png", picture(i));
                return;
            }
        }
        send(exchange, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
    }

    static String home(List<String[]> items) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>母婴频道</title></head><body>\n<div class=\"news-list\">\n");
        for (String[] f : items) {
            page.append("<div class=\"news-box\">\n")
                .append("  <h4><a href=\"").append(esc(f[1])).append("\" target=\"_blank\">").append(esc(f[0])).append("</a></h4>\n");
            if (!f[4].isEmpty()) {
                page.append("  <div class=\"pic img-do left\"><a href=\"").append(esc(f[1])).append("\"><img src=\"")
                    .append(esc(f[4])).append("\" alt=\"\"></a></div>\n");
            }
            page.append("  <div class=\"other\"><span class=\"name\">").append(esc(f[2])).append("</span> ")
                .append("<span class=\"time\" data-val=\"").append(esc(f[3])).append("\">").append(esc(date(f[3])))
                .append("</span></div>\n</div>\n");
        }
        return page.append("</div>\n</body></html>\n").toString();
    }

    static String article(String[] f) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(f[0]) + "</title></head><body>\n"
                + "<h1>" + esc(f[0]) + "</h1>\n<p>" + esc(f[2]) + " · " + esc(date(f[3])) + "</p>\n"
                + "<p>本文为示例新闻站的演示文章。</p>\n</body></html>\n";
    }

    static byte[] picture(int index) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((index * 0.17f) % 1f, 0.3f, 1f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // "//host/a/1" and "http://host/a/1" both give "/a/1"
    static String pathOf(String link) {
        if (link.isEmpty()) return null;
        return URI.create(link.startsWith("//") ? "http:" + link : link).getPath();
    }

    static String date(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
