package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * A user's orders as the order screens (search_tag 7 awaiting review, 8 reviewed) and the
 * inspection screens (0 sent and awaiting inspection, 9 inspected) list them, one order's detail,
 * and the inspector's receipt of a sent order.
 */
final class OrderListApi extends Api {
    /** The inspection lists' search_tag of sent orders, and of inspected ones. */
    private static final int TAG_SENT      = 0;
    private static final int TAG_INSPECTED = 9;

    /** The detail's dealState_name of each dealState (1-5). */
    private static final String[] STATE_NAMES = {"", "待审核", "已审核", "待验货", "已验货", "已取消"};

    OrderListApi(Seed seed) {
        super(seed);
    }

    /**
     * Purchase/Order/DealListNew.ashx: user_id, employee_id, search_tag, page (from 1), pagination,
     * port_password = md5(security_key + user_id). One page of the user's orders in the list that
     * search_tag names (see {@link Order}), deleted ones left out, newest first. Each row carries
     * the search_tag as deal_stateTag; its dealState is 1 for the orders the list waits on (awaiting
     * review in the order lists, sent in the inspection lists), otherwise the order's state.
     */
    Answer dealListNew(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId, null);
        if (refused != null) {
            return refused;
        }
        int tag = number(param(form, "search_tag"), -1);
        if (tag != Order.TAG_AWAITING_REVIEW && tag != Order.TAG_REVIEWED && tag != TAG_SENT && tag != TAG_INSPECTED) {
            return Answer.fail(BAD_VALUE, "查询类型有误");
        }
        List<Order> listed = new ArrayList<>();
        for (Order order : seed.orders) {
            if (order.user_id.equals(userId) && order.is_delete == 0 && listedUnder(order, tag)) {
                listed.add(order);
            }
        }
        listed.sort(Comparator.comparing((Order order) -> order.operate_time)
                .thenComparing(order -> Long.parseLong(order.deal_id)).reversed());
        List<Order> shown = page(listed, form);
        if (shown == null) {
            return Answer.fail(BAD_VALUE, "分页参数有误");
        }
        JsonArray backinfo = new JsonArray();
        for (Order order : shown) {
            boolean waiting = tag == TAG_SENT || order.dealState == Order.AWAITING_REVIEW;
            JsonObject row = new JsonObject();
            row.addProperty("deal_id", order.deal_id);
            row.addProperty("deal_sn", order.deal_sn);
            row.addProperty("deal_stateTag", tag);
            row.addProperty("dealState", waiting ? 1 : order.dealState);
            row.addProperty("operate_time", order.operate_time);
            row.addProperty("boss_confirm_time", order.boss_confirm_time);
            row.addProperty("send_time", order.send_time);
            row.addProperty("supplier_name", seed.supplier(order.supplier_id).supplier_name);
            row.addProperty("dealDetail_count", order.goods_list.size());
            row.addProperty("is_cash_pay", order.is_cash_pay);
            row.addProperty("confirmer_name", confirmerName(order));
            backinfo.add(row);
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Order/DealDetailList.ashx: user_id, employee_id, deal_id, search_tag (the list the
     * app had the order from; the deal_id alone picks the order),
     * port_password = md5(security_key + user_id + deal_id). The order with its goods; each line's
     * goods_count is in sale units (goods_unitSale), and dealGoods_count their sum.
     */
    Answer dealDetailList(Map<String, String> form) {
        String userId = param(form, "user_id");
        String dealId = param(form, "deal_id");
        Answer refused = refuse(form, userId + dealId, null);
        if (refused != null) {
            return refused;
        }
        Order order = order(userId, dealId);
        if (order == null) {
            return Answer.fail(BAD_VALUE, "订单不存在");
        }
        Seed.User user = seed.user(userId);
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("deal_id", order.deal_id);
        backinfo.addProperty("deal_sn", order.deal_sn);
        backinfo.addProperty("user_id", order.user_id);
        backinfo.addProperty("dealState", order.dealState);
        backinfo.addProperty("dealState_int", order.dealState);
        backinfo.addProperty("dealState_name", STATE_NAMES[order.dealState]);
        backinfo.addProperty("supplier_name", seed.supplier(order.supplier_id).supplier_name);
        backinfo.addProperty("receiveUser_name", user.constacts_name);
        backinfo.addProperty("receiveUser_phone", user.mobile_phone);
        backinfo.addProperty("receiveUser_address", user.address);
        backinfo.addProperty("operate_time", order.operate_time);
        backinfo.addProperty("boss_confirm_time", order.boss_confirm_time);
        backinfo.addProperty("sendTime_type_name", order.sendTime_type_name);
        backinfo.addProperty("send_time", order.send_time);
        backinfo.addProperty("receive_time", order.receive_time);
        backinfo.addProperty("confirmer_name", confirmerName(order));
        backinfo.addProperty("cancel_time", order.cancel_time);
        backinfo.addProperty("pay_time", order.pay_time);
        backinfo.addProperty("is_cash_pay", order.is_cash_pay);
        backinfo.addProperty("is_delete", order.is_delete);
        backinfo.addProperty("invoice_type", order.invoice_type);
        backinfo.addProperty("invoice_head", order.invoice_head);
        backinfo.addProperty("invoice", order.invoice);
        backinfo.addProperty("invoice_content", order.invoice_content);
        backinfo.addProperty("invoice_memo", order.invoice_memo);
        backinfo.addProperty("memo", order.memo);
        BigDecimal count = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (Order.Line line : order.goods_list) {
            BigDecimal saleCount = saleCount(line);
            count = count.add(saleCount);
            JsonObject row = new JsonObject();
            row.addProperty("dealDetail_id", line.dealDetail_id);
            row.addProperty("goods_id", line.goods_id);
            row.addProperty("goods_name", line.goods_name);
            row.addProperty("goods_property", line.goods_property);
            row.addProperty("goods_unitBuy", line.goods_unitBuy);
            row.addProperty("goods_unitSale", line.goods_unitSale);
            row.addProperty("goods_count", saleCount.doubleValue());
            row.addProperty("is_weighing", line.is_weighing);
            row.addProperty("goods_price", line.prices[0]);
            addPrices(row, line.prices, LINE_PRICES);
            row.addProperty("goods_totalPrice", cents(line.money(0)));
            goods.add(row);
        }
        backinfo.add("goods_list", goods);
        backinfo.addProperty("dealGoods_count", count.doubleValue());
        for (int grade = 0; grade < TIERS.length; grade++) {
            double money = cents(order.money(grade));
            backinfo.addProperty("dealGoods_" + TIERS[grade] + "_totalmoney", money);
            if (grade == 0) {
                backinfo.addProperty("dealGoods_total_money", money);
            }
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/order/confirmOrderCount.ashx: user_id, employee_id,
     * dealdetail_list = [{"dealDetail_id","quantity_sale"}], port_password = md5(security_key +
     * user_id). The employee receives a sent order, naming the lines of that one order with the
     * counts received in sale units; the lines take those counts (lines not named keep theirs) and
     * the order becomes inspected.
     */
    Answer confirmOrderCount(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId, null);
        if (refused != null) {
            return refused;
        }
        Map<Order.Line, BigDecimal> received = new LinkedHashMap<>();
        Order order = null;
        try {
            for (JsonElement element : JsonParser.parseString(param(form, "dealdetail_list")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                String lineId = item.get("dealDetail_id").getAsString();
                BigDecimal quantity = item.get("quantity_sale").getAsBigDecimal();
                Order owner = null;
                for (Order candidate : seed.orders) {
                    if (candidate.user_id.equals(userId) && line(candidate, lineId) != null) {
                        owner = candidate;
                    }
                }
                if (owner == null) {
                    return Answer.fail(BAD_VALUE, "订单商品不存在");
                }
                if (order != null && order != owner) {
                    return Answer.fail(BAD_VALUE, "商品不属于同一订单");
                }
                if (quantity.signum() < 0) {
                    return Answer.fail(BAD_VALUE, "收货数量有误");
                }
                order = owner;
                received.put(line(owner, lineId), quantity);
            }
        } catch (RuntimeException e) {
            return Answer.fail(BAD_VALUE, "商品数据有误");
        }
        if (order == null) {
            return Answer.fail(BAD_VALUE, "没有收货的商品");
        }
        if (order.dealState != Order.SENT) {
            return Answer.fail(BAD_VALUE, "订单不是待验货状态");
        }
        for (Map.Entry<Order.Line, BigDecimal> entry : received.entrySet()) {
            Order.Line line = entry.getKey();
            line.goods_count = entry.getValue().divide(decimal(line.rate()), 10, RoundingMode.HALF_UP).doubleValue();
        }
        order.dealState = Order.INSPECTED;
        order.receive_time = now();
        order.confirmer_id = param(form, "employee_id");
        return Answer.ok(null);
    }

    /** The order's line with that dealDetail_id, or null. */
    private static Order.Line line(Order order, String lineId) {
        for (Order.Line line : order.goods_list) {
            if (line.dealDetail_id.equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    /** Whether the list of that search_tag shows the order. */
    private static boolean listedUnder(Order order, int tag) {
        switch (tag) {
            case Order.TAG_AWAITING_REVIEW:
                return order.dealState == Order.AWAITING_REVIEW;
            case Order.TAG_REVIEWED:
                return order.dealState == Order.REVIEWED || order.dealState == Order.SENT || order.dealState == Order.INSPECTED;
            case TAG_SENT:
                return order.dealState == Order.SENT;
            default:
                return order.dealState == Order.INSPECTED;
        }
    }

    /** The user's order with that deal_id, or null. */
    private Order order(String userId, String dealId) {
        for (Order order : seed.orders) {
            if (order.deal_id.equals(dealId) && order.user_id.equals(userId)) {
                return order;
            }
        }
        return null;
    }

    /** The account name of the employee who received the order, "" before that. */
    private String confirmerName(Order order) {
        Seed.Employee confirmer = order.confirmer_id.isEmpty() ? null : seed.employee(order.confirmer_id);
        return confirmer == null ? "" : confirmer.username;
    }

    /**
     * A line's count in sale units: goods_count buy units of goods_change_rate each, to three
     * decimals (a count received in sale units comes back whole).
     */
    private static BigDecimal saleCount(Order.Line line) {
        return decimal(line.goods_count).multiply(decimal(line.rate())).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
    }
}
