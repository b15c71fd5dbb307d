package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * What the employee does with the user's orders: cancel, delete, buy again, the counts per state,
 * and payment. An order is paid once pay_time is set (a balance payment took pay_money) or cash
 * on delivery was chosen (is_cash_pay 1); only orders neither paid nor cancelled can be paid.
 * Several orders are paid together through the new_deal_identifier GetPayMultiDealInfo gives them.
 * WeiXin and Alipay are billing services of their own: their paths here are a plain stand-in that
 * answers every payment as unpaid.
 */
final class OrderActionApi extends Api {
    /** The answer's code when the orders cannot be cancelled, deleted or paid as asked. */
    static final int ORDER_REFUSED = 121;
    /** The answer's code for a wrong pay password. */
    static final int WRONG_PAY_PASSWORD = 122;
    /** The answer's code when the balance does not cover the money. */
    static final int SHORT_OF_MONEY = 123;
    /** The billing stand-in's answer: the payment was not made. */
    static final int UNPAID = 124;

    /** pay_type of one order (order_id a deal_id) and of several (order_id a new_deal_identifier). */
    private static final int PAY_SINGLE = 1;
    private static final int PAY_MERGED = 2;

    /** The deal_ids of each new_deal_identifier handed out. */
    private final Map<String, List<String>> merges = new HashMap<>();

    OrderActionApi(Seed seed) {
        super(seed);
    }

    /**
     * Purchase/order/cancleOrder.ashx: user_id, employee_id, deal_id,
     * port_password = md5(security_key + user_id + deal_id). Cancels an order awaiting review; the
     * money a balance payment took goes back to the balance.
     */
    Answer cancelOrder(Map<String, String> form) {
        String userId = param(form, "user_id");
        String dealId = param(form, "deal_id");
        Answer refused = refuse(form, userId + dealId, null);
        if (refused != null) {
            return refused;
        }
        try {
            Order order = order(userId, dealId);
            if (order.dealState != Order.AWAITING_REVIEW) {
                throw new Refusal(order.dealState == Order.CANCELLED ? "订单已取消" : "订单已审核，不能取消");
            }
            order.dealState = Order.CANCELLED;
            order.cancel_time = now();
            if (order.pay_money > 0) {
                Seed.User user = seed.user(userId);
                user.money = decimal(user.money).add(decimal(order.pay_money)).doubleValue();
                record(userId, "订单退款", "余额", decimal(order.pay_money));
                order.pay_money = 0;
            }
            return Answer.ok(null);
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
    }

    /**
     * Purchase/Order/SetDeleteOrder.ashx: user_id, employee_id, deal_id_list (a JSON array of
     * deal_ids), is_delete (1 deletes from the lists, 0 brings back),
     * port_password = md5(security_key + user_id + deal_id_list + is_delete). Only inspected or
     * cancelled orders may be deleted.
     */
    Answer setDeleteOrder(Map<String, String> form) {
        String userId = param(form, "user_id");
        String isDelete = param(form, "is_delete");
        Answer refused = refuse(form, userId + param(form, "deal_id_list") + isDelete, null);
        if (refused != null) {
            return refused;
        }
        if (!isDelete.equals("0") && !isDelete.equals("1")) {
            return Answer.fail(BAD_VALUE, "删除标志有误");
        }
        try {
            List<Order> orders = new ArrayList<>();
            for (String dealId : dealIds(param(form, "deal_id_list"))) {
                Order order = order(userId, dealId);
                if (order.dealState != Order.INSPECTED && order.dealState != Order.CANCELLED) {
                    throw new Refusal("订单未完成，不能删除");
                }
                orders.add(order);
            }
            for (Order order : orders) {
                order.is_delete = Integer.parseInt(isDelete);
            }
            return Answer.ok(null);
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
    }

    /**
     * Purchase/Cart/addbuy.ashx: user_id, deal_id, port_password = md5(security_key + user_id),
     * signed by any enabled employee of the user (no employee_id). The order's goods still in the
     * catalogue, as cart rows at today's prices with the order's counts; goods bought on a flash
     * sale still running come at its price, listed under the flash-sale category.
     */
    Answer addBuy(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuseUnnamed(form, userId);
        if (refused != null) {
            return refused;
        }
        Order order;
        try {
            order = order(userId, param(form, "deal_id"));
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        JsonArray backinfo = new JsonArray();
        for (Order.Line line : order.goods_list) {
            JsonObject row = cartRow(line);
            if (row != null) {
                backinfo.add(row);
            }
        }
        if (backinfo.size() == 0) {
            return Answer.fail(ORDER_REFUSED, "订单中的商品均已下架");
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Order/GetPayMultiDealInfo.ashx: user_id, dealID_list (a JSON array of deal_ids),
     * port_password = md5(security_key + user_id), signed by any enabled employee of the user. The
     * orders named that can be paid, the others being left out, get a new_deal_identifier to pay
     * them together: total_money at ordinary prices, total_money_user at the user's grade, and
     * user_money the balance.
     */
    Answer getPayMultiDealInfo(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuseUnnamed(form, userId);
        if (refused != null) {
            return refused;
        }
        Seed.User user = seed.user(userId);
        List<String> payable = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal totalUser = BigDecimal.ZERO;
        try {
            for (String dealId : dealIds(param(form, "dealID_list"))) {
                Order order = order(userId, dealId);
                if (unpayable(order) == null && !payable.contains(dealId)) {
                    payable.add(dealId);
                    total = total.add(order.money(0));
                    totalUser = totalUser.add(order.money(user.user_type));
                }
            }
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        if (payable.isEmpty()) {
            return Answer.fail(ORDER_REFUSED, "所选订单均已付款或已取消");
        }
        String identifier = "HB" + String.format("%06d", merges.size() + 1);
        merges.put(identifier, payable);
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("total_money", cents(total));
        backinfo.addProperty("total_money_user", cents(totalUser));
        backinfo.addProperty("user_money", cents(decimal(user.money)));
        backinfo.addProperty("new_deal_identifier", identifier);
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/order/getDealMultiStateCount.ashx: user_id, port_password = md5(security_key +
     * user_id), signed by any enabled employee of the user. The counts of the user's orders not
     * deleted: all, to pay, not yet sent (awaiting review or reviewed), sent and awaiting receipt,
     * inspected, and cancelled.
     */
    Answer getDealMultiStateCount(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuseUnnamed(form, userId);
        if (refused != null) {
            return refused;
        }
        int all = 0;
        int toPay = 0;
        int[] byState = new int[Order.CANCELLED + 1];
        for (Order order : seed.orders) {
            if (order.user_id.equals(userId) && order.is_delete == 0) {
                all++;
                byState[order.dealState]++;
                if (unpayable(order) == null) {
                    toPay++;
                }
            }
        }
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("all_deal_count", all);
        backinfo.addProperty("shouldPay_deal_count", toPay);
        backinfo.addProperty("shouldDelivery_deal_count", byState[Order.AWAITING_REVIEW] + byState[Order.REVIEWED]);
        backinfo.addProperty("shouldConfirm_deal_count", byState[Order.SENT]);
        backinfo.addProperty("success_deal_count", byState[Order.INSPECTED]);
        backinfo.addProperty("cancel_deal_count", byState[Order.CANCELLED]);
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Pay/YuEPay.ashx: user_id, employee_id, order_id, pay_type, and payment_password
     * (md5) from a user asked for it, port_password = md5(security_key + user_id + order_id). Pays
     * the orders from the balance at the user's grade. The app asks for the pay password when the
     * user's is_nocheck_paypassword is 1, so it is checked then and not otherwise.
     */
    Answer payByYuE(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId + param(form, "order_id"), null);
        if (refused != null) {
            return refused;
        }
        Seed.User user = seed.user(userId);
        if (user.is_nocheck_paypassword == 1 && !user.pay_password.equals(param(form, "payment_password"))) {
            return Answer.fail(WRONG_PAY_PASSWORD, "支付密码错误");
        }
        List<Order> orders;
        try {
            orders = payable(form);
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Order order : orders) {
            total = total.add(order.money(user.user_type));
        }
        if (decimal(user.money).compareTo(total) < 0) {
            return Answer.fail(SHORT_OF_MONEY, "余额不足，请先充值");
        }
        user.money = decimal(user.money).subtract(total).doubleValue();
        String time = now();
        for (Order order : orders) {
            order.pay_time = time;
            order.pay_money = order.money(user.user_type).doubleValue();
        }
        record(userId, "购买消费", "余额支付", total);
        return Answer.ok(null);
    }

    /**
     * Purchase/Pay/CashPay.ashx: user_id, employee_id, order_id, pay_type,
     * port_password = md5(security_key + user_id + order_id). The orders are to be paid in cash on
     * delivery.
     */
    Answer payByCash(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id") + param(form, "order_id"), null);
        if (refused != null) {
            return refused;
        }
        try {
            for (Order order : payable(form)) {
                order.is_cash_pay = 1;
            }
            return Answer.ok(null);
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
    }

    /**
     * Purchase/Pay/WeiXinPay.ashx and Purchase/Pay/AliPay.ashx: user_id, employee_id, order_id,
     * pay_type, pay_money, body, port_password = md5(security_key + user_id + order_id). The
     * stand-in for the billing service: the orders stay unpaid.
     */
    Answer payByWeiXin(Map<String, String> form) {
        return bill(form, "微信支付未完成");
    }

    Answer payByAli(Map<String, String> form) {
        return bill(form, "支付宝支付未完成");
    }

    private Answer bill(Map<String, String> form, String unpaid) {
        Answer refused = refuse(form, param(form, "user_id") + param(form, "order_id"), null);
        if (refused != null) {
            return refused;
        }
        try {
            payable(form);
        } catch (Refusal refusal) {
            return Answer.fail(ORDER_REFUSED, refusal.getMessage());
        }
        return Answer.fail(UNPAID, unpaid);
    }

    /**
     * The orders a payment names, the one deal_id or those of the new_deal_identifier; refused
     * when one of them cannot be paid any more.
     */
    private List<Order> payable(Map<String, String> form) {
        String userId = param(form, "user_id");
        String orderId = param(form, "order_id");
        List<String> dealIds;
        String payType = param(form, "pay_type");
        if (payType.equals(String.valueOf(PAY_SINGLE))) {
            dealIds = Collections.singletonList(orderId);
        } else if (payType.equals(String.valueOf(PAY_MERGED)) && merges.containsKey(orderId)) {
            dealIds = merges.get(orderId);
        } else {
            throw new Refusal("订单不存在");
        }
        List<Order> orders = new ArrayList<>();
        for (String dealId : dealIds) {
            Order order = order(userId, dealId);
            String reason = unpayable(order);
            if (reason != null) {
                throw new Refusal(reason);
            }
            orders.add(order);
        }
        return orders;
    }

    /** Why the order cannot be paid, or null if it can. */
    private static String unpayable(Order order) {
        if (order.dealState == Order.CANCELLED) {
            return "订单已取消";
        }
        if (!order.pay_time.isEmpty()) {
            return "订单已付款";
        }
        if (order.is_cash_pay == 1) {
            return "订单已选择现金付款";
        }
        return null;
    }

    /** The user's order with that deal_id, not deleted; refused otherwise. */
    private Order order(String userId, String dealId) {
        for (Order order : seed.orders) {
            if (order.deal_id.equals(dealId) && order.user_id.equals(userId) && order.is_delete == 0) {
                return order;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** The deal_ids of a JSON array of them; refused when it is not one or is empty. */
    private static List<String> dealIds(String json) {
        List<String> dealIds = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                dealIds.add(element.getAsString());
            }
        } catch (RuntimeException e) {
            throw new Refusal("订单数据有误");
        }
        if (dealIds.isEmpty()) {
            throw new Refusal("请选择订单");
        }
        return dealIds;
    }

    /**
     * The goods attribute of the line as an addbuy cart row (AddGoods.BackinfoEntity), with the
     * line's count; null when it is no longer in the catalogue.
     */
    private JsonObject cartRow(Order.Line line) {
        for (Seed.Listing listing : seed.listings()) {
            if (listing.goods.goods_id.equals(line.goods_id) && listing.attr.goods_attr_id.equals(line.goods_attr_id)) {
                return cartRow(line, listing);
            }
        }
        return null;
    }

    private JsonObject cartRow(Order.Line line, Seed.Listing listing) {
        Seed.Goods goods = listing.goods;
        Seed.Attr attr = listing.attr;
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        boolean onSale = line.TFlashSaleID != null && attr.flash_sale != null
                && attr.flash_sale.TFlashSaleID.equals(line.TFlashSaleID);
        JsonObject row = new JsonObject();
        row.addProperty("goods_sort_id", listing.second.second_category_id);
        row.addProperty("goods_parent_sort_id", onSale ? seed.flash_sale_category.first_category_id : listing.first.first_category_id);
        row.addProperty("goods_sort_name", listing.second.second_category_caption);
        if (onSale) {
            row.addProperty("flashsale_id", attr.flash_sale.TFlashSaleID);
            row.addProperty("limits_count", attr.flash_sale.limits_count);
        }
        row.addProperty("goods_id", goods.goods_id);
        row.addProperty("goods_name", goods.goods_name);
        row.addProperty("goods_image", goods.goods_image);
        row.addProperty("goods_attr_id", attr.goods_attr_id);
        row.addProperty("goods_attr", attr.goods_attr);
        row.addProperty("goods_unit_sale", goods.goods_unit_sale);
        row.addProperty("goods_unit_buy", goods.goods_unit_buy);
        row.addProperty("supplier_id", supplier.supplier_id);
        row.addProperty("supplier_name", supplier.supplier_name);
        row.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        row.addProperty("is_defect", goods.is_defect);
        row.addProperty("isweight", goods.is_weighing);
        addPrices(row, onSale ? attr.flash_sale.prices() : attr.prices,
                "goods_com_price", "goods_vip_price", "goods_gold_price", "goods_platinum_price");
        row.addProperty("goods_change_rate", goods.goods_change_rate);
        row.addProperty("goods_num", line.goods_count);
        row.addProperty("minweight", goods.min_weight);
        row.addProperty("maxweight", goods.max_weight);
        return row;
    }

    /** Adds a movement of the user's balance to the transactions. */
    private void record(String userId, String tradeType, String payType, BigDecimal money) {
        Seed.Transaction transaction = new Seed.Transaction();
        transaction.user_id = userId;
        transaction.trade_type = tradeType;
        transaction.pay_type = payType;
        transaction.trade_date = now();
        transaction.money = money.doubleValue();
        seed.transactions.add(transaction);
    }
}
