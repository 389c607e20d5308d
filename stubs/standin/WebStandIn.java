package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The web stand-in: the video sites, the TikTok meta service and the Twitter saver page can't be
 * reached here, so this one program answers for all of them, over HTTPS on 127.0.0.1:443 and HTTP
 * on 127.0.0.1:80 (stubs/hosts points their names here). It serves the files of the folder in
 * -Dstandin.root as folder/host/path, index.html for a folder, and computes two answers from that
 * folder: the meta service gives the watermark-free URL of a TikTok video kept under
 * v16m.tiktokcdn.com, and the saver page links a tweet's videos kept under
 * video.twimg.com/ext_tw_video/tweet-id/vid/WIDTHxHEIGHT/. Its key is in -Dstandin.keystore.
 */
public final class WebStandIn {
    private static final String PASSWORD = "changeit";
    private static final Pattern LINK = Pattern.compile("\"link\"\\s*:\\s*\"([^\"]*)\"");

    private final Path root;

    private WebStandIn(Path root) {
        this.root = root;
    }

    /** Starts the stand-in once for this process; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.running") != null) {
            return;
        }
        WebStandIn standIn = new WebStandIn(root());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", standIn::handle);
            server.start();
        }
        System.setProperty("standin.running", "true");
    }

    /** The folder the stand-in serves. */
    public static Path root() {
        return Paths.get(System.getProperty("standin.root", "target/web")).toAbsolutePath();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Web stand-in serving " + root() + " on 127.0.0.1:443 and 127.0.0.1:80");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        int status = 200;
        if (host.equals("video-meta.example") && path.equals("/api/getVideoMeta")) {
            body = videoMeta(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            type = "application/json";
        } else if (host.equals("twsaver.com") && path.equals("/twitter.php")) {
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            body = saverPage(query.substring(query.indexOf("url=") + 4));
        } else {
            Path file = root.resolve(host).resolve(path.substring(1)).normalize();
            if (Files.isDirectory(file)) {
                file = file.resolve("index.html");
            }
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                // Range headers are ignored and the whole file is sent with status 200, where
                // video CDNs answer byte ranges with 206.
                body = Files.readAllBytes(file);
                if (file.toString().endsWith(".mp4")) {
                    type = "video/mp4";
                }
            } else {
                body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The meta service: the video of the link's last path segment, or a reply without a URL. */
    private byte[] videoMeta(String request) throws IOException {
        Matcher link = LINK.matcher(request);
        String id = link.find() ? lastSegment(link.group(1)) : "";
        List<Path> videos = videos(root.resolve("v16m.tiktokcdn.com"), name -> name.equals(id + ".mp4"));
        String reply = videos.isEmpty() ? "{\"message\":\"no video for this link\"}"
                : "{\"videoUrlNoWaterMark\":\"" + url(videos.get(0)) + "?video_id=" + id + "\"}";
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    /** The saver page: a link for each of the tweet's videos, High Definition from 720 lines up. */
    private byte[] saverPage(String tweetUrl) throws IOException {
        Path folder = root.resolve("video.twimg.com/ext_tw_video").resolve(lastSegment(tweetUrl));
        List<Path> videos = videos(folder, name -> name.endsWith(".mp4"));
        videos.sort(Comparator.comparingInt(WebStandIn::height).reversed());
        StringBuilder page = new StringBuilder("<html><head><title>Twitter video saver</title></head><body>\n");
        if (videos.isEmpty()) {
            page.append("<p>This tweet has no video.</p>\n");
        }
        for (Path video : videos) {
            page.append(height(video) >= 720
                    ? "<a href=\"" + url(video) + "\">High Definition</a>\n"
                    : "<a href=\"#\" onclick=\"save('" + url(video) + "')\">Medium Quality</a>\n");
        }
        return page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The files under folder whose names pass the test, in path order. */
    private static List<Path> videos(Path folder, Predicate<String> name) throws IOException {
        if (!Files.isDirectory(folder)) {
            return new ArrayList<>();
        }
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(f -> Files.isRegularFile(f) && name.test(f.getFileName().toString()))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** The height in a WIDTHxHEIGHT folder name, or 0. */
    private static int height(Path video) {
        String size = video.getParent().getFileName().toString();
        return size.matches("\\d+x\\d+") ? Integer.parseInt(size.substring(size.indexOf('x') + 1)) : 0;
    }

    private String url(Path file) {
        Path relative = root.relativize(file);
        return "https://" + relative.toString().replace('\\', '/');
    }

    private static String lastSegment(String url) {
        String path = url.replaceFirst("[?#].*$", "").replaceFirst("/+$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
