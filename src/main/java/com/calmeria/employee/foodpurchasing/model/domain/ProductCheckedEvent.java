/*
 * Carries one favourite's new checked state, together with whether all favourites are now checked.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

/**
 * @describe 收藏商品选中状态变化通知
 **/
public class ProductCheckedEvent
{
    public boolean isChecked;//商品是否选中
    public boolean isAllChecked;//是否全选

    public ProductCheckedEvent(boolean isChecked, boolean isAllChecked)
    {
        this.isChecked = isChecked;
        this.isAllChecked = isAllChecked;
    }
}
