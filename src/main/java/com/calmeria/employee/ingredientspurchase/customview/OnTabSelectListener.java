package com.calmeria.employee.ingredientspurchase.customview;

/**
 * 选项卡点击事件
 */

public interface OnTabSelectListener {
    /**
     * 点击选项卡选项卡回调
     */
    void onTabSelect(int position);

    /**
     * 再点击选项卡回调
     */
    void onTabReselect(int position);
}
