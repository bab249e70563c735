/*
 * Stand-in for the app's update server (a server that can't be had here). It serves
 * GET /Version/check from a folder holding one APK and its release note, release.properties
 * (version, force, remark): when the request's Version header is older than the note's version
 * it answers ret "0" with the note and data [{url, hash}] (the APK's URL on this server and its
 * Qiniu etag), otherwise ret "1". GET /<apk name> serves the APK itself.
 * Run: UpdateServer <folder> [port, default 80]
 */
package updateserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class UpdateServer implements HttpHandler {
    private final File folder;

    private UpdateServer(File folder) {
        this.folder = folder;
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new UpdateServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            File apk = findApk();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/Version/check")) {
                send(exchange, 200, "application/json", check(exchange, apk));
            } else if (apk != null && path.equals("/" + apk.getName())) {
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] check(HttpExchange exchange, File apk) throws IOException {
        Properties note = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(folder, "release.properties")), StandardCharsets.UTF_8)) {
            note.load(in);
        }
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode answer = mapper.createObjectNode();
        String version = note.getProperty("version");
        if (apk != null && compare(exchange.getRequestHeaders().getFirst("Version"), version) < 0) {
            answer.put("ret", "0").put("msg", "有新版本")
                    .put("force", note.getProperty("force", "0"))
                    .put("remark", note.getProperty("remark", ""))
                    .put("version", version);
            answer.putArray("data").addObject()
                    .put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + apk.getName())
                    .put("hash", Etag.file(apk));
        } else {
            answer.put("ret", "1").put("msg", "已是最新版本");
        }
        return mapper.writeValueAsBytes(answer);
    }

    private File findApk() {
        File[] apks = folder.listFiles((dir, name) -> name.endsWith(".apk"));
        return apks == null || apks.length == 0 ? null : apks[0];
    }

    /** Compares dotted versions number by number; a missing version counts as the oldest. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
