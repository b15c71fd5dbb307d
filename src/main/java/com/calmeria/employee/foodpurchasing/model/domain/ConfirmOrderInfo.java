/*
 * Holds a ConfirmOrderInfo result as a status, an empty total and a backinfo. The backinfo carries
 * receiver details, invoice, send-time and goods lists, and money totals split into common, vip,
 * gold and svip tiers, each with total, minimum and maximum values. Unlike
 * CollectedList.StatusEntity, its getMessage wraps the message with a prefix and the code. Nothing
 * is validated or copied on set, object fields start null and numeric fields start 0, and only
 * InvoiceEntity is Serializable.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderInfo {

    /**
     * Null until setStatus runs; getStatus().isSuccess() on an unset instance throws
     * NullPointerException.
     */
    private StatusEntity status;
    private TotalEntity total;
    private BackinfoEntity backinfo;

    /**
     * Getters return the stored nested objects directly, so a caller holding one sees any later
     * setter change made through it.
     */
    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    public static class StatusEntity {

        /**
         * code is a primitive int, so a status whose code was never set reads 0 and counts as a
         * failure.
         */
        private int code;
        private String name;
        private String message;
        /**
         * request_time is kept as an unparsed String.
         */
        private String request_time;

        /**
         * True only for code exactly 200; the default 0 returns false.
         */
        public boolean isSuccess() {
            return code == 200;
        }

        /**
         * Never returns the raw message: it prefixes a fixed label and the code. For example, code
         * 500 with message busy yields the label followed by 500:busy. A null message appears as
         * the text null, and a success code still gets the prefix.
         */
        public String getMessage() {
            return "错误：" + code + ":" + message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }


        /**
         * Use getCode with isSuccess when the raw number is needed, since getMessage embeds it in
         * text.
         */
        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRequest_time() {
            return request_time;
        }
    }

    /**
     * Payload of receiver strings, three lists and many money totals; fields and accessors are
     * interleaved rather than grouped.
     */
    public static class BackinfoEntity {
        /**
         * Lists are stored by reference: setters keep the caller's list and getters return the
         * same object, so later edits on either side are shared.
         */
        private List<InvoiceEntity> invoice_list;
        /**
         * Receiver name, phone and address are plain Strings with no format check.
         */
        private String receive_name;
        private String receive_phone;
        private String receive_address;
        private List<SendTimeListEntity> send_time_list;
        private List<GoodsInfoListEntity> goods_info_list;
        /**
         * Every money field is a double defaulting to 0.0, so an absent total reads as zero and
         * sums can carry binary rounding, for example 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double goods_total_money;//预计金额
        private double goods_total_minGeneralMoney; //普遍商品的最低金额
        /**
         * No code here checks that a minimum is at or below its maximum, or that a tier total lies
         * between them.
         */
        private double goods_total_maxGeneralMoney;//普遍商品的最高金额


        /**
         * Each tier (com, vip, gold, svip) has a totalmoney, a mintotalMoney and a maxtotalMoney
         * field with its own accessor pair; none is derived from goods_info_list.
         */
        private double goods_vip_totalmoney;
        private double goods_gold_totalmoney;
        private double goods_svip_totalmoney;


        private double goods_vip_maxtotalMoney;//VIP商品最高金额
        private double goods_gold_maxtotalMoney;//黄金VIP商品最高金额
        private double goods_svip_maxtotalMoney;//SVIP商品最高金额
        private double goods_com_totalmoney;
        private double goods_com_maxtotalMoney;

        public List<InvoiceEntity> getInvoice_list() {
            return invoice_list;
        }

        public void setInvoice_list(List<InvoiceEntity> invoice_list) {
            this.invoice_list = invoice_list;
        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public void setReceive_phone(String receive_phone) {
            this.receive_phone = receive_phone;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        /**
         * Declared between methods, yet still an ordinary instance field; a field's position in a
         * class body does not affect accessors that use it.
         */
        private double goods_com_mintotalMoney;

        public double getGoods_com_mintotalMoney() {
            return goods_com_mintotalMoney;
        }

        public void setGoods_com_mintotalMoney(double goods_com_mintotalMoney) {
            this.goods_com_mintotalMoney = goods_com_mintotalMoney;
        }

        public double getGoods_vip_mintotalMoney() {
            return goods_vip_mintotalMoney;
        }

        public void setGoods_vip_mintotalMoney(double goods_vip_mintotalMoney) {
            this.goods_vip_mintotalMoney = goods_vip_mintotalMoney;
        }

        public double getGoods_gold_mintotalMoney() {
            return goods_gold_mintotalMoney;
        }

        public void setGoods_gold_mintotalMoney(double goods_gold_mintotalMoney) {
            this.goods_gold_mintotalMoney = goods_gold_mintotalMoney;
        }

        public double getGoods_svip_mintotalMoney() {
            return goods_svip_mintotalMoney;
        }

        public void setGoods_svip_mintotalMoney(double goods_svip_mintotalMoney) {
            this.goods_svip_mintotalMoney = goods_svip_mintotalMoney;
        }

        /**
         * These three back the getters above them; Java resolves instance fields regardless of
         * declaration order, so moving them changes nothing.
         */
        private double goods_vip_mintotalMoney;
        private double goods_gold_mintotalMoney;
        private double goods_svip_mintotalMoney;

        public double getGoods_com_maxtotalMoney() {
            return goods_com_maxtotalMoney;
        }

        public void setGoods_com_maxtotalMoney(double goods_com_maxtotalMoney) {
            this.goods_com_maxtotalMoney = goods_com_maxtotalMoney;
        }

        public double getGoods_vip_maxtotalMoney() {
            return goods_vip_maxtotalMoney;
        }

        public void setGoods_vip_maxtotalMoney(double goods_vip_maxtotalMoney) {
            this.goods_vip_maxtotalMoney = goods_vip_maxtotalMoney;
        }

        public double getGoods_gold_maxtotalMoney() {
            return goods_gold_maxtotalMoney;
        }

        public void setGoods_gold_maxtotalMoney(double goods_gold_maxtotalMoney) {
            this.goods_gold_maxtotalMoney = goods_gold_maxtotalMoney;
        }

        public double getGoods_svip_maxtotalMoney() {
            return goods_svip_maxtotalMoney;
        }

        public void setGoods_svip_maxtotalMoney(double goods_svip_maxtotalMoney) {
            this.goods_svip_maxtotalMoney = goods_svip_maxtotalMoney;
        }


        /**
         * goods_total_money and the general min and max have setters and getters but no link to
         * the per-tier fields.
         */
        public void setGoods_total_money(double goods_total_money) {
            this.goods_total_money = goods_total_money;
        }

        public void setGoods_total_minGeneralMoney(double goods_total_minGeneralMoney) {
            this.goods_total_minGeneralMoney = goods_total_minGeneralMoney;
        }

        public void setGoods_total_maxGeneralMoney(double goods_total_maxGeneralMoney) {
            this.goods_total_maxGeneralMoney = goods_total_maxGeneralMoney;
        }


        public void setSend_time_list(List<SendTimeListEntity> send_time_list) {
            this.send_time_list = send_time_list;
        }

        public void setGoods_info_list(List<GoodsInfoListEntity> goods_info_list) {
            this.goods_info_list = goods_info_list;
        }

        public double getGoods_com_totalmoney() {
            return goods_com_totalmoney;
        }

        public void setGoods_com_totalmoney(double goods_com_totalmoney) {
            this.goods_com_totalmoney = goods_com_totalmoney;
        }

        public double getGoods_vip_totalmoney() {
            return goods_vip_totalmoney;
        }

        public void setGoods_vip_totalmoney(double goods_vip_totalmoney) {
            this.goods_vip_totalmoney = goods_vip_totalmoney;
        }

        public double getGoods_gold_totalmoney() {
            return goods_gold_totalmoney;
        }

        public void setGoods_gold_totalmoney(double goods_gold_totalmoney) {
            this.goods_gold_totalmoney = goods_gold_totalmoney;
        }

        public double getGoods_svip_totalmoney() {
            return goods_svip_totalmoney;
        }

        public void setGoods_svip_totalmoney(double goods_svip_totalmoney) {
            this.goods_svip_totalmoney = goods_svip_totalmoney;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getReceive_phone() {
            return receive_phone;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public double getGoods_total_money() {
            return goods_total_money;
        }

        public double getGoods_total_minGeneralMoney() {
            return goods_total_minGeneralMoney;
        }

        public double getGoods_total_maxGeneralMoney() {
            return goods_total_maxGeneralMoney;
        }

        /**
         * Returns null until setSend_time_list runs; an empty list and a null list are both
         * possible and distinct.
         */
        public List<SendTimeListEntity> getSend_time_list() {
            return send_time_list;
        }

        /**
         * Returns the stored list itself, which is null until setGoods_info_list runs; iterate
         * only after checking.
         */
        public List<GoodsInfoListEntity> getGoods_info_list() {
            return goods_info_list;
        }

        /**
         * Send-time option holding an id, a name and an isChecked flag.
         */
        public static class SendTimeListEntity {

            private String send_time_id;
            private String send_time_name;
            /**
             * Defaults to false; nothing here keeps only one entry of send_time_list checked, so
             * any single-selection rule has to be enforced by whoever sets it.
             */
            private boolean isChecked;

            public void setSend_time_id(String send_time_id) {
                this.send_time_id = send_time_id;
            }

            public void setSend_time_name(String send_time_name) {
                this.send_time_name = send_time_name;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getSend_time_id() {
                return send_time_id;
            }

            public String getSend_time_name() {
                return send_time_name;
            }
        }

        /**
         * One goods line: ids and names as Strings, per-tier prices as double, and an int count.
         */
        public static class GoodsInfoListEntity {

            private String goods_id;
            private String goods_name;

            public double getGoods_change_rate() {
                return goods_change_rate;
            }

            public void setGoods_change_rate(double goods_change_rate) {
                this.goods_change_rate = goods_change_rate;
            }

            private String goods_attr_id;
            private String goods_attr;
            private String goods_image;
            private String goods_unit_sale;
            /**
             * goods_comprice and the vip, gold and svip prices are separate doubles; nothing
             * selects among them by tier.
             */
            private double goods_comprice;//商品公共最低
            private double goods_vip;
            private double goods_gold;
            private double goods_svip;
            private String goods_unit_buy;
            /**
             * goods_price is a separate double from the tier prices, and no method recomputes it
             * from count and unit price.
             */
            private double goods_price;//商品总价
            /**
             * An int, so it cannot hold a fractional quantity such as 1.5, unlike
             * ConfirmOrder.goods_count, which is a Double.
             */
            private int goods_count;//商品数量
            /**
             * Capitalized field name; its accessors are setIsWeighing and getIsWeighing, and any
             * int is accepted.
             */
            private int IsWeighing;
            /**
             * Supplier id and name are plain Strings; nothing groups goods_info_list entries by
             * supplier here.
             */
            private String supplier_id;
            private String supplier_name;
            /**
             * min_weight and max_weight default to 0.0 and are not checked against each other.
             */
            private double min_weight;
            private double max_weight;
            /**
             * Declared after the accessor pair that reads it near the top of the class; the order
             * has no effect.
             */
            private double goods_change_rate;

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_attr_id(String goods_attr_id) {
                this.goods_attr_id = goods_attr_id;
            }

            public void setGoods_attr(String goods_attr) {
                this.goods_attr = goods_attr;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setGoods_unit_sale(String goods_unit_sale) {
                this.goods_unit_sale = goods_unit_sale;
            }

            public double getGoods_comprice() {
                return goods_comprice;
            }

            public void setGoods_comprice(double goods_comprice) {
                this.goods_comprice = goods_comprice;
            }

            public double getGoods_vip() {
                return goods_vip;
            }

            public void setGoods_vip(double goods_vip) {
                this.goods_vip = goods_vip;
            }

            public double getGoods_gold() {
                return goods_gold;
            }

            public void setGoods_gold(double goods_gold) {
                this.goods_gold = goods_gold;
            }

            public double getGoods_svip() {
                return goods_svip;
            }

            public void setGoods_svip(double goods_svip) {
                this.goods_svip = goods_svip;
            }

            public void setGoods_unit_buy(String goods_unit_buy) {
                this.goods_unit_buy = goods_unit_buy;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_count(int goods_count) {
                this.goods_count = goods_count;
            }

            public void setIsWeighing(int IsWeighing) {
                this.IsWeighing = IsWeighing;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public void setMin_weight(double min_weight) {
                this.min_weight = min_weight;
            }

            public void setMax_weight(double max_weight) {
                this.max_weight = max_weight;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_unit_sale() {
                return goods_unit_sale;
            }

            public String getGoods_unit_buy() {
                return goods_unit_buy;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public int getGoods_count() {
                return goods_count;
            }

            public int getIsWeighing() {
                return IsWeighing;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public double getMin_weight() {
                return min_weight;
            }

            public double getMax_weight() {
                return max_weight;
            }
        }

        //发票
        public static class InvoiceEntity implements Serializable {

            /**
             * Only this nested class implements Serializable, so an invoice can pass through Java
             * serialization, while BackinfoEntity and the outer class are not marked and would
             * raise NotSerializableException.
             */
            private String invoice_name;

            public String getInvoice_name() {
                return invoice_name;
            }

            public void setInvoice_name(String invoice_name) {
                this.invoice_name = invoice_name;
            }
        }
    }

    /**
     * Empty type with no fields or methods; an instance carries no data beyond being present or
     * null.
     */
    public static class TotalEntity {
    }
}
