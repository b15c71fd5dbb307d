/*
 * Holds one search response as plain getter/setter beans: a list of BackinfoEntity product rows, a
 * PageinfoEntity with four paging counters, a TotalEntity with no fields and a StatusEntity.
 * Nothing is computed or checked here. Each setter stores its argument and each getter returns it,
 * so anything never set reads as null, 0 or 0.0.
 */
package com.calmeria.employee.search.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

public class SearchProduct {

    /**
     * Null until setBackinfo is called, so code iterating it must handle null as well as an empty
     * list.
     */
    private List<BackinfoEntity> backinfo;

    private PageinfoEntity pageinfo;
    private TotalEntity total;

    private StatusEntity status;

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setPageinfo(PageinfoEntity pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * The reference is kept as given, so later changes the caller makes to that list show through
     * getBackinfo.
     */
    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Null unless set, and even when set the object carries no data.
     */
    public TotalEntity getTotal() {
        return total;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public PageinfoEntity getPageinfo() {
        return pageinfo;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    /**
     * Declares no fields or methods, so an instance holds nothing.
     */
    public static class TotalEntity {
    }

    /**
     * Four independent counters, each 0 until set; no relation between them is enforced, so a
     * thispage larger than allpage is accepted as is.
     */
    public static class PageinfoEntity {
        private int thispage;
        private int alldata;
        private int pagination;
        private int allpage;

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public int getAlldata() {
            return alldata;
        }

        public int getPagination() {
            return pagination;
        }

        /**
         * Not derived from the other counters; it stays 0 unless setAllpage was called.
         */
        public int getAllpage() {
            return allpage;
        }
    }

    /**
     * One product row: strings are null and ints 0 until set, and the documented 1/0 flags are
     * plain ints, so any other value is stored unchanged.
     */
    public static class BackinfoEntity {
        /**
         * 商品编号
         */
        private String goods_sn;
        /**
         * 供货商编号
         */
        private String supplier_id;
        /**
         * 商品分类id
         */
        private String goods_sort_id;
        /**
         * 供货商
         */
        private String supplier_name;
        /**
         * 商品名称
         */
        private String goods_name;
        /**
         * 销售单位
         */
        private String goods_unit_sale;

        private String goods_unit_buy;

        private String goods_image;

        /**
         * Its getter and setter sit here among the fields rather than with the other accessors
         * below.
         */
        private String TFlashSaleCategoryID;

        public void setTFlashSaleCategoryID(String TFlashSaleCategoryID) {
            this.TFlashSaleCategoryID = TFlashSaleCategoryID;
        }

        public String getTFlashSaleCategoryID() {
            return TFlashSaleCategoryID;
        }

        /**
         * 是否被收藏1是0否
         */
        private int is_collect;
        /**
         * 规格名称
         */
        private String goods_attr;
        /**
         * 商品原价
         */
        private double goods_price;
        /**
         * 规格id
         */
        private String goods_attr_id;
        /**
         * 是否是缺货的判断，0为不缺货，1为缺货
         */
        private int is_defect;
        /**
         * 商品id
         */
        private String goods_id;
        /**
         * 商品描述
         */
        private String goods_synopsis;
        /**
         * 是否是称重商品1是0否
         */
        private int is_weighing;
        /**
         * 规格缩略图
         */
        private String goods_thumb;
        /**
         * 商品分类名称
         */
        private String goods_sort_name;

        /**
         * Setters here store the argument unchanged, with no trimming or null check.
         */
        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setGoods_sort_id(String goods_sort_id) {
            this.goods_sort_id = goods_sort_id;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_unit_sale(String goods_unit_sale) {
            this.goods_unit_sale = goods_unit_sale;
        }

        public void setGoods_unit_buy(String goods_unit_buy) {
            this.goods_unit_buy = goods_unit_buy;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        /**
         * Accepts any double, including negatives and NaN.
         */
        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        /**
         * Stores any int, although only 0 and 1 have a documented meaning.
         */
        public void setIs_defect(int is_defect) {
            this.is_defect = is_defect;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_synopsis(String goods_synopsis) {
            this.goods_synopsis = goods_synopsis;
        }

        public void setIs_weighing(int is_weighing) {
            this.is_weighing = is_weighing;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public void setGoods_sort_name(String goods_sort_name) {
            this.goods_sort_name = goods_sort_name;
        }

        /**
         * String getters return the stored reference, or null if the setter was never called.
         */
        public String getGoods_sn() {
            return goods_sn;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getGoods_sort_id() {
            return goods_sort_id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_unit_sale() {
            return goods_unit_sale;
        }

        public String getGoods_unit_buy() {
            return goods_unit_buy;
        }

        public String getGoods_image() {
            return goods_image;
        }

        /**
         * Reads 0 when never set, which by the field's meaning counts as not collected.
         */
        public int getIs_collect() {
            return is_collect;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        /**
         * A double, so amounts such as 0.1 are binary approximations and sums of prices can drift
         * by small fractions.
         */
        public double getGoods_price() {
            return goods_price;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        /**
         * Reads 0 when never set, which by the field's meaning counts as in stock.
         */
        public int getIs_defect() {
            return is_defect;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_synopsis() {
            return goods_synopsis;
        }

        /**
         * Reads 0 when never set, which by the field's meaning counts as not weighed.
         */
        public int getIs_weighing() {
            return is_weighing;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_sort_name() {
            return goods_sort_name;
        }

        /**
         * A whole-number count declared after the accessors; it defaults to 0.
         */
        private int num;

        public int getNum() {
            return num;
        }

        /**
         * Any int is stored, including negatives; nothing clamps it.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
