/*
 * Holds the server's list of goods from an earlier order, so they can be put in the cart again.
 * The outer object pairs a status with the list, and each BackinfoEntity carries one goods line:
 * category, attribute, supplier, units, flags, the four member prices and the count bought. There
 * are only getters, so nothing in these classes changes a value once the object is built.
 */
package com.calmeria.employee.ingredientspurchase.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * Goods of an earlier order, returned to put them into the cart again.
 */
public class AddGoods {

    private StatusEntity status;
    /**
     * getBackinfo returns this list itself, not a copy, so any change a caller makes to it shows
     * in this object.
     */
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    /**
     * One goods line. Ids and texts are Strings, money and amounts are doubles, and flags are ints
     * that the caller compares by value.
     */
    public static class BackinfoEntity {
        private String goods_sort_id;
        private String goods_parent_sort_id;
        /**
         * Flash sale the goods were bought in; null for ordinary goods.
         */
        private String flashsale_id;
        /**
         * Supplier's minimum order amount in yuan.
         */
        private double supplier_mini_buy_money;
        private String goods_id;
        private String goods_name;
        private String goods_attr_id;
        private String goods_attr;
        private String goods_sort_name;
        private String goods_image;
        private String goods_thumb;
        private String goods_unit_sale;
        private String goods_unit_buy;
        private String supplier_id;
        private String supplier_name;
        private int is_defect;
        /**
         * 1: sold by weight.
         */
        private int isweight;
        /**
         * Common, vip, gold and platinum member prices.
         */
        private double goods_com_price;
        private double goods_vip_price;
        private double goods_gold_price;
        private double goods_platinum_price;
        private double goods_change_rate;
        /**
         * 0: no purchase limit.
         */
        private int limits_count;
        /**
         * Count bought in the earlier order.
         */
        private double goods_num;
        private double minweight;
        private double maxweight;

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public String getGoods_parent_sort_id() {
            return goods_parent_sort_id;
        }

        public String getFlashsale_id() {
            return flashsale_id;
        }

        /**
         * A double in yuan, so a 50 yuan minimum comes back as 50.0 and sums compared against it
         * carry floating-point rounding.
         */
        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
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

        public String getGoods_sort_name() {
            return goods_sort_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_unit_sale() {
            return goods_unit_sale;
        }

        public String getGoods_unit_buy() {
            return goods_unit_buy;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public int getIs_defect() {
            return is_defect;
        }

        public int getIsweight() {
            return isweight;
        }

        public double getGoods_com_price() {
            return goods_com_price;
        }

        public double getGoods_vip_price() {
            return goods_vip_price;
        }

        public double getGoods_gold_price() {
            return goods_gold_price;
        }

        public double getGoods_platinum_price() {
            return goods_platinum_price;
        }

        public double getGoods_change_rate() {
            return goods_change_rate;
        }

        /**
         * Because 0 means no limit, any check of a cart count against this value has to treat 0
         * apart rather than as a limit of zero.
         */
        public int getLimits_count() {
            return limits_count;
        }

        /**
         * A double rather than an int, so a fractional count such as 1.5 for weighed goods comes
         * back as given.
         */
        public double getGoods_num() {
            return goods_num;
        }

        /**
         * Weight bounds kept as plain doubles beside isweight. Nothing in this class relates them
         * to each other or to goods_num.
         */
        public double getMinweight() {
            return minweight;
        }

        public double getMaxweight() {
            return maxweight;
        }
    }
}
