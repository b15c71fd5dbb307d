/*
 * Holds a parsed response made of a status and a backinfo section carrying a list of goods and a
 * list of goods categories. Each GoodsBean is a flat mutable record of one goods entry with names,
 * category ids, units, several price tiers, weight bounds, supplier data and 1/0 flags. Nothing
 * here checks or defaults a value, so strings and lists read null and numbers read 0 until set.
 * Field names stay in snake_case as they stand, since a name-matching mapper binds to them.
 */
package com.calmeria.employee.start.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

public class SyncCollectedEntity {

    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoBean backinfo) {
        this.backinfo = backinfo;
    }

    public static class BackinfoBean {
        /**
         * The element type is left open as List<?>, so callers can read elements only as Object
         * and cannot add anything but null.
         */
        private List<?> goods_categories;

        /**
         * Like goods_categories, this may be null rather than empty, and getGoods returns the
         * stored list itself.
         */
        private List<GoodsBean> goods;

        public List<?> getGoods_categories() {
            return goods_categories;
        }

        public void setGoods_categories(List<?> goods_categories) {
            this.goods_categories = goods_categories;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * No toString is declared, so logging a GoodsBean prints only the class name and hash
         * code, unlike the entities in IndexDataEntity.
         */
        public static class GoodsBean {
            private String goods_id;
            private String goods_name;
            private String goods_attr_id;
            private String goods_attr;
            private String goods_sn;
            /**
             * Parent and child categories each come as an id and name pair set independently, so
             * nothing keeps an id in step with its name.
             */
            private String goods_sort_id_parent;
            private String goods_sort_name_parent;
            private String goods_sort_id;
            private String goods_sort_name;
            /**
             * goods_image and goods_thumb are independent strings; nothing here derives one from
             * the other.
             */
            private String goods_image;
            private String goods_thumb;
            /**
             * Sale and buy units are separate strings and may differ, so a quantity must be read
             * with the unit it was given in.
             */
            private String goods_unit_sale;
            private String goods_unit_buy;
            /**
             * All prices are doubles, so they are binary approximations: adding 0.1 and 0.2 gives
             * 0.30000000000000004, and a missing price reads 0.0 just like a real zero.
             */
            private double goods_price;
            private double goods_vip;
            private double goods_gold;
            /**
             * goods_vip, goods_gold and goods_svip are separate tier prices with no ordering
             * enforced, so a higher tier is not guaranteed a lower price.
             */
            private double goods_svip;
            // 铜牌会员等级采购价
            private double goods_cost;
            /**
             * goods_cost_last has the same type as goods_cost and no link to it in code; nothing
             * here derives one from the other.
             */
            private double goods_cost_last;
            private int is_defect; // 瑕疵
            private int is_weighing;//称重 1 是 0否
            /**
             * min_weight and max_weight are set separately with no check, so nothing here
             * guarantees that min is not above max.
             */
            private double min_weight;
            private double max_weight;
            /**
             * supplier_id and supplier_name repeat on each goods entry and are set separately, so
             * entries from one supplier can carry different names if the data does.
             */
            private String supplier_id;
            private String supplier_name;
            /**
             * is_collect is a plain int, stored as given with no range check.
             */
            private int is_collect;
            private String goods_synopsis;//简述
            /**
             * Stored as a raw double with no stated scale, so this code does not say whether 0.05
             * or 5 stands for five percent.
             */
            private double goods_change_rate;//商品变化率
            private int goods_is_inflashsale;//是否开通限时抢购
            private double supplier_mini_buy_money;//供应商最小订货额 默认为0（单位:元）
            private double goods_mini_buy_count;//商品最小订货数（单位:与unit_buy对应）
            // 常用选货主键
            private String often_buy_id;

            public String getOften_buy_id() {
                return often_buy_id;
            }

            public void setOften_buy_id(String often_buy_id) {
                this.often_buy_id = often_buy_id;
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

            public String getGoods_sort_id_parent() {
                return goods_sort_id_parent;
            }

            public void setGoods_sort_id_parent(String goods_sort_id_parent) {
                this.goods_sort_id_parent = goods_sort_id_parent;
            }

            public String getGoods_sort_id() {
                return goods_sort_id;
            }

            public void setGoods_sort_id(String goods_sort_id) {
                this.goods_sort_id = goods_sort_id;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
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

            public String getGoods_sort_name() {
                return goods_sort_name;
            }

            public void setGoods_sort_name(String goods_sort_name) {
                this.goods_sort_name = goods_sort_name;
            }

            public String getGoods_synopsis() {
                return goods_synopsis;
            }

            public void setGoods_synopsis(String goods_synopsis) {
                this.goods_synopsis = goods_synopsis;
            }

            public double getGoods_change_rate() {
                return goods_change_rate;
            }

            public void setGoods_change_rate(double goods_change_rate) {
                this.goods_change_rate = goods_change_rate;
            }

            public int getGoods_is_inflashsale() {
                return goods_is_inflashsale;
            }

            public void setGoods_is_inflashsale(int goods_is_inflashsale) {
                this.goods_is_inflashsale = goods_is_inflashsale;
            }

            public String getGoods_sort_name_parent() {
                return goods_sort_name_parent;
            }

            public void setGoods_sort_name_parent(String goods_sort_name_parent) {
                this.goods_sort_name_parent = goods_sort_name_parent;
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

            public double getGoods_cost() {
                return goods_cost;
            }

            public void setGoods_cost(double goods_cost) {
                this.goods_cost = goods_cost;
            }

            public double getGoods_cost_last() {
                return goods_cost_last;
            }

            public void setGoods_cost_last(double goods_cost_last) {
                this.goods_cost_last = goods_cost_last;
            }

            public double getSupplier_mini_buy_money() {
                return supplier_mini_buy_money;
            }

            public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
                this.supplier_mini_buy_money = supplier_mini_buy_money;
            }

            public double getGoods_mini_buy_count() {
                return goods_mini_buy_count;
            }

            public void setGoods_mini_buy_count(double goods_mini_buy_count) {
                this.goods_mini_buy_count = goods_mini_buy_count;
            }
        }
    }
}
