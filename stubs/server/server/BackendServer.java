// Backend replacement for the app's HTTP backend, which can't be had: a small working server written
// from the app's calls. The app posts a UTF-8 x-www-form-urlencoded form to BASE_URL + "<path>.ashx"
// and parses the JSON answer with Gson. The data comes from seed.json and changes live in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves each path through the handler registered for it in {@link #routes}. The server has a
 * single dispatcher thread, so handlers run one at a time and may change the seed data freely.
 */
public class BackendServer {
    /** The port the manifest's RELEASE_CHANNEL names. */
    public static final int DEFAULT_PORT = 8089;

    /** Answers one path from the request's form fields. */
    interface Handler {
        Answer handle(Map<String, String> form);
    }

    private final Gson                 gson   = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        Seed seed = Seed.load();
        StartApi start = new StartApi(seed);
        UserApi user = new UserApi(seed);
        GoodsApi goods = new GoodsApi(seed);
        routes.put("Purchase/Employee/Login.ashx", start::login);
        routes.put("Common/APPUpdate.ashx", start::appUpdate);
        routes.put("Purchase/User/userInfo.ashx", user::userInfo);
        routes.put("Purchase/Goods/goodsSortList.ashx", goods::goodsSortList);
        routes.put("Purchase/Goods/goodslist.ashx", goods::goodsList);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for AppContext.url: "http://127.0.0.1:&lt;port&gt;/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Answer answer;
        try {
            Map<String, String> form = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), form);
            readForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            Handler handler = routes.get(path);
            answer = handler == null ? Answer.fail(Answer.UNKNOWN_PATH, "接口不存在") : handler.handle(form);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.fail(Answer.SERVER_ERROR, "服务器内部错误");
        }
        byte[] body = gson.toJson(answer.toJson(path)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                form.put(decode(name), decode(value));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: the optional argument is the port (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("Backend replacement listening on " + server.getBaseUrl());
    }
}
