package server;

import com.calmeria.employee.base.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * Base of the path handlers: form access and the port_password check. The app signs a request as
 * md5(key + data), where data is the fields its presenter concatenates and key is the employee's
 * security_key after login, or BasePresenter.securityCode before it. Also the helpers the handlers
 * share: money, paging, and the catalogue's JSON shapes.
 */
abstract class Api {
    /** The answer's code for a field value the server does not accept. */
    static final int BAD_VALUE = 104;

    /** The money tiers the answers total, by user grade 0-3. */
    static final String[] TIERS = {"com", "vip", "gold", "svip"};

    /** The names of the four prices (ordinary, vip, gold, svip) in goods rows, goods details and order lines. */
    static final String[] ROW_PRICES    = {"goods_price", "goods_vip", "goods_gold", "goods_svip"};
    static final String[] DETAIL_PRICES = {"goods_price", "goods_price_vip", "goods_price_gold", "goods_price_platinum"};
    static final String[] LINE_PRICES   = {"goods_comprice", "goods_vip", "goods_gold", "goods_svip"};

    protected final Seed seed;

    Api(Seed seed) {
        this.seed = seed;
    }

    /** A reason a request cannot be done; the handlers answer it with their own refusal code. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /** A form field, or "" when it was not sent. */
    static String param(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** The form with user_id set to the user a request names under another field. */
    static Map<String, String> withUserId(Map<String, String> form, String userId) {
        Map<String, String> named = new HashMap<>(form);
        named.put("user_id", userId);
        return named;
    }

    /** Whether a request made before login carries port_password = md5(securityCode + data). */
    static boolean signedBeforeLogin(Map<String, String> form, String data) {
        return md5(BasePresenter.securityCode + data).equals(param(form, "port_password"));
    }

    /**
     * The enabled employee named by the form's employee_id whose security_key signs the request as
     * port_password = md5(security_key + data), or null.
     */
    private Seed.Employee signer(Map<String, String> form, String data) {
        Seed.Employee employee = seed.employee(param(form, "employee_id"));
        if (employee == null || !employee.enabled
                || !md5(employee.security_key + data).equals(param(form, "port_password"))) {
            return null;
        }
        return employee;
    }

    /**
     * The failure, carrying the given backinfo (none if null), for a request that no employee of
     * its user_id signed with md5(security_key + data); null for a signed request.
     */
    Answer refuse(Map<String, String> form, String data, JsonElement backinfo) {
        Seed.Employee employee = signer(form, data);
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误", backinfo);
        }
        if (!employee.user_id.equals(param(form, "user_id"))) {
            return Answer.fail(Answer.NOT_ALLOWED, "无权访问该用户的数据", backinfo);
        }
        return null;
    }

    /**
     * For a request without employee_id: the enabled employee of the form's user_id whose
     * security_key signs it as port_password = md5(security_key + data), or null.
     */
    Seed.Employee userSigner(Map<String, String> form, String data) {
        for (Seed.Employee employee : seed.employees) {
            if (employee.enabled && employee.user_id.equals(param(form, "user_id"))
                    && md5(employee.security_key + data).equals(param(form, "port_password"))) {
                return employee;
            }
        }
        return null;
    }

    /**
     * The failure for a request without employee_id that no enabled employee of its user_id signed
     * with md5(security_key + data); null if one did.
     */
    Answer refuseUnnamed(Map<String, String> form, String data) {
        return userSigner(form, data) == null ? Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误") : null;
    }

    /** 32 lowercase hex digits of the md5 of the UTF-8 text. */
    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** 32 lowercase hex digits of the md5 of the bytes. */
    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A whole number in the text, or otherwise when it is not one. */
    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The rows of the form's page (from 1) of pagination rows each, or null when those are not positive numbers. */
    static <T> List<T> page(List<T> rows, Map<String, String> form) {
        int page = number(param(form, "page"), 0);
        int pagination = number(param(form, "pagination"), 0);
        return page < 1 || pagination < 1 ? null : page(rows, page, pagination);
    }

    /** The rows of the page (from 1) of pagination rows each. */
    static <T> List<T> page(List<T> rows, int page, int pagination) {
        int from = (int) Math.min(rows.size(), (long) (page - 1) * pagination);
        return rows.subList(from, Math.min(rows.size(), from + pagination));
    }

    /** The time now as the answers give times, "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The exact decimal of the number as it is written. */
    static BigDecimal decimal(double value) {
        return new BigDecimal(Double.toString(value));
    }

    /** Money rounded to cents, as a number. */
    static double cents(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Adds the prices of the four grades (ordinary, vip, gold, svip) under the names given. */
    static void addPrices(JsonObject json, double[] prices, String... names) {
        for (int grade = 0; grade < names.length; grade++) {
            json.addProperty(names[grade], prices[grade]);
        }
    }

    /** A first category with the second categories given, in the goodsSortList shape. */
    static JsonObject category(Seed.FirstCategory first, List<Seed.SecondCategory> seconds) {
        JsonArray children = new JsonArray();
        for (Seed.SecondCategory second : seconds) {
            JsonObject child = new JsonObject();
            child.addProperty("second_category_id", second.second_category_id);
            child.addProperty("second_category_caption", second.second_category_caption);
            child.addProperty("second_category_orders", second.second_category_orders);
            children.add(child);
        }
        JsonObject category = new JsonObject();
        category.addProperty("first_category_id", first.first_category_id);
        category.addProperty("first_category_caption", first.first_category_caption);
        category.addProperty("first_category_orders", first.first_category_orders);
        category.add("first_category_childrens", children);
        return category;
    }

    /** One catalogue row as a GoodsList.BackinfoBean, with the categories it is listed in. */
    JsonObject goodsRow(Seed.Listing listing) {
        JsonObject row = goodsRow(listing.goods, listing.attr);
        row.addProperty("goods_sort_id_parent", listing.first.first_category_id);
        row.addProperty("goods_sort_id", listing.second.second_category_id);
        row.addProperty("goods_sort_name", listing.second.second_category_caption);
        row.addProperty("goods_sn", listing.goods.goods_sn);
        row.addProperty("goods_synopsis", listing.goods.goods_synopsis);
        return row;
    }

    /** One goods attribute as a GoodsList.BackinfoBean without its categories, at its own prices. */
    JsonObject goodsRow(Seed.Goods goods, Seed.Attr attr) {
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", goods.goods_id);
        row.addProperty("goods_name", goods.goods_name);
        row.addProperty("goods_image", goods.goods_image);
        row.addProperty("goods_attr_id", attr.goods_attr_id);
        row.addProperty("goods_attr", attr.goods_attr);
        row.addProperty("goods_unit_buy", goods.goods_unit_buy);
        row.addProperty("goods_unit_sale", goods.goods_unit_sale);
        addPrices(row, attr.prices, ROW_PRICES);
        row.addProperty("is_defect", goods.is_defect);
        row.addProperty("is_weighing", goods.is_weighing);
        row.addProperty("min_weight", goods.min_weight);
        row.addProperty("max_weight", goods.max_weight);
        row.addProperty("goods_change_rate", goods.goods_change_rate);
        row.addProperty("supplier_id", supplier.supplier_id);
        row.addProperty("supplier_name", supplier.supplier_name);
        row.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return row;
    }
}
