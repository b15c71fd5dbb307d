/*
 * Holds a parsed response made of a status, a total section with one user id, and a backinfo
 * section with three lists: banners, goods categories and newest preference items. Each class is a
 * plain mutable holder whose snake_case field names are kept as they stand, since a mapper that
 * binds by field or property name depends on them. Nothing here validates or defaults a value, so
 * object fields and lists read null and numeric fields read 0 until a setter runs.
 */
package com.calmeria.employee.start.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

public class IndexDataEntity {

    /**
     * Typed by the shared StatusEntity class and null until setStatus runs.
     */
    private StatusEntity status;
    private TotalEntity total;
    private BackinfoEntity backinfo;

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

    @Override
    public String toString() {
        // Nested objects are joined through their own toString, so one log line shows the whole
        // tree; a section that was never set prints as the text null.
        return "IndexDataEntity{" +
                "status=" + status +
                ", total=" + total +
                ", backinfo=" + backinfo +
                '}';
    }

    /**
     * Wraps one user_id, held as a String rather than a number, so leading zeros or non-digit
     * characters are kept as given.
     */
    public static class TotalEntity {

        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "TotalEntity{" +
                    "user_id='" + user_id + '\'' +
                    '}';
        }
    }

    /**
     * Groups the three lists; each getter returns the stored list itself, so edits made through it
     * change this object.
     */
    public static class BackinfoEntity {

        /**
         * A list may be null as well as empty, since no setter replaces null with an empty list;
         * check both before looping.
         */
        private List<BannersEntity> banners;
        private List<GoodsCategorysEntity> goods_categorys;
        private List<NewestPreferencesEntity> newest_preferences;

        public List<BannersEntity> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersEntity> banners) {
            this.banners = banners;
        }

        public List<GoodsCategorysEntity> getGoods_categorys() {
            return goods_categorys;
        }

        public void setGoods_categorys(List<GoodsCategorysEntity> goods_categorys) {
            this.goods_categorys = goods_categorys;
        }

        public List<NewestPreferencesEntity> getNewest_preferences() {
            return newest_preferences;
        }

        public void setNewest_preferences(List<NewestPreferencesEntity> newest_preferences) {
            this.newest_preferences = newest_preferences;
        }

        @Override
        public String toString() {
            return "BackinfoEntity{" +
                    "banners=" + banners +
                    ", goods_categorys=" + goods_categorys +
                    ", newest_preferences=" + newest_preferences +
                    '}';
        }

        /**
         * One banner: an image address and a link address, both free text with no format check.
         */
        public static class BannersEntity {

            private String picture_url;
            private String link_url;

            public String getPicture_url() {
                return picture_url;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            @Override
            public String toString() {
                return "BannersEntity{" +
                        "picture_url='" + picture_url + '\'' +
                        ", link_url='" + link_url + '\'' +
                        '}';
            }
        }

        public static class GoodsCategorysEntity {

            private String goods_category_id;
            private String category_caption;
            /**
             * An absent orders value reads 0, the same as an explicit 0, so the two cannot be told
             * apart here.
             */
            private int orders;
            private String category_image;

            public String getGoods_category_id() {
                return goods_category_id;
            }

            public void setGoods_category_id(String goods_category_id) {
                this.goods_category_id = goods_category_id;
            }

            public String getCategory_caption() {
                return category_caption;
            }

            public void setCategory_caption(String category_caption) {
                this.category_caption = category_caption;
            }

            public int getOrders() {
                return orders;
            }

            public void setOrders(int orders) {
                this.orders = orders;
            }

            public String getCategory_image() {
                return category_image;
            }

            public void setCategory_image(String category_image) {
                this.category_image = category_image;
            }

            @Override
            public String toString() {
                return "GoodsCategorysEntity{" +
                        "goods_category_id='" + goods_category_id + '\'' +
                        ", category_caption='" + category_caption + '\'' +
                        ", orders=" + orders +
                        ", category_image='" + category_image + '\'' +
                        '}';
            }
        }

        /**
         * One item with a base price, three tier prices and two 1/0 flags; every accessor returns
         * or stores the raw value without conversion.
         */
        public static class NewestPreferencesEntity {

            //一品多属性 缓存id
            private String TFlashSaleCategoryID;
            private String goods_id;
            private String goods_name;
            private String goods_attr_id;
            private String goods_attr;
            private String goods_image;
            /**
             * Prices are doubles with no currency or rounding, so they are binary approximations;
             * an unset price reads 0.0, so a zero price and a missing one look the same.
             */
            private double goods_price;
            private double goods_price_vip;
            private double goods_price_gold;
            private double goods_price_platinum;
            // 瑕疵/称重（1:是，0:否）
            private int is_defect;
            /**
             * The setter does no range check, so a value other than 1 or 0 is stored unchanged.
             */
            private int is_weighing;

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

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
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

            /**
             * The getter keeps the leading capital T, so bean-style introspection sees the
             * property name TFlashSaleCategoryID exactly as written.
             */
            public String getTFlashSaleCategoryID() {
                return TFlashSaleCategoryID;
            }

            public void setTFlashSaleCategoryID(String TFlashSaleCategoryID) {
                this.TFlashSaleCategoryID = TFlashSaleCategoryID;
            }

            @Override
            public String toString() {
                // Lists every field, including the three tier prices whose accessors are declared
                // after this method.
                return "NewestPreferencesEntity{" +
                        "TFlashSaleCategoryID='" + TFlashSaleCategoryID + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_name='" + goods_name + '\'' +
                        ", goods_attr_id='" + goods_attr_id + '\'' +
                        ", goods_attr='" + goods_attr + '\'' +
                        ", goods_image='" + goods_image + '\'' +
                        ", goods_price=" + goods_price +
                        ", goods_price_vip=" + goods_price_vip +
                        ", goods_price_gold=" + goods_price_gold +
                        ", goods_price_platinum=" + goods_price_platinum +
                        ", is_defect=" + is_defect +
                        ", is_weighing=" + is_weighing +
                        '}';
            }

            /**
             * Each tier accessor mirrors goods_price and returns the stored double as is.
             */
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

            public double getGoods_price_platinum() {
                return goods_price_platinum;
            }

            public void setGoods_price_platinum(double goods_price_platinum) {
                this.goods_price_platinum = goods_price_platinum;
            }
        }
    }
}
