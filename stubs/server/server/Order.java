package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * A purchase order (deal) of one restaurant (user) with one supplier, as the backend keeps it: the
 * seed's "orders" and the orders submitted since, all in Seed.orders. A submit with the goods of
 * several suppliers makes one order per supplier. The JSON keys (seed.json) are the field names,
 * the names the app's order answers use where it has one. Times are "yyyy-MM-dd HH:mm:ss", or ""
 * before the step happened. The money of an order is that of its lines (see {@link Line}).
 * <p>
 * dealState, the order's state:
 * <ul>
 * <li>1 {@link #AWAITING_REVIEW}: submitted by an employee (employee_id, at operate_time), waits
 * for the boss; listed under search_tag 7 (待审核).</li>
 * <li>2 {@link #REVIEWED}: the boss approved it (boss_confirm_time), the supplier has not sent it
 * yet; listed under search_tag 8 (已审核).</li>
 * <li>3 {@link #SENT}: the supplier sent it (send_time), waits for inspection; search_tag 8, and 0
 * in the inspection list (待验货).</li>
 * <li>4 {@link #INSPECTED}: received and inspected (receive_time, by the employee confirmer_id);
 * search_tag 8, and 9 in the inspection list (已验货).</li>
 * <li>5 {@link #CANCELLED}: cancelled (cancel_time); in no list.</li>
 * </ul>
 * The detail's dealState_int is this code (1-3 not completed, 2 and 3 let counts change). The
 * app's lists read dealState 1 as "waiting": in the order lists it is 1 for state 1 only, in the
 * inspection lists 1 for state 3 only.
 */
final class Order {
    static final int AWAITING_REVIEW = 1;
    static final int REVIEWED        = 2;
    static final int SENT            = 3;
    static final int INSPECTED       = 4;
    static final int CANCELLED       = 5;

    /** The order lists' search_tag of orders awaiting review, and of all reviewed ones. */
    static final int TAG_AWAITING_REVIEW = 7;
    static final int TAG_REVIEWED        = 8;

    String     deal_id;
    /** The order number shown to people. */
    String     deal_sn;
    String     user_id;
    /** The employee who placed the order. */
    String     employee_id;
    String     supplier_id;
    int        dealState;
    /** 2 for the app. */
    int        order_device;
    String     operate_time;
    String     boss_confirm_time;
    /** The delivery time chosen from the seed's send_times, and its name. */
    String     send_time_id;
    String     sendTime_type_name;
    String     send_time;
    String     receive_time;
    String     confirmer_id;
    String     cancel_time;
    /** 0 no invoice, 1 paper invoice with head (个人/单位), invoice (the unit name) and content. */
    int        invoice_type;
    String     invoice_head;
    String     invoice;
    String     invoice_content;
    String     invoice_memo;
    /** The order's remark, and the remark the cart keeps for the supplier. */
    String     memo;
    String     supplier_memo;
    /** 1 once cash payment was chosen; pay_time once paid. */
    int        is_cash_pay;
    String     pay_time;
    /** What a balance payment took, which a cancel gives back; 0 otherwise. */
    double     pay_money;
    /** 1 once the user deleted it from the lists. */
    int        is_delete;
    List<Line> goods_list;

    /**
     * The search_tag of the order list that shows this order (not for a cancelled one); list rows
     * carry it as deal_stateTag, which the app sends back when it asks for the detail.
     */
    int stateTag() {
        return dealState == AWAITING_REVIEW ? TAG_AWAITING_REVIEW : TAG_REVIEWED;
    }

    /** The order's money at the grade (0-3) for the nominal weight, rounded to cents. */
    BigDecimal money(int grade) {
        BigDecimal money = BigDecimal.ZERO;
        for (Line line : goods_list) {
            money = money.add(line.money(grade));
        }
        return money.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * One goods attribute of an order, with the unit prices at the time of ordering: prices holds
     * ordinary, vip, gold and svip, all the flash price when bought on flash sale (TFlashSaleID).
     * goods_count is in buy units (goods_unitBuy); one buy unit is goods_change_rate sale units
     * (goods_unitSale), which the prices are for. Weighed goods (is_weighing 1) weigh between
     * min_weight and max_weight times that, so their money is a range.
     */
    static final class Line {
        String   dealDetail_id;
        String   goods_id;
        String   goods_attr_id;
        String   goods_name;
        /** The attribute's text. */
        String   goods_property;
        String   goods_unitBuy;
        String   goods_unitSale;
        double   goods_count;
        double   goods_change_rate;
        int      is_weighing;
        double   min_weight;
        double   max_weight;
        double[] prices;
        String   TFlashSaleID;

        /** The money at grade (0-3) for the nominal weight: count × rate × price. */
        BigDecimal money(int grade) {
            return money(grade, 1);
        }

        /** The least money at grade, at min_weight for weighed goods. */
        BigDecimal minMoney(int grade) {
            return money(grade, is_weighing == 1 && min_weight != 0 ? min_weight : 1);
        }

        /** The most money at grade, at max_weight for weighed goods. */
        BigDecimal maxMoney(int grade) {
            return money(grade, is_weighing == 1 && max_weight != 0 ? max_weight : 1);
        }

        /** Sale units per buy unit: goods_change_rate, 1 when it is not set. */
        double rate() {
            return goods_change_rate != 0 ? goods_change_rate : 1;
        }

        private BigDecimal money(int grade, double weight) {
            return Api.decimal(goods_count).multiply(Api.decimal(rate())).multiply(Api.decimal(weight)).multiply(Api.decimal(prices[grade]));
        }
    }
}
