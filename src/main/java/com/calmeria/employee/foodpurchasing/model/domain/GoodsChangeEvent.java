/*
 * Carries a Fragment; isUpdateList starts true unless explicitly set false.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import android.support.v4.app.Fragment;

public class GoodsChangeEvent
{
    public boolean isUpdateList = true;//是否更新商品列表
    public Fragment fragment;
}
