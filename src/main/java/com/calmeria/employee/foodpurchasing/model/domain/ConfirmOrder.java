/*
 * Public-field order line; goods_count is a boxed Double, so it can be null.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

public class ConfirmOrder {
    public String goods_id;//商品ID
    public String goods_attr_id;//商品属性ID
    public Double goods_count;//商品数量
    public String supplier_memo;//备注
    public String TFlashSaleID;//限时抢购活动ID
}
