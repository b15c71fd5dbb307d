/*
 * Represents one shopping-cart line as a LitePal DataSupport row that can also be serialized. It
 * holds the goods' identity, supplier, units, weighing limits, four price tiers and the purchase
 * quantity. Three translate overloads fill a row from two server goods beans or from an AddGoods
 * entity, while updateTranslate refreshes only price, weighing, limit and supplier-minimum fields
 * on an existing row. Price methods derive a unit price by multiplying the base or svip price by
 * the conversion rate and, for weighed goods, by the min or max weight; the total methods then
 * multiply that by goods_num. setGoods_svip reads goods_price, so goods_price must be set first,
 * which every translate method and updateTranslate do.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import android.support.annotation.Nullable;

import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.employee.ingredientspurchase.domain.AddGoods;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 购物车数据表
 * 需要序列化
 */
public class ShopCartTable extends DataSupport implements Serializable {

    /**
     * Row id; no translate method fills it, so it comes only from setId or from the persistence
     * layer.
     */
    private long id;

    /**
     * Filled only by the AddGoods translate, from the user id held by LocalCacheUtils; the bean
     * overloads leave it as it was.
     */
    private String user_id;
    private String goods_id;
    private String goods_sort_id;
    private String goods_parent_sort_id;
    /**
     * Flash-sale id; the AddGoods translate copies it only when non-null, so an earlier value
     * survives a null.
     */
    private String TFlashSaleID;

    /**
     * 商品名称
     */
    private String goods_name;
    /**
     * 商品参数ID(规格)
     */
    private String goods_attr_id;

    /**
     * 商品参数(规格)
     */
    private String goods_attr;

    /**
     * 商品所属分类名称
     */
    private String goods_sort_name;

    /**
     * 商品原图地址
     */
    private String goods_image;

    /**
     * 商品缩略图地址
     */
    private String goods_thumb;

    /**
     * 商品销售单位
     */
    private String goods_unit_sale;

    /**
     * 商品采购单位
     */
    private String goods_unit_buy;

    /**
     * 是否称重商品（1称重商品，0统一商品）
     */
    private int is_weighing;

    /**
     * 最小称重（0为不限定）
     */
    private double min_weight;
    /**
     * 最大称重（0为不限定）
     */
    private double max_weight;


    /**
     * Display strings that nothing in this class computes; they are only stored and returned.
     */
    private String showPrice;
    private String showSvipPrice;
    /**
     * 换算率(为0时按1计算)
     */
    private double goods_change_rate = 1;

    /**
     * Integer flags copied from the server; is_collect is set only by the GoodsList translate and
     * its setter.
     */
    private int is_defect;
    private int is_collect;


    /**
     * 限购数
     */
    private int limits_count = 1000000000;

    /**
     * 供应商id
     */
    private String supplier_id;

    /**
     * 供应商名称
     */
    private String supplier_name;

    /**
     * 供应商起送金额
     */
    private double supplier_money = 0;

    /**
     * Neither this memo nor last_goods_number is written by any translate method, so both keep
     * whatever a caller set.
     */
    private String supplier_memo;
    /**
     * 商品价格
     */
    private double goods_price;

    /**
     * 上次商品数量
     */
    private double last_goods_number;


    /**
     * 商品vip价格
     */
    private double goods_vip;

    /**
     * 商品gold价格
     */
    private double goods_gold;

    /**
     * 商品svip价格
     */
    private double goods_svip;

    /**
     * 购买数量
     */
    private double goods_num;

    /**
     * Selection and list-position flags; every translate marks the row checked and neither header
     * nor bottom. setIsCheck and setCheck (and likewise the header and bottom pairs) write the
     * same field.
     */
    private boolean isCheck;
    private boolean isHeader;
    private boolean isBottom;

    public double getLast_goods_number() {
        return last_goods_number;
    }

    public void setLast_goods_number(double last_goods_number) {
        this.last_goods_number = last_goods_number;
    }

    public String getSupplier_memo() {
        return supplier_memo;
    }

    public void setSupplier_memo(String supplier_memo) {
        this.supplier_memo = supplier_memo;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public double getSupplier_money() {
        return supplier_money;
    }

    public void setSupplier_money(double supplier_money) {
        this.supplier_money = supplier_money;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGoods_sort_id() {
        return goods_sort_id;
    }

    public void setGoods_sort_id(String goods_sort_id) {
        this.goods_sort_id = goods_sort_id;
    }

    public String getGoods_parent_sort_id() {
        return goods_parent_sort_id;
    }

    public void setGoods_parent_sort_id(String goods_parent_sort_id) {
        this.goods_parent_sort_id = goods_parent_sort_id;
    }

    /**
     * Returns the stored rate unchanged, which can be 0 after a bean translate; only the price
     * methods treat 0 as 1.
     */
    public double getGoods_change_rate() {
        return goods_change_rate;
    }

    public void setGoods_change_rate(double goods_change_rate) {
        this.goods_change_rate = goods_change_rate;
    }

    public String getTFlashSaleID() {
        return TFlashSaleID;
    }

    public void setTFlashSaleID(String TFlashSaleID) {
        this.TFlashSaleID = TFlashSaleID;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }

    public void setIsBottom(boolean bottom) {
        isBottom = bottom;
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

    public double getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(double goods_num) {
        this.goods_num = goods_num;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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

    /**
     * 1000000000 is both the field default and the AddGoods translate's replacement for 0; the
     * bean translates and updateTranslate copy the server value as is, including 0.
     */
    public int getLimits_count() {
        return limits_count;
    }

    public void setLimits_count(int limits_count) {
        this.limits_count = limits_count;
    }

    public double getGoods_vip() {
        return goods_vip;
    }

    public void setGoods_vip(double goods_vip) {
        this.goods_vip = goods_vip;
    }

    /**
     * Falls back to goods_price when no svip price is stored, e.g. goods_svip 0.0 with goods_price
     * 12.5 returns 12.5.
     */
    public double getGoods_svip() {
        if (goods_svip == 0.0) {
            return goods_price;
        } else {
            return goods_svip;
        }
    }

    /**
     * A 0.0 argument stores the current goods_price instead, so the result depends on goods_price
     * being set before this call; if goods_price is still 0, the field stays 0 and the getter
     * falls back to the price later.
     */
    public void setGoods_svip(double goods_svip) {
        if (goods_svip == 0.0) {
            this.goods_svip = goods_price;
        } else {
            this.goods_svip = goods_svip;
        }
    }

    public double getGoods_gold() {
        return goods_gold;
    }

    public void setGoods_gold(double goods_gold) {
        this.goods_gold = goods_gold;
    }

    /**
     * 获取最小价格
     */
    public double getMinPrice() {
        // Unit price at minimum weight is rate times goods_price times weight. The rate falls back
        // to 1 when goods_change_rate is 0. The weight is min_weight only for weighed goods
        // (is_weighing 1) with a non-zero min_weight, else 1. Example: rate 2, price 3.5, weighed
        // with min_weight 0.5 gives 2 × 3.5 = 7, then 7 × 0.5 = 3.5.
        double goodsRete = 1;
        double goodsWeight = 1;

        if (goods_change_rate != 0) {
            goodsRete = goods_change_rate;
        }
        if (is_weighing == 1 && min_weight != 0) {
            goodsWeight = min_weight;
        }
       double priceTotal=ArithUtils.mul(goodsRete,goods_price);
       return ArithUtils.mul(goodsWeight,priceTotal);
    }


    /**
     * 获取最大价格
     */
    public double getMaxPrice() {
        // Same as getMinPrice except the weight is max_weight; for unweighed goods or a zero
        // max_weight both give the same value, e.g. rate 1 and price 10 give 10 each.
        double goodsRete = 1;
        double goodsWeight = 1;
        if (goods_change_rate != 0) {
            goodsRete = goods_change_rate;
        }
        if (is_weighing == 1 && max_weight != 0) {
            goodsWeight = max_weight;
        }
        double priceTotal=ArithUtils.mul(goodsRete,goods_price);
        return ArithUtils.mul(goodsWeight,priceTotal);
    }
    /**
     * 获取最大Svip价格
     */
    private double getMaxSvipPrice() {
        // Max-weight unit price on the svip tier, built the same way as getMaxPrice.
        double goodsRete = 1;
        double goodsWeight = 1;

        if (goods_change_rate != 0) {
            goodsRete = goods_change_rate;
        }
        if (is_weighing == 1 && max_weight != 0) {
            goodsWeight = max_weight;
        }
        // Unlike getGoods_svip, this writes goods_price into the goods_svip field itself, so
        // calling a svip total changes the stored value.
        if (goods_svip == 0.0) {
            goods_svip = goods_price;
        }
        double priceTotal=ArithUtils.mul(goodsRete,goods_svip);
        return ArithUtils.mul(goodsWeight,priceTotal);
    }


    /**
     * 获取最小Svip价格
     */
    private double getMinSvipPrice() {
        // Min-weight unit price on the svip tier, with the same rate and weight fallbacks as
        // getMinPrice.
        double goodsRete = 1;
        double goodsWeight = 1;

        if (goods_change_rate != 0) {
            goodsRete = goods_change_rate;
        }
        if (is_weighing == 1 && min_weight != 0) {
            goodsWeight = min_weight;
        }

        // Same write-back into goods_svip as in getMaxSvipPrice.
        if (goods_svip == 0.0) {
            goods_svip = goods_price;
        }
        double priceTotal=ArithUtils.mul(goodsRete,goods_svip);
        return ArithUtils.mul(goodsWeight,priceTotal);
    }

    /**
     * 计算最小总价
     */
    public double getMinTotalPrice() {
       // Line total at minimum weight is getMinPrice times goods_num, e.g. unit 3.5 and 4 units
       // give 14; a goods_num of 0 gives 0.
       return ArithUtils.mul(getMinPrice(),goods_num);
    }

    /**
     * 计算最大总价
     */
    public double getMaxTotalPrice() {

        // For unweighed goods this equals getMinTotalPrice; for weighed goods with both weights
        // non-zero it is the min total scaled by max_weight / min_weight, e.g. 14 with weights 0.5
        // and 1.0 gives 28.
        return ArithUtils.mul(getMaxPrice(),goods_num);
    }

    /**
     * 计算最小Svip总价
     */
    public double getSvipMinTotalPrice() {
       // Svip counterpart of getMinTotalPrice; goes through getMinSvipPrice, so it may rewrite
       // goods_svip.
       return ArithUtils.mul(getMinSvipPrice(),goods_num);
    }

    /**
     * 计算最大Svip总价
     */
    public double getSvipMaxTotalPrice() {
       // Svip counterpart of getMaxTotalPrice; goes through getMaxSvipPrice, so it may rewrite
       // goods_svip.
       return ArithUtils.mul(getMaxSvipPrice(),goods_num);
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getShowSvipPrice() {
        return showSvipPrice;
    }

    public void setShowSvipPrice(String showSvipPrice) {
        this.showSvipPrice = showSvipPrice;
    }

    /**
     * 转换数据
     */
    public ShopCartTable translate(GoodsEntity.BackinfoBean entity) {
        // Copies a goods detail bean into this row and returns this for chaining; goods_num,
        // user_id, is_collect, supplier_memo and last_goods_number stay as they were.
        this.setSupplier_id(entity.getSupplier_id());
        this.setSupplier_name(entity.getSupplier_name());

        this.setIs_weighing(entity.getIs_weighing());
        this.setIs_defect(entity.getIs_defect());

        // goods_price is set before the svip price because setGoods_svip falls back to goods_price
        // when the platinum price is 0.
        this.setGoods_price(entity.getGoods_price());
        this.setGoods_vip(entity.getGoods_price_vip());
        this.setGoods_gold(entity.getGoods_price_gold());
        this.setGoods_svip(entity.getGoods_price_platinum());

        this.setGoods_unit_buy(entity.getGoods_unit_buy());
        this.setGoods_unit_sale(entity.getGoods_unit_sale());

        this.setGoods_thumb(entity.getGoods_thumb());
        this.setGoods_image(entity.getGoods_image());

        this.setGoods_sort_name(entity.getGoods_sort_name());
        this.setGoods_attr(entity.getGoods_attr());
        this.setGoods_attr_id(entity.getGoods_attr_id());
        this.setGoods_name(entity.getGoods_name());
        this.setGoods_id(entity.getGoods_id());
        this.setTFlashSaleID(entity.getTFlashSaleID());
        this.setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        this.setGoods_sort_id(entity.getGoods_sort_id());
        this.setMin_weight(entity.getMin_weight());
        this.setMax_weight(entity.getMax_weight());
        this.setGoods_change_rate(entity.getGoods_change_rate());
        this.setLimits_count(entity.getLimits_count());
        // A zero rate or limit from the bean is stored as 0 here; only the price methods later
        // treat the rate as 1.
        this.setSupplier_money(entity.getSupplier_mini_buy_money());
        // New rows start selected and are neither header nor bottom.
        this.setHeader(false);
        this.setBottom(false);
        this.setCheck(true);
        return this;
    }

    /**
     * Same copy from a list bean, which also carries is_collect and names its price tiers
     * goods_vip, goods_gold and goods_svip; goods_num and user_id are again left untouched.
     */
    public ShopCartTable translate(GoodsList.BackinfoBean entity) {
        this.setSupplier_id(entity.getSupplier_id());
        this.setSupplier_name(entity.getSupplier_name());

        this.setIs_weighing(entity.getIs_weighing());
        this.setIs_defect(entity.getIs_defect());

        this.setGoods_price(entity.getGoods_price());
        this.setGoods_vip(entity.getGoods_vip());
        this.setGoods_gold(entity.getGoods_gold());
        this.setGoods_svip(entity.getGoods_svip());

        this.setGoods_unit_buy(entity.getGoods_unit_buy());
        this.setGoods_unit_sale(entity.getGoods_unit_sale());

        this.setGoods_thumb(entity.getGoods_thumb());
        this.setGoods_image(entity.getGoods_image());

        this.setGoods_sort_name(entity.getGoods_sort_name());
        this.setGoods_attr(entity.getGoods_attr());
        this.setIs_collect(entity.getIs_collect());
        this.setGoods_attr_id(entity.getGoods_attr_id());
        this.setGoods_name(entity.getGoods_name());
        this.setGoods_id(entity.getGoods_id());
        this.setTFlashSaleID(entity.getTFlashSaleID());
        this.setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        this.setGoods_sort_id(entity.getGoods_sort_id());
        this.setMin_weight(entity.getMin_weight());
        this.setMax_weight(entity.getMax_weight());
        this.setGoods_change_rate(entity.getGoods_change_rate());
        this.setLimits_count(entity.getLimits_count());
        this.setSupplier_money(entity.getSupplier_mini_buy_money());
        this.setHeader(false);
        this.setBottom(false);
        this.setCheck(true);
        return this;
    }

    /**
     * 添加商品 预存表数据
     */
    @Nullable
    public ShopCartTable translate(AddGoods.BackinfoEntity goods) {

        // Builds a row from an AddGoods entity and returns null as soon as a required field is
        // null (sort id, parent sort id, goods id, goods name, sort name, supplier id or supplier
        // name). Fields set before that point stay written on this object, so a null result can
        // leave it partly filled.
        if (goods.getGoods_sort_id() == null) {
            return null;
        }
        this.setGoods_sort_id(goods.getGoods_sort_id());
        if (goods.getGoods_parent_sort_id() == null) {
            return null;
        }
        this.setGoods_parent_sort_id(goods.getGoods_parent_sort_id());
        //秒杀商品id
        if (goods.getFlashsale_id() != null) {
            this.setTFlashSaleID(goods.getFlashsale_id());
        }
        // The supplier minimum is copied before the goods id check, so it is written even when the
        // method later returns null.
        this.setSupplier_money(goods.getSupplier_mini_buy_money());
        if (goods.getGoods_id() == null) {
            return null;
        }
        this.setGoods_id(goods.getGoods_id());
        if (goods.getGoods_name() == null) {
            return null;
        }
        this.setGoods_name(goods.getGoods_name());
        if (goods.getGoods_name() == null) {
            return null;
        }
        this.setGoods_name(goods.getGoods_name());

        // Optional text fields are copied only when non-null, so the row keeps any value it
        // already held.
        if (goods.getGoods_attr_id() != null) {
            this.setGoods_attr_id(goods.getGoods_attr_id());
        }
        if (goods.getGoods_attr() != null) {
            this.setGoods_attr(goods.getGoods_attr());
        }
        if (goods.getGoods_sort_name() == null) {
            return null;
        }
        this.setGoods_sort_name(goods.getGoods_sort_name());
        if (goods.getGoods_image() != null) {
            this.setGoods_image(goods.getGoods_image());
        }
        if (goods.getGoods_thumb() != null) {
            this.setGoods_thumb(goods.getGoods_thumb());
        }
        if (goods.getGoods_unit_sale() != null) {
            this.setGoods_unit_sale(goods.getGoods_unit_sale());
        }
        if (goods.getGoods_unit_buy() != null) {
            this.setGoods_unit_buy(goods.getGoods_unit_buy());
        }


        // Supplier id and name are required, but they are checked only after the goods fields
        // above have been written.
        if (goods.getSupplier_id() == null) {
            return null;
        }
        this.setSupplier_id(goods.getSupplier_id());
        if (goods.getSupplier_name() == null) {
            return null;
        }
        this.setSupplier_name(goods.getSupplier_name());

        // Price tiers come from differently named getters here (com, vip, gold, platinum);
        // goods_price is set first so the svip fallback has a price to use.
        this.setIs_defect(goods.getIs_defect());
        this.setIs_weighing(goods.getIsweight());
        this.setGoods_price(goods.getGoods_com_price());
        this.setGoods_vip(goods.getGoods_vip_price());
        this.setGoods_gold(goods.getGoods_gold_price());
        this.setGoods_svip(goods.getGoods_platinum_price());
        // Unlike the bean overloads, a zero rate is stored as 1.0, so rows built here hold a
        // non-zero rate right after this call.
        if (goods.getGoods_change_rate() == 0) {
            this.setGoods_change_rate(1.0);
        } else {
            this.setGoods_change_rate(goods.getGoods_change_rate());
        }
        // A zero limit is replaced by the 1000000000 default.
        if (goods.getLimits_count() == 0) {
            this.setLimits_count(1000000000);
        } else {
            this.setLimits_count(goods.getLimits_count());
        }
        // The quantity is cast to int before storing, dropping any fraction, e.g. 2.7 becomes 2.0,
        // even for weighed goods.
        this.setGoods_num((int) goods.getGoods_num());

        this.setCheck(true);
        this.setIsHeader(false);
        this.setIsBottom(false);
        this.setMin_weight(goods.getMinweight());
        this.setMax_weight(goods.getMaxweight());
        // Stamps the row with the user id that the LocalCacheUtils singleton holds at call time.
        this.setUser_id(LocalCacheUtils.getInstance().getUserId());
        return this;

    }

    /**
     * Refreshes an existing row from a list bean. Prices, weighing data, rate, flash-sale id,
     * limit and supplier minimum change, while identity, names, units, quantity, user and
     * selection flags stay, so a row's count survives a price update. goods_price is again set
     * before setGoods_svip.
     */
    public ShopCartTable updateTranslate(GoodsList.BackinfoBean entity) {
        this.setGoods_price(entity.getGoods_price());
        this.setIs_defect(entity.getIs_defect());
        this.setIs_weighing(entity.getIs_weighing());
        this.setMin_weight(entity.getMin_weight());
        this.setMax_weight(entity.getMax_weight());
        this.setGoods_change_rate(entity.getGoods_change_rate());
        this.setTFlashSaleID(entity.getTFlashSaleID());
        this.setLimits_count(entity.getLimits_count());
        this.setGoods_vip(entity.getGoods_vip());
        this.setGoods_gold(entity.getGoods_gold());
        this.setGoods_svip(entity.getGoods_svip());
        this.setSupplier_money(entity.getSupplier_mini_buy_money());
        return this;
    }

    @Override
    public String toString() {
        // Includes only the identifying, naming, price, quantity and id fields, not supplier,
        // weighing or flag data.
        return "ShopCartTable{" +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_attr_id='" + goods_attr_id + '\'' +
                ", goods_attr='" + goods_attr + '\'' +
                ", goods_sort_name='" + goods_sort_name + '\'' +
                ", goods_price=" + goods_price +
                ", goods_num=" + goods_num +
                ", id=" + id +
                '}';
    }


}
