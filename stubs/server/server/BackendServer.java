// Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had:
// the HTTP server, a small working server written from the app's calls. The app posts a UTF-8
// x-www-form-urlencoded form to BASE_URL + "<path>.ashx" and parses the JSON answer with Gson. The
// data comes from seed.json and changes live in memory. Pictures are served at their own paths: a
// placeholder made at the start for each goods, and the uploaded heads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves each path through the handler registered for it in {@link #routes}. The server has a
 * single dispatcher thread, so handlers run one at a time and may change the seed data freely.
 */
public class BackendServer {
    /** The port the manifest's RELEASE_CHANNEL names. */
    public static final int DEFAULT_PORT = 8089;
    /** Where the goods' pictures are served, below the server's base URL. */
    static final String PICTURE_PATH = "picture/goods/";
    /** The colour of the solid circle on a white ground that is each goods' placeholder picture. */
    public static final int PLACEHOLDER_SHAPE = 0x84C342;

    /** Answers one path from the request's form fields. */
    interface Handler {
        Answer handle(Map<String, String> form);
    }

    private final Gson                 gson   = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final StartApi   start;
    private final Seed       seed;

    private BackendServer(int port) throws IOException {
        seed = Seed.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        seed.base_url = getBaseUrl();
        start = new StartApi(seed);
        byte[] placeholder = placeholder();
        for (Seed.Goods goods : seed.goods) {
            goods.goods_image = seed.putPicture(PICTURE_PATH + goods.goods_id + ".png", placeholder);
        }
        UserApi user = new UserApi(seed);
        GoodsApi goods = new GoodsApi(seed);
        FavouriteApi favourite = new FavouriteApi(seed);
        OrderApi order = new OrderApi(seed);
        OrderListApi orderList = new OrderListApi(seed);
        OrderActionApi orderAction = new OrderActionApi(seed);
        routes.put("Purchase/Employee/Login.ashx", start::login);
        routes.put("Common/APPUpdate.ashx", start::appUpdate);
        routes.put("Purchase/User/userInfo.ashx", user::userInfo);
        routes.put("Purchase/User/changeUserInfo.ashx", user::changeUserInfo);
        routes.put("Common/UploadHeadImage.ashx", user::uploadHeadImage);
        routes.put("Purchase/user/changePassword.ashx", user::changePassword);
        routes.put("Purchase/user/changePayPassword.ashx", user::changePayPassword);
        routes.put("Purchase/User/resetPayPassWord.ashx", user::resetPayPassword);
        routes.put("Purchase/user/CheckPayPassword.ashx", user::checkPayPassword);
        routes.put("Common/MessageCenter.ashx", user::messageCenter);
        routes.put("Common/SeeMessage.ashx", user::seeMessage);
        routes.put("Purchase/Money/MyTransaction.ashx", user::myTransaction);
        routes.put("Purchase/Goods/goodsSortList.ashx", goods::goodsSortList);
        routes.put("Purchase/Goods/goodslist.ashx", goods::goodsList);
        routes.put("Goods/Collect/OftenBuyRefresh.ashx", favourite::oftenBuyRefresh);
        routes.put("Purchase/Goods/AddOftenBuy.ashx", favourite::addOftenBuy);
        routes.put("Purchase/Goods/OftenBuyCancel.ashx", favourite::oftenBuyCancel);
        routes.put("Purchase/Goods/OftenBuyGoodslist.ashx", favourite::oftenBuyGoodsList);
        routes.put("Purchase/Goods/OftenBuyGoodsCategoryList.ashx", favourite::oftenBuyGoodsCategoryList);
        routes.put("Purchase/Goods/FlashSaleList.ashx", goods::flashSaleList);
        routes.put("Purchase/Goods/goodsInfo.ashx", goods::goodsInfo);
        routes.put("Purchase/Goods/FlashSaleInfo.ashx", goods::flashSaleInfo);
        routes.put("Purchase/Order/ConfirmOrderInfo.ashx", order::confirmOrderInfo);
        routes.put("Purchase/Employee/SubmitOrder.ashx", order::submitOrder);
        routes.put("Purchase/Order/SubmitOrder.ashx", order::submitOrder);
        routes.put("Purchase/Goods/GetNewstGoodsPrice.ashx", order::getNewestGoodsPrice);
        routes.put("Purchase/Order/DealListNew.ashx", orderList::dealListNew);
        routes.put("Purchase/Order/DealDetailList.ashx", orderList::dealDetailList);
        routes.put("Purchase/order/confirmOrderCount.ashx", orderList::confirmOrderCount);
        routes.put("Purchase/order/cancleOrder.ashx", orderAction::cancelOrder);
        routes.put("Purchase/Order/SetDeleteOrder.ashx", orderAction::setDeleteOrder);
        routes.put("Purchase/Cart/addbuy.ashx", orderAction::addBuy);
        routes.put("Purchase/Order/GetPayMultiDealInfo.ashx", orderAction::getPayMultiDealInfo);
        routes.put("Purchase/order/getDealMultiStateCount.ashx", orderAction::getDealMultiStateCount);
        routes.put("Purchase/Pay/YuEPay.ashx", orderAction::payByYuE);
        routes.put("Purchase/Pay/CashPay.ashx", orderAction::payByCash);
        routes.put("Purchase/Pay/WeiXinPay.ashx", orderAction::payByWeiXin);
        routes.put("Purchase/Pay/AliPay.ashx", orderAction::payByAli);

        http.createContext("/", this::serve);
        http.createContext("/" + StartApi.APK_PATH, this::download);
        http.createContext("/" + PICTURE_PATH, this::picture);
        http.createContext("/" + UserApi.HEAD_PATH, this::picture);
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

    /**
     * Makes version the app's current release, forced or not, with its HTML description; the
     * version check then names a new package made for it, served by this server. A null version
     * leaves the version out of the check's answer.
     */
    public void setAppVersion(String version, boolean force, String description) {
        start.release(version, force, description);
    }

    /** Every order, the seed's first, as a JSON array shaped like seed.json's orders; for tests. */
    public String orders() {
        return gson.toJson(seed.orders);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = path(exchange);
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
        send(exchange, gson.toJson(answer.toJson(path)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Sends the current release's package, or 404 for any other path. */
    private void download(HttpExchange exchange) throws IOException {
        send(exchange, start.apk(path(exchange)), "application/vnd.android.package-archive");
    }

    /** Sends the picture kept at the path, or 404 when there is none. */
    private void picture(HttpExchange exchange) throws IOException {
        byte[] picture = seed.pictures.get(path(exchange));
        send(exchange, picture, picture == null ? null
                : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture)));
    }

    /** The request's path without its leading "/". */
    private static String path(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().replaceFirst("^/+", "");
    }

    /** Sends body as contentType with 200, or 404 when body is null. */
    private static void send(HttpExchange exchange, byte[] body, String contentType) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small PNG of one solid circle, the picture of every goods. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 120, 120);
        graphics.setColor(new Color(PLACEHOLDER_SHAPE));
        graphics.fillOval(10, 10, 100, 100);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
