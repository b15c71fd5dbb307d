/*
 * Represents one page of a goods list. It holds paging counters, a status object, an empty total
 * object and the list of item beans. Each item bean mixes item data (ids, names, units, price
 * tiers, weighing flags, supplier, stock and purchase limit) with state the list screen keeps on
 * the same object. That state covers the chosen quantity, a title-row flag, tab and section
 * positions, an opaque holder and a checked flag. Besides being filled through setters, an item
 * can be refilled in place from a ShopCollectedTable row by updateTranslate, which also resets the
 * screen state.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

public class GoodsList {

    private PageinfoBean pageinfo;
    private StatusEntity status;
    private TotalBean total;

    /**
     * The list is stored and returned by reference, so changes made through getBackinfo act on
     * this object's list. It stays null until setBackinfo is called.
     */
    private List<BackinfoBean> backinfo;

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

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(List<BackinfoBean> backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Has no fields, so a TotalBean carries nothing except whether it is present or null.
     */
    public static class TotalBean {
    }

    /**
     * Four paging counters, stored as given. No relation between them, such as thispage not
     * exceeding allpage, is enforced here.
     */
    public static class PageinfoBean {

        private int allpage;
        private int thispage;
        private int pagination;
        private int alldata;

        public int getAllpage() {
            return allpage;
        }

        public void setAllpage(int allpage) {
            this.allpage = allpage;
        }

        public int getThispage() {
            return thispage;
        }

        public void setThispage(int thispage) {
            this.thispage = thispage;
        }

        public int getPagination() {
            return pagination;
        }

        public void setPagination(int pagination) {
            this.pagination = pagination;
        }

        public int getAlldata() {
            return alldata;
        }

        public void setAlldata(int alldata) {
            this.alldata = alldata;
        }
    }

    /**
     * One row of the goods list. The upper fields describe the item. The fields after
     * goods_change_rate hold screen state, which is why updateTranslate resets goods_num and
     * is_Title after copying item data.
     */
    public static class BackinfoBean {

        private String goods_sort_id_parent;
        private String goods_sort_id;
        private String goods_sort_name;
        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String goods_thumb;
        private String goods_sn;
        private String goods_unit_sale;
        private String goods_unit_buy;
        private double goods_price;
        /**
         * Price tiers are goods_price, goods_vip, goods_gold and goods_svip. Only goods_svip has a
         * read-time fallback to goods_price; the others return exactly what was stored.
         */
        private double goods_vip;
        private String supplier_id;
        private String supplier_name;
        private int is_defect;
        private int is_weighing;
        private double min_weight;
        private double max_weight;
        private int is_collect;
        /**
         * Typed as Object here, unlike the String synopsis in GoodsEntity, so readers must check
         * its runtime type before using it as text.
         */
        private Object goods_synopsis;
        private String goods_attr;
        private String goods_attr_id;
        private double supplier_mini_buy_money;  //供应商起购点



        private double GoodsHaveCount;  // 实际库存
        private String TFlashSaleID;    // 促销id
        /**
         * The large default stands for no practical limit and still fits in an int, whose maximum
         * is 2147483647. Calling setLimits_count(0) stores 0 as is; only updateTranslate turns a
         * zero from its source back into this value.
         */
        private int limits_count=1000000000;    // 限购数量  默认给个大数据
        private double goods_gold;
        private double goods_svip;
        private double goods_change_rate;
        /**
         * 以下为自定义字段
         */
        private double goods_num=0;   // 购买数量
        private boolean is_Title=false;      // 是否为标题
        private int tabPosition;  //tab的位置，在这个范围为选中状态
        private int sectionFirstPosition;   //在listview中第一次显示的位置
        private Object holder;  // 有可能需要用到这个holder,如果有，则刷新的时候传入
        private boolean is_checked;    // 在商品收藏界面有用到这个字段进行默认选中和取消选中数据




        public boolean is_checked() {
            return is_checked;
        }

        public void setIs_checked(boolean is_checked) {
            this.is_checked = is_checked;
        }
        public Object getHolder() {
            return holder;
        }

        public double getSupplier_mini_buy_money() {
            return supplier_mini_buy_money;
        }

        public void setSupplier_mini_buy_money(double supplier_mini_buy_money) {
            this.supplier_mini_buy_money = supplier_mini_buy_money;
        }

        public void setHolder(Object holder) {
            this.holder = holder;
        }

        public int getTabPosition() {
            return tabPosition;
        }

        public void setTabPosition(int tabPosition) {
            this.tabPosition = tabPosition;
        }

        public int getSectionFirstPosition() {
            return sectionFirstPosition;
        }

        public void setSectionFirstPosition(int sectionFirstPosition) {
            this.sectionFirstPosition = sectionFirstPosition;
        }

        public String getTFlashSaleID() {
            return TFlashSaleID;
        }

        public void setTFlashSaleID(String TFlashSaleID) {
            this.TFlashSaleID = TFlashSaleID;
        }

        public double getGoodsHaveCount() {
            return GoodsHaveCount;
        }

        public void setGoodsHaveCount(double goodsHaveCount) {
            GoodsHaveCount = goodsHaveCount;
        }

        public int getLimits_count() {
            return limits_count;
        }

        public void setLimits_count(int limits_count) {
            this.limits_count = limits_count;
        }


        /**
         * A double, so fractional quantities can be held, and it starts at 0 for a newly built
         * row.
         */
        public double getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(double goods_num) {
            this.goods_num = goods_num;
        }

        public boolean is_Title() {
            return is_Title;
        }

        public void setIs_Title(boolean is_Title) {
            this.is_Title = is_Title;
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

        /**
         * Treats a svip price of exactly zero as unset and reports the base price instead. For
         * example, with goods_price 8.0 and goods_svip 0 the result is 8.0; with goods_svip 7.2 it
         * is 7.2. The check runs on every read, so a later change to goods_price shows through.
         */
        public double getGoods_svip() {
            if (goods_svip==0){
                return goods_price;
            }else {
                return goods_svip;
            }
        }

        /**
         * The field always ends up holding the argument, zero included. The base-price
         * substitution happens only when getGoods_svip reads it.
         */
        public void setGoods_svip(double goods_svip) {
            if (goods_svip==0){
                this.goods_svip = goods_price;
            }
            this.goods_svip = goods_svip;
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

        public Object getGoods_synopsis() {
            return goods_synopsis;
        }

        public void setGoods_synopsis(Object goods_synopsis) {
            this.goods_synopsis = goods_synopsis;
        }


        public double getGoods_change_rate() {
            return goods_change_rate;
        }

        public void setGoods_change_rate(double goods_change_rate) {
            this.goods_change_rate = goods_change_rate;
        }

        //        用收藏表中的商品数据更新
        public BackinfoBean updateTranslate(ShopCollectedTable goods) {
            // Overwrites this row in place with the item data of a collected-goods row and returns
            // this same object, so calls can be chained. The setters run in sequence with no
            // checks; a null goods argument throws NullPointerException on this first call.
            // supplier_mini_buy_money, GoodsHaveCount, goods_synopsis, tabPosition,
            // sectionFirstPosition and holder are not touched, so they keep whatever this row held
            // before.
            setGoods_id(goods.getGoods_id());
            setGoods_name(goods.getGoods_name());
            setGoods_attr_id(goods.getGoods_attr_id());
            setGoods_attr(goods.getGoods_attr());
            setGoods_sort_id_parent(goods.getGoods_parent_sort_id());
            setGoods_sort_id(goods.getGoods_sort_id());
            setGoods_sort_name(goods.getGoods_sort_name());
            setGoods_image(goods.getGoods_image());
            setGoods_thumb(goods.getGoods_thumb());
            setGoods_unit_sale(goods.getGoods_unit_sale());
            setGoods_unit_buy(goods.getGoods_unit_buy());
            setIs_defect(goods.getIs_defect());
            setIs_weighing(goods.getIs_weighing());
            setMin_weight(goods.getMin_weight());
            setMax_weight(goods.getMax_weight());
            setSupplier_id(goods.getSupplier_id());
            setSupplier_name(goods.getSupplier_name());
            setGoods_change_rate(goods.getGoods_change_rate());
            setTFlashSaleID(goods.getTFlashSaleID());
            setLimits_count(goods.getLimits_count());
            setGoods_price(goods.getGoods_price());
            setGoods_vip(goods.getGoods_vip());
            setGoods_gold(goods.getGoods_gold());
            // A zero svip from the source is stored as 0, and getGoods_svip then reports the
            // goods_price set just above.
            setGoods_svip(goods.getGoods_svip());
            setIs_collect(goods.getIs_collect());
            // The collected row's check state carries over, so a row reused from the collection
            // list keeps its selection.
            setIs_checked(goods.isCheck());

            // Only an unset limit becomes the no-limit value, as ShopCartTable.translate does.
            if (goods.getLimits_count() == 0) {
                setLimits_count(1000000000);
            }
            // Clears the chosen quantity and the title-row flag, so the refilled row shows as an
            // ordinary item with nothing chosen, whatever it held before.
            setGoods_num(0);
            setIs_Title(false);
            // Returns the same instance, not a copy.
            return this;
        }

    }
}
