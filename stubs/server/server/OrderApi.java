package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * Confirming and placing orders, and the current prices of cart goods. goods_array is the JSON
 * array the app sends: [{"goods_id","goods_attr_id","goods_count","supplier_memo","TFlashSaleID"}].
 */
final class OrderApi extends Api {
    /** The answer's code when the goods, the delivery time or a supplier's minimum forbid the order. */
    static final int ORDER_REFUSED = 120;

    OrderApi(Seed seed) {
        super(seed);
    }

    /**
     * Purchase/Order/ConfirmOrderInfo.ashx: user_id, goods_array,
     * port_password = md5(security_key + user_id), signed by any enabled employee of the user (no
     * employee_id). The goods lines at today's prices with the totals per tier, where to deliver,
     * the delivery times and the invoice contents offered.
     */
    Answer confirmOrderInfo(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuseUnnamed(form, userId);
        if (refused != null) {
            return refused;
        }
        List<Order.Line> lines;
        try {
            lines = lines(param(form, "goods_array"));
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        Seed.User user = seed.user(userId);
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("receive_name", user.constacts_name);
        backinfo.addProperty("receive_phone", user.mobile_phone);
        backinfo.addProperty("receive_address", user.address);
        JsonArray invoices = new JsonArray();
        for (String content : seed.invoice_contents) {
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoice_name", content);
            invoices.add(invoice);
        }
        backinfo.add("invoice_list", invoices);
        JsonArray sendTimes = new JsonArray();
        for (Seed.SendTime sendTime : seed.send_times) {
            JsonObject time = new JsonObject();
            time.addProperty("send_time_id", sendTime.send_time_id);
            time.addProperty("send_time_name", sendTime.send_time_name);
            sendTimes.add(time);
        }
        backinfo.add("send_time_list", sendTimes);
        JsonArray goods = new JsonArray();
        for (Order.Line line : lines) {
            goods.add(goodsInfo(line));
        }
        backinfo.add("goods_info_list", goods);
        for (int grade = 0; grade < TIERS.length; grade++) {
            BigDecimal money = BigDecimal.ZERO;
            BigDecimal min = BigDecimal.ZERO;
            BigDecimal max = BigDecimal.ZERO;
            for (Order.Line line : lines) {
                money = money.add(line.money(grade));
                min = min.add(line.minMoney(grade));
                max = max.add(line.maxMoney(grade));
            }
            backinfo.addProperty("goods_" + TIERS[grade] + "_totalmoney", cents(money));
            backinfo.addProperty("goods_" + TIERS[grade] + "_mintotalMoney", cents(min));
            backinfo.addProperty("goods_" + TIERS[grade] + "_maxtotalMoney", cents(max));
            if (grade == 0) {
                backinfo.addProperty("goods_total_money", cents(money));
                backinfo.addProperty("goods_total_minGeneralMoney", cents(min));
                backinfo.addProperty("goods_total_maxGeneralMoney", cents(max));
            }
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Employee/SubmitOrder.ashx: user_id, employee_id, goods_array, order_device,
     * port_password = md5(security_key + user_id); from the confirm screen also send_time_id,
     * invoice_type, invoice_head, invoice, invoice_content, invoice_memo and memo. Also
     * Purchase/Order/SubmitOrder.ashx, which sends send_time_id, invoice and memo, and no
     * invoice_type: an invoice (unit name) then asks for a paper invoice. Stores one order per
     * supplier, awaiting review, and answers their [{deal_id, deal_state_tag}].
     */
    Answer submitOrder(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), null);
        if (refused != null) {
            return refused;
        }
        try {
            return Answer.ok(place(form));
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
    }

    /**
     * Purchase/Goods/GetNewstGoodsPrice.ashx: user_id, employee_id,
     * goods_array = [{"goods_id","goods_attr_id"}], port_password = md5(security_key + user_id).
     * One GoodsList row per goods attribute still in the catalogue, at its ordinary prices.
     */
    Answer getNewestGoodsPrice(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), null);
        if (refused != null) {
            return refused;
        }
        JsonArray asked;
        try {
            asked = array(param(form, "goods_array"));
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        JsonArray backinfo = new JsonArray();
        for (JsonElement element : asked) {
            JsonObject item = element.getAsJsonObject();
            Seed.Goods goods = seed.goods(text(item, "goods_id"));
            Seed.Attr attr = goods == null ? null : goods.attr(text(item, "goods_attr_id"));
            if (attr != null) {
                backinfo.add(goodsRow(goods, attr));
            }
        }
        return Answer.ok(backinfo);
    }

    /**
     * Stores the form's goods as one order per supplier, in the order the suppliers first appear.
     * Each supplier's goods must come to its minimum (ordinary prices, least weight). An empty
     * send_time_id takes the first delivery time.
     */
    private JsonArray place(Map<String, String> form) {
        List<Order.Line> lines = lines(param(form, "goods_array"));
        Seed.SendTime sendTime = sendTime(param(form, "send_time_id"));
        Map<String, List<Order.Line>> bySupplier = new LinkedHashMap<>();
        Map<String, String> supplierMemos = new LinkedHashMap<>();
        JsonArray asked = array(param(form, "goods_array"));
        for (int i = 0; i < lines.size(); i++) {
            String supplierId = seed.goods(lines.get(i).goods_id).supplier_id;
            bySupplier.computeIfAbsent(supplierId, id -> new ArrayList<>()).add(lines.get(i));
            String memo = text(asked.get(i).getAsJsonObject(), "supplier_memo");
            if (!memo.isEmpty()) {
                supplierMemos.putIfAbsent(supplierId, memo);
            }
        }
        for (Map.Entry<String, List<Order.Line>> group : bySupplier.entrySet()) {
            Seed.Supplier supplier = seed.supplier(group.getKey());
            BigDecimal least = BigDecimal.ZERO;
            for (Order.Line line : group.getValue()) {
                least = least.add(line.minMoney(0));
            }
            if (least.compareTo(BigDecimal.valueOf(supplier.supplier_mini_buy_money)) < 0) {
                BigDecimal minimum = BigDecimal.valueOf(supplier.supplier_mini_buy_money).setScale(2, RoundingMode.HALF_UP);
                throw new Refusal(supplier.supplier_name + "未达起送金额" + minimum.toPlainString() + "元");
            }
        }
        String invoice = param(form, "invoice");
        String invoiceType = param(form, "invoice_type");
        Date now = new Date();
        JsonArray placed = new JsonArray();
        for (Map.Entry<String, List<Order.Line>> group : bySupplier.entrySet()) {
            Order order = new Order();
            order.deal_id = nextDealId();
            order.deal_sn = "CG" + new SimpleDateFormat("yyyyMMdd").format(now) + order.deal_id;
            order.user_id = param(form, "user_id");
            order.employee_id = param(form, "employee_id");
            order.supplier_id = group.getKey();
            order.dealState = Order.AWAITING_REVIEW;
            order.order_device = number(param(form, "order_device"), 0);
            order.operate_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            order.boss_confirm_time = order.send_time = order.receive_time = order.confirmer_id = order.cancel_time = order.pay_time = "";
            order.send_time_id = sendTime.send_time_id;
            order.sendTime_type_name = sendTime.send_time_name;
            order.invoice_type = invoiceType.isEmpty() ? (invoice.isEmpty() ? 0 : 1) : number(invoiceType, 0);
            order.invoice_head = param(form, "invoice_head");
            order.invoice = invoice;
            order.invoice_content = param(form, "invoice_content");
            order.invoice_memo = param(form, "invoice_memo");
            order.memo = param(form, "memo");
            order.supplier_memo = supplierMemos.getOrDefault(group.getKey(), "");
            order.goods_list = group.getValue();
            for (int i = 0; i < order.goods_list.size(); i++) {
                order.goods_list.get(i).dealDetail_id = order.deal_id + "-" + (i + 1);
            }
            seed.orders.add(order);
            JsonObject deal = new JsonObject();
            deal.addProperty("deal_id", order.deal_id);
            deal.addProperty("deal_state_tag", order.stateTag());
            placed.add(deal);
        }
        return placed;
    }

    /**
     * The goods_array's lines at today's prices, the flash price for goods still on the flash sale
     * named. Refused when it is empty, names goods not in the catalogue or out of stock, or a count
     * that is not positive.
     */
    private List<Order.Line> lines(String goodsArray) {
        JsonArray asked = array(goodsArray);
        if (asked.size() == 0) {
            throw new Refusal("请选择要购买的商品");
        }
        List<Order.Line> lines = new ArrayList<>();
        for (JsonElement element : asked) {
            JsonObject item = element.getAsJsonObject();
            Seed.Goods goods = seed.goods(text(item, "goods_id"));
            Seed.Attr attr = goods == null ? null : goods.attr(text(item, "goods_attr_id"));
            if (attr == null) {
                throw new Refusal("商品不存在或已下架");
            }
            if (goods.is_defect == 1) {
                throw new Refusal(goods.goods_name + "已缺货");
            }
            double count = item.has("goods_count") ? item.get("goods_count").getAsDouble() : 0;
            if (count <= 0) {
                throw new Refusal(goods.goods_name + "的数量有误");
            }
            Order.Line line = new Order.Line();
            line.goods_id = goods.goods_id;
            line.goods_attr_id = attr.goods_attr_id;
            line.goods_name = goods.goods_name;
            line.goods_property = attr.goods_attr;
            line.goods_unitBuy = goods.goods_unit_buy;
            line.goods_unitSale = goods.goods_unit_sale;
            line.goods_count = count;
            line.goods_change_rate = goods.goods_change_rate;
            line.is_weighing = goods.is_weighing;
            line.min_weight = goods.min_weight;
            line.max_weight = goods.max_weight;
            String flashSaleId = text(item, "TFlashSaleID");
            if (attr.flash_sale != null && attr.flash_sale.TFlashSaleID.equals(flashSaleId)) {
                line.prices = attr.flash_sale.prices();
                line.TFlashSaleID = flashSaleId;
            } else {
                line.prices = attr.prices.clone();
            }
            lines.add(line);
        }
        return lines;
    }

    /** One line as a ConfirmOrderInfo goods_info_list entry; the app reads goods_count as an int. */
    private JsonObject goodsInfo(Order.Line line) {
        Seed.Supplier supplier = seed.supplier(seed.goods(line.goods_id).supplier_id);
        JsonObject info = new JsonObject();
        info.addProperty("goods_id", line.goods_id);
        info.addProperty("goods_name", line.goods_name);
        info.addProperty("goods_image", seed.goods(line.goods_id).goods_image);
        info.addProperty("goods_attr_id", line.goods_attr_id);
        info.addProperty("goods_attr", line.goods_property);
        info.addProperty("goods_unit_sale", line.goods_unitSale);
        info.addProperty("goods_unit_buy", line.goods_unitBuy);
        addPrices(info, line.prices, LINE_PRICES);
        info.addProperty("goods_price", cents(line.money(0)));
        info.addProperty("goods_count", Math.round(line.goods_count));
        info.addProperty("IsWeighing", line.is_weighing);
        info.addProperty("min_weight", line.min_weight);
        info.addProperty("max_weight", line.max_weight);
        info.addProperty("goods_change_rate", line.goods_change_rate);
        info.addProperty("supplier_id", supplier.supplier_id);
        info.addProperty("supplier_name", supplier.supplier_name);
        return info;
    }

    /** The delivery time with that id, the first one for ""; refused for an id not offered. */
    private Seed.SendTime sendTime(String sendTimeId) {
        if (sendTimeId.isEmpty()) {
            return seed.send_times.get(0);
        }
        for (Seed.SendTime sendTime : seed.send_times) {
            if (sendTime.send_time_id.equals(sendTimeId)) {
                return sendTime;
            }
        }
        throw new Refusal("送达时间无效");
    }

    /** One more than the largest deal_id so far (deal ids are numbers). */
    private String nextDealId() {
        long last = 0;
        for (Order order : seed.orders) {
            last = Math.max(last, Long.parseLong(order.deal_id));
        }
        return String.valueOf(last + 1);
    }

    /** The JSON array in a form field; refused when it is not one. */
    private static JsonArray array(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refusal("商品数据有误");
        }
    }

    /** A string member of a goods_array item, "" when absent or null. */
    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
