/*
 * Holds one goods record as plain mutable state, paired with a status object and an empty total
 * object. Callers fill it through setters and read it back through getters. The item detail sits
 * in the nested BackinfoBean: identifiers, names, category ids, units, four price tiers, weighing
 * flags with a weight range, supplier data and a purchase limit. Only the platinum price accessors
 * do more than store or return a field. They fall back to the base price when the platinum price
 * is zero.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import com.calmeria.employee.base.StatusEntity;

public class GoodsEntity {

    private StatusEntity status;
    private TotalBean total;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoBean backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Has no fields, so a TotalBean carries nothing except whether it is present or null.
     */
    public static class TotalBean {
    }

    /**
     * Detail of a single goods item. Every field starts at Java's default (null, 0 or 0.0) until a
     * setter runs, and the setters store values without checking them.
     */
    public static class BackinfoBean {

        private String goods_id;
        private String goods_name;
        private String goods_attr_id;
        private String goods_attr;
        private String goods_sort_id_parent;
        private String goods_sort_id;
        private String goods_sort_name;
        private String goods_sort_name_parent;
        private String goods_sn;
        private String goods_image;
        private String goods_thumb;
        private String goods_unit_sale;
        private String goods_unit_buy;
        /**
         * Four price tiers are kept side by side. Only the platinum tier has a fallback rule; the
         * base, vip and gold prices are returned exactly as stored, zero included.
         */
        private double goods_price;
        private double goods_price_vip;
        private double goods_price_gold;
        private double goods_price_platinum;
        /**
         * These flags are ints rather than booleans, and no setter restricts them to 0 or 1, so
         * readers should not assume a range.
         */
        private int is_defect;
        private int is_weighing;
        /**
         * The minimum and maximum weight are stored independently; nothing here checks that
         * min_weight is at most max_weight.
         */
        private double min_weight;
        private double max_weight;
        private String supplier_id;
        private String supplier_name;
        private int is_collect;
        private String goods_synopsis;

        private String goods_content;
        private double user_minimum;
        private String TFlashSaleID;
        /**
         * Starts at 0 here, while the list bean in GoodsList starts its limits_count at
         * 1000000000, so code moving data between the two must handle an unset limit itself.
         */
        private int limits_count;
        private double goods_change_rate;

        private double supplier_mini_buy_money;  //供应商起购点

        public String getGoods_sort_name_parent() {
            return goods_sort_name_parent;
        }

        public void setGoods_sort_name_parent(String goods_sort_name_parent) {
            this.goods_sort_name_parent = goods_sort_name_parent;
        }

        public int getLimits_count() {
            return limits_count;
        }

        public void setLimits_count(int limits_count) {
            this.limits_count = limits_count;
        }

        public String getTFlashSaleID() {
            return TFlashSaleID;
        }

        public void setTFlashSaleID(String TFlashSaleID) {
            this.TFlashSaleID = TFlashSaleID;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public void setGoods_sort_id(String goods_sort_id) {
            this.goods_sort_id = goods_sort_id;
        }

        public String getGoods_sort_id_parent() {
            return goods_sort_id_parent;
        }

        public void setGoods_sort_id_parent(String goods_sort_id_parent) {
            this.goods_sort_id_parent = goods_sort_id_parent;
        }

        public String getGoods_sort_name() {
            return goods_sort_name;
        }

        public void setGoods_sort_name(String goods_sort_name) {
            this.goods_sort_name = goods_sort_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_unit_sale() {
            return goods_unit_sale;
        }

        public void setGoods_unit_sale(String goods_unit_sale) {
            this.goods_unit_sale = goods_unit_sale;
        }

        public String getGoods_unit_buy() {
            return goods_unit_buy;
        }

        public void setGoods_unit_buy(String goods_unit_buy) {
            this.goods_unit_buy = goods_unit_buy;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public double getGoods_price_vip() {
            return goods_price_vip;
        }

        public void setGoods_price_vip(double goods_price_vip) {
            this.goods_price_vip = goods_price_vip;
        }

        public double getGoods_price_gold() {
            return goods_price_gold;
        }

        public void setGoods_price_gold(double goods_price_gold) {
            this.goods_price_gold = goods_price_gold;
        }

        /**
         * Treats a platinum price of exactly zero as unset and reports the base price instead. For
         * example, with goods_price 12.5 and goods_price_platinum 0 the result is 12.5; with
         * goods_price_platinum 11.0 it is 11.0. Because -0.0 == 0 is true, a negative zero also
         * falls back. The fallback is worked out on each read, so it follows later changes to
         * goods_price.
         */
        public double getGoods_price_platinum() {
            if (goods_price_platinum==0){
                return goods_price;
            }else {
                return goods_price_platinum;
            }
        }

        /**
         * The field always ends up holding the argument, zero included. A stored zero therefore
         * stays zero, and the base-price substitution happens only when getGoods_price_platinum
         * reads it.
         */
        public void setGoods_price_platinum(double goods_price_platinum) {
            if (goods_price_platinum==0){
                this.goods_price_platinum = this.goods_price;
            }
            this.goods_price_platinum = goods_price_platinum;
        }

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        public int getIs_defect() {
            return is_defect;
        }

        public void setIs_defect(int is_defect) {
            this.is_defect = is_defect;
        }

        public int getIs_weighing() {
            return is_weighing;
        }

        public void setIs_weighing(int is_weighing) {
            this.is_weighing = is_weighing;
        }

        public double getMin_weight() {
            return min_weight;
        }

        public void setMin_weight(double min_weight) {
            this.min_weight = min_weight;
        }

        public double getMax_weight() {
            return max_weight;
        }

        public void setMax_weight(double max_weight) {
            this.max_weight = max_weight;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getGoods_synopsis() {
            return goods_synopsis;
        }

        public void setGoods_synopsis(String goods_synopsis) {
            this.goods_synopsis = goods_synopsis;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public void setGoods_content(String goods_content) {
            this.goods_content = goods_content;
        }

        public double getUser_minimum() {
            return user_minimum;
        }

        public void setUser_minimum(double user_minimum) {
            this.user_minimum = user_minimum;
        }

        public double getGoods_change_rate() {
            return goods_change_rate;
        }

        public void setGoods_change_rate(double goods_change_rate) {
            this.goods_change_rate = goods_change_rate;
        }
    }
}
