package com.calmeria.employee.foodpurchasing.model.domain;

/**
 * @describe 底部Data
 **/
public class BottomData
{
    /**
     * The total is held as a String, so callers format it themselves.
     */
    public String allPrice;//总价
    public int goodsNum;//商品数量
}
