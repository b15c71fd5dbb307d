/*
 * Holds one goods record for the collected (favourites) goods list, stored through LitePal's
 * DataSupport and serializable as a whole. Each translate overload copies fields from a different
 * source entity into this same instance, resets the three flags to header false, bottom false,
 * check true, and returns this for chaining. updateTranslate refreshes only the price, weight and
 * limit fields. The price methods derive a per-item price from goods_price, the unit change rate
 * and the min or max weight. The total methods multiply that by goods_num. The svip variants use
 * the platinum price, falling back to goods_price when it is 0.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import android.support.annotation.Nullable;

import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.employee.ingredientspurchase.domain.AddGoods;
import com.calmeria.employee.start.model.domain.SyncCollectedEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 收藏列表
 */
public class ShopCollectedTable extends DataSupport implements Serializable {
    /**
     * Identity, naming and image fields, filled by the translate overloads; none of them takes
     * part in price calculation.
     */
    private String goods_id;
    private String goods_name;
    private String goods_attr_id;
    private String goods_attr;
    private String goods_sort_name;
    private String goods_thumb;
    /**
     * Base price for every computed price; setGoods_svip reads it as a fallback, so it has to be
     * set before the platinum price.
     */
    private double goods_price;
    /**
     * Long id field of a DataSupport subclass, which LitePal uses as the row's primary key.
     */
    private long id;

    private String TFlashSaleID;//	闪购ID
    private String goods_image;
    private String goods_unit_buy;//	采购单位
    private String goods_unit_sale;//	销售单位
    private String supplier_id;
    private String supplier_name;
    private int is_defect;//	0：否 1：是
    /**
     * Only the value 1 makes the price methods use min_weight or max_weight; any other value
     * prices a single unit.
     */
    private int is_weighing;//	0：否 1：是
    /**
     * Used by the min price methods only when is_weighing is 1 and this value is non-zero;
     * otherwise the weight factor is 1.
     */
    private double min_weight;//	最小采购重量
    private double max_weight;//	最大采购重量
    private String user_id;//		用户id*****
    private String goods_sort_id;//	商品小分类ID*****
    private String goods_parent_sort_id;//	商品大分类ID*****
    private String goods_parent_sort_name;//	分类父级名称*****
    /**
     * Defaults to 1.0; the price methods also treat a stored 0 as 1, so a zero rate never zeroes a
     * price.
     */
    private double goods_change_rate = 1.0;//			变化率(单位换成kg的重量)
    /**
     * Defaults to 1000000000, the same value the AddGoods translate substitutes when the source
     * reports 0.
     */
    private int limits_count = 1000000000;//	限卖数量
    private int is_collect;  // 0：否收藏 1：是

    private double goods_vip;//	会员价*****
    private double goods_gold;//	金牌会员价*****
    /**
     * 0 means no platinum price; the getter and the svip price methods fall back to goods_price in
     * that case.
     */
    private double goods_svip = 0;//	铂金卡会员价

    /**
     * Plain flags with no logic here beyond get and set; every translate overload sets isHeader
     * and isBottom to false and isCheck to true.
     */
    private boolean isHeader;
    private boolean isBottom;
    private boolean isCheck;

    /**
     * Quantity multiplier for the four total price methods; among the overloads, only the AddGoods
     * translate sets it.
     */
    private int goods_num;

    /**
     * Filled from the source's supplier_mini_buy_money by most overloads; the ShopCartTable
     * overload leaves it unchanged.
     */
    private double supplier_money = 0.00;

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

    public String getGoods_parent_sort_name() {
        return goods_parent_sort_name;
    }

    public void setGoods_parent_sort_name(String goods_parent_sort_name) {
        this.goods_parent_sort_name = goods_parent_sort_name;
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

    /**
     * Writes the same field as setCheck; both spellings exist, so a change to one must be mirrored
     * in the other.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Same field as setHeader; the AddGoods translate uses this spelling, while the other
     * overloads use setHeader.
     */
    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    /**
     * Same field as setBottom, used by the AddGoods translate.
     */
    public void setIsBottom(boolean isBottom) {
        this.isBottom = isBottom;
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

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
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

    public double getGoods_svip() {
        // Never returns 0 unless goods_price is also 0; with price 10 and a stored 0 it returns
        // 10.
        return goods_svip==0?goods_price:goods_svip;
    }

    public void setGoods_svip(double goods_svip) {
        // A 0 argument stores the current goods_price instead, so call order matters: after
        // setGoods_price(10), setGoods_svip(0) stores 10, and a later price change to 12 leaves
        // the stored 10.
        if(goods_svip==0){
            this.goods_svip =goods_price;
        }else {
            this.goods_svip = goods_svip;
        }
    }

    public double getGoods_gold() {
        return goods_gold;
    }

    public void setGoods_gold(double goods_gold) {
        this.goods_gold = goods_gold;
    }
    //计算最小价格
    public double getMinPrice() {
        // Example: price 12.5, rate 0.5, is_weighing 1, min_weight 2 gives 12.5 × 0.5 = 6.25 per
        // unit, then 6.25 × 2 = 12.5. With is_weighing 0 the weight factor is 1 and the result is
        // 6.25.
        double rate = goods_change_rate == 0 ? 1 : goods_change_rate;
        // A weighed item with min_weight 0 falls back to a factor of 1 rather than producing a
        // zero price.
        double weight = is_weighing == 1 && min_weight != 0 ? min_weight : 1;
        double oneTotalPrice = ArithUtils.mul(rate, goods_price);
        double totalPrice = ArithUtils.mul(weight, oneTotalPrice);
        return totalPrice;
    }
    //计算最大价格
    public double getMaxPrice() {
        // Same steps as getMinPrice but with max_weight. With the example above and max_weight 5
        // it gives 6.25 × 5 = 31.25. For non-weighed items min and max are equal.
        double rate = goods_change_rate == 0 ? 1 : goods_change_rate;
        double weight = is_weighing == 1 && max_weight != 0 ? max_weight : 1;
        double oneTotalPrice = ArithUtils.mul(rate, goods_price);
        double totalPrice = ArithUtils.mul(weight, oneTotalPrice);
        return totalPrice;
    }
    //计算最大价格
    private double getMaxSvipPrice() {
        // Platinum counterpart of getMaxPrice, reached only through getSvipMaxTotalPrice.
        double rate = goods_change_rate == 0 ? 1 : goods_change_rate;
        double weight = is_weighing == 1 && max_weight != 0 ? max_weight : 1;
        // Unlike the getter, this writes the fallback into the field, so calling it changes
        // goods_svip on this instance.
        if(goods_svip==0){
            goods_svip=goods_price;
        }
        double oneTotalPrice = ArithUtils.mul(rate, goods_svip);
        double totalPrice = ArithUtils.mul(weight, oneTotalPrice);
        return totalPrice;
    }
    //计算最小价格
    private double getMinSvipPrice() {
        // Platinum counterpart of getMinPrice; it writes the same goods_price fallback into
        // goods_svip when that field is 0.
        double rate = goods_change_rate == 0 ? 1 : goods_change_rate;
        double weight = is_weighing == 1 && min_weight != 0 ? min_weight : 1;
        if(goods_svip==0){
            goods_svip=goods_price;
        }
        double oneTotalPrice = ArithUtils.mul(rate, goods_svip);
        double totalPrice = ArithUtils.mul(weight, oneTotalPrice);
        return totalPrice;
    }
    //根据商品数量计算最小单个总价格
    public double getMinTotalPrice() {
        // Min per-item price times goods_num. With the 12.5 example and goods_num 3 it gives 37.5;
        // a goods_num of 0 gives 0.
        double totalPrice = ArithUtils.mul(getMinPrice(), goods_num);
        return totalPrice;
    }

    //根据商品数量计算最大单个总价格
    public double getMaxTotalPrice() {
        // Max per-item price times goods_num: 31.25 × 3 = 93.75 in the running example.
        double totalPrice = ArithUtils.mul(getMaxPrice(), goods_num);
        return totalPrice;
    }
    //根据商品数量计算最小单个总价格
    public double getSvipMinTotalPrice() {
        // Platinum min total. Through getMinSvipPrice it can set goods_svip to goods_price as a
        // side effect.
        double totalPrice = ArithUtils.mul(getMinSvipPrice(), goods_num);
        return totalPrice;
    }
    //根据商品数量计算最大单个总价格
    public double getSvipMaxTotalPrice() {
        // Platinum max total; it has the same side effect on a zero goods_svip.
        double totalPrice = ArithUtils.mul(getMaxSvipPrice(), goods_num);
        return totalPrice;
    }

    /**
     * Display strings stored as given; nothing in this class computes them from the price methods.
     */
    private String showPrice;//		N  重量单位价格区间显示价格展示
    private String showSvipPrice;//		N  重量单位价格区间显示价格展示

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

    public ShopCollectedTable translate(GoodsEntity.BackinfoBean entity) {
        // Sets goods_price before the vip, gold and platinum prices, so a 0 platinum price falls
        // back to the new price, not the old one.
        setSupplier_id(entity.getSupplier_id());
        setSupplier_name(entity.getSupplier_name());
        setIs_weighing(entity.getIs_weighing());
        setIs_defect(entity.getIs_defect());
        setIs_collect(entity.getIs_collect());
        setGoods_price(entity.getGoods_price());


        setGoods_vip(entity.getGoods_price_vip());
        setGoods_gold(entity.getGoods_price_gold());
        setGoods_svip(entity.getGoods_price_platinum());

        setGoods_unit_buy(entity.getGoods_unit_buy());
        setGoods_unit_sale(entity.getGoods_unit_sale());
        setGoods_thumb(entity.getGoods_thumb());
        setGoods_image(entity.getGoods_image());
        setGoods_sort_name(entity.getGoods_sort_name());
        setGoods_attr(entity.getGoods_attr());
        setGoods_attr_id(entity.getGoods_attr_id());
        setGoods_name(entity.getGoods_name());
        setGoods_id(entity.getGoods_id());

        // Flash-sale id, both sort ids, the weight range, rate and limit are copied as given. A 0
        // rate or limit is stored unchanged here, unlike the AddGoods overload.
        setTFlashSaleID(entity.getTFlashSaleID());
        setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        setGoods_sort_id(entity.getGoods_sort_id());

        setMin_weight(entity.getMin_weight());
        setMax_weight(entity.getMax_weight());
        setGoods_change_rate(entity.getGoods_change_rate());

        setLimits_count(entity.getLimits_count());

        setSupplier_money(entity.getSupplier_mini_buy_money());

        // Resets the flags so a reused instance carries no earlier flag state.
        setHeader(false);
        setBottom(false);
        setCheck(true);
        return this;
    }
    public ShopCollectedTable translate(SyncCollectedEntity.BackinfoBean.GoodsBean entity) {
        // Unlike the other overloads, this one copies no vip, gold or platinum price, flash-sale
        // id or limits_count, so those keep their current or default values.
        setSupplier_id(entity.getSupplier_id());
        setSupplier_name(entity.getSupplier_name());
        setIs_weighing(entity.getIs_weighing());
        setIs_defect(entity.getIs_defect());
        setIs_collect(entity.getIs_collect());
        setGoods_price(entity.getGoods_price());

        setGoods_unit_buy(entity.getGoods_unit_buy());
        setGoods_unit_sale(entity.getGoods_unit_sale());
        setGoods_thumb(entity.getGoods_thumb());
        setGoods_image(entity.getGoods_image());
        setGoods_sort_name(entity.getGoods_sort_name());
        setGoods_attr(entity.getGoods_attr());
        setGoods_attr_id(entity.getGoods_attr_id());
        setGoods_name(entity.getGoods_name());
        setGoods_id(entity.getGoods_id());

        setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        setGoods_sort_id(entity.getGoods_sort_id());

        setMin_weight(entity.getMin_weight());
        setMax_weight(entity.getMax_weight());
        setGoods_change_rate(entity.getGoods_change_rate());

        setSupplier_money(entity.getSupplier_mini_buy_money());

        setHeader(false);
        setBottom(false);
        setCheck(true);
        return this;
    }
    public ShopCollectedTable translate(GoodsList.BackinfoBean entity) {
        // Same field set as the GoodsEntity overload, but the member prices come from goods_vip,
        // goods_gold and goods_svip.
        setSupplier_id(entity.getSupplier_id());
        setSupplier_name(entity.getSupplier_name());
        setIs_weighing(entity.getIs_weighing());
        setIs_defect(entity.getIs_defect());
        setIs_collect(entity.getIs_collect());

        setGoods_price(entity.getGoods_price());

        setGoods_vip(entity.getGoods_vip());
        setGoods_gold(entity.getGoods_gold());
        setGoods_svip(entity.getGoods_svip());

        setGoods_unit_buy(entity.getGoods_unit_buy());
        setGoods_unit_sale(entity.getGoods_unit_sale());
        setGoods_thumb(entity.getGoods_thumb());
        setGoods_image(entity.getGoods_image());
        setGoods_sort_name(entity.getGoods_sort_name());
        setGoods_attr(entity.getGoods_attr());
        setGoods_attr_id(entity.getGoods_attr_id());
        setGoods_name(entity.getGoods_name());
        setGoods_id(entity.getGoods_id());

        setTFlashSaleID(entity.getTFlashSaleID());
        setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        setGoods_sort_id(entity.getGoods_sort_id());

        setMin_weight(entity.getMin_weight());
        setMax_weight(entity.getMax_weight());
        setGoods_change_rate(entity.getGoods_change_rate());

        setLimits_count(entity.getLimits_count());

        setSupplier_money(entity.getSupplier_mini_buy_money());

        setHeader(false);
        setBottom(false);
        setCheck(true);
        return this;
    }


    public ShopCollectedTable translate(CollectedList.BackinfoEntity.GoodsEntity entity) {
        // The only overload that sets goods_parent_sort_name. It copies no flash-sale id and no
        // limits_count.
        setSupplier_id(entity.getSupplier_id());
        setSupplier_name(entity.getSupplier_name());
        setIs_weighing(entity.getIs_weighing());
        setIs_defect(entity.getIs_defect());
        // goods_price is set before goods_svip further down, which keeps the platinum fallback
        // based on this price.
        setGoods_price(entity.getGoods_price());
        setGoods_vip(entity.getGoods_vip());
        setIs_collect(entity.getIs_collect());

        setGoods_gold(entity.getGoods_gold());
        setGoods_svip(entity.getGoods_svip());

        setGoods_unit_buy(entity.getGoods_unit_buy());
        setGoods_unit_sale(entity.getGoods_unit_sale());
        setGoods_thumb(entity.getGoods_thumb());
        setGoods_image(entity.getGoods_image());
        setGoods_sort_name(entity.getGoods_sort_name());
        setGoods_attr(entity.getGoods_attr());
        setGoods_attr_id(entity.getGoods_attr_id());
        setGoods_name(entity.getGoods_name());
        setGoods_id(entity.getGoods_id());

        setGoods_parent_sort_name(entity.getGoods_sort_name_parent());
        setGoods_parent_sort_id(entity.getGoods_sort_id_parent());
        setGoods_sort_id(entity.getGoods_sort_id());

        setMin_weight(entity.getMin_weight());
        setMax_weight(entity.getMax_weight());
        setGoods_change_rate(entity.getGoods_change_rate());

        setSupplier_money(entity.getSupplier_mini_buy_money());

        setHeader(false);
        setBottom(false);
        setCheck(true);
        return this;
    }

    public ShopCollectedTable translate(ShopCartTable entity) {
        // Copies from a cart record. It sets neither the parent sort id nor supplier_money, so
        // those keep their current values.
        setSupplier_id(entity.getSupplier_id());
        setSupplier_name(entity.getSupplier_name());
        setIs_weighing(entity.getIs_weighing());
        setIs_defect(entity.getIs_defect());
        setGoods_price(entity.getGoods_price());
        setGoods_vip(entity.getGoods_vip());
        setIs_collect(entity.getIs_collect());
        setGoods_gold(entity.getGoods_gold());
        setGoods_svip(entity.getGoods_svip());

        setGoods_unit_buy(entity.getGoods_unit_buy());
        setGoods_unit_sale(entity.getGoods_unit_sale());
        setGoods_thumb(entity.getGoods_thumb());
        setGoods_image(entity.getGoods_image());
        setGoods_sort_name(entity.getGoods_sort_name());
        setGoods_attr(entity.getGoods_attr());
        setGoods_attr_id(entity.getGoods_attr_id());
        setGoods_name(entity.getGoods_name());
        setGoods_id(entity.getGoods_id());

        setTFlashSaleID(entity.getTFlashSaleID());
        setGoods_sort_id(entity.getGoods_sort_id());

        setMin_weight(entity.getMin_weight());
        setMax_weight(entity.getMax_weight());
        setGoods_change_rate(entity.getGoods_change_rate());

        setLimits_count(entity.getLimits_count());

        setIs_collect(entity.getIs_collect());

        setHeader(false);
        setBottom(false);
        setCheck(true);
        return this;
    }


    @Nullable
    public ShopCollectedTable translate(AddGoods.BackinfoEntity goods) {
        // Returns null when any of the sort id, parent sort id, goods id, goods name, sort name,
        // supplier id or supplier name is null. Fields already copied before that check stay set
        // on this instance.
        if (goods.getGoods_sort_id() != null) {
            setGoods_sort_id(goods.getGoods_sort_id());
        } else {
            return null;
        }
        if (goods.getGoods_parent_sort_id() != null) {
            setGoods_parent_sort_id(goods.getGoods_parent_sort_id());
        } else {
            return null;
        }

        // Optional fields such as the flash-sale id, attributes, images and units are skipped when
        // null, so they keep whatever this instance already held.
        if (goods.getFlashsale_id() != null) {
            setTFlashSaleID(goods.getFlashsale_id());
        }
        setSupplier_money(goods.getSupplier_mini_buy_money());

        if (goods.getGoods_id() != null) {
            setGoods_id(goods.getGoods_id());
        } else {
            return null;
        }
        if (goods.getGoods_name() != null) {
            setGoods_name(goods.getGoods_name());
        } else {
            return null;
        }
        if (goods.getGoods_name() != null) {
            setGoods_name(goods.getGoods_name());
        } else {
            return null;
        }

        if (goods.getGoods_attr_id() != null) {
            setGoods_attr_id(goods.getGoods_attr_id());
        }

        if (goods.getGoods_attr() != null) {
            setGoods_attr(goods.getGoods_attr());
        }
        if (goods.getGoods_sort_name() != null) {
            setGoods_sort_name(goods.getGoods_sort_name());
        } else {
            return null;
        }
        if (goods.getGoods_image() != null) {
            setGoods_image(goods.getGoods_image());
        }
        if (goods.getGoods_thumb() != null) {
            setGoods_thumb(goods.getGoods_thumb());
        }
        if (goods.getGoods_unit_sale() != null) {
            setGoods_unit_sale(goods.getGoods_unit_sale());
        }
        if (goods.getGoods_unit_buy() != null) {
            setGoods_unit_buy(goods.getGoods_unit_buy());
        }
        if (goods.getSupplier_id() != null) {
            setSupplier_id(goods.getSupplier_id());
        } else {
            return null;
        }
        if (goods.getSupplier_name() != null) {
            setSupplier_name(goods.getSupplier_name());
        } else {
            return null;
        }
        // Primitive fields are copied without null checks; goods_price is set here before the
        // platinum price, so a 0 platinum price becomes the common price.
        setIs_defect(goods.getIs_defect());
        setIs_weighing(goods.getIsweight());
        setGoods_price(goods.getGoods_com_price());
        setGoods_vip(goods.getGoods_vip_price());
        setGoods_gold(goods.getGoods_gold_price());
        setGoods_svip(goods.getGoods_platinum_price());//收藏类默认是0
        // Normalises a 0 rate to 1, matching the treatment in the price methods.
        setGoods_change_rate(goods.getGoods_change_rate() == 0 ? 1 : goods.getGoods_change_rate());
        // A 0 limit becomes 1000000000, the field's own default.
        setLimits_count(goods.getLimits_count() == 0 ? 1000000000 : goods.getLimits_count());
        // The quantity is narrowed with an (int) cast before it is stored.
        setGoods_num((int) goods.getGoods_num());
        setCheck(true);
        setIsHeader(false);
        setIsBottom(false);
        setMin_weight(goods.getMinweight());
        setMax_weight(goods.getMaxweight());
        // The only overload that sets user_id, read from the LocalCacheUtils singleton at the time
        // of the call.
        setUser_id(LocalCacheUtils.getInstance().getUserId());
        return this;
    }

    public ShopCollectedTable updateTranslate(GoodsList.BackinfoBean goods) {
        // Refreshes only the price, freshness, weighing, weight range, rate, flash-sale, limit and
        // supplier money fields. Identity, names, images, sort ids, quantity and flags stay as
        // they were. Price is again set before the platinum price.
        setGoods_price(goods.getGoods_price());//	N	商品销售价格
        setIs_defect(goods.getIs_defect());//	N	新鲜度 0：否/1：是
        setIs_weighing(goods.getIs_weighing());//	N	是否称重0：否/1：是
        setMin_weight(goods.getMin_weight());//	N	最小采购重量
        setMax_weight(goods.getMax_weight());//	N	最大采购重量
        setGoods_change_rate(goods.getGoods_change_rate());//	N	单位换算
        setTFlashSaleID(goods.getTFlashSaleID());//	N	闪购ID
        setLimits_count(goods.getLimits_count());//	N	限卖数量
        setGoods_vip(goods.getGoods_vip());
        setGoods_gold(goods.getGoods_gold());
        setGoods_svip(goods.getGoods_svip());
        setSupplier_money(goods.getSupplier_mini_buy_money());
        return this;
    }

    @Override
    public String toString() {
        // Includes only the ids, names, attribute, sort name, price and quantity, not the member
        // prices or weights.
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
