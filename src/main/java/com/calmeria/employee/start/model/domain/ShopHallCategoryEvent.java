/*
 * Carries one public, mutable category id string that no constructor sets.
 */
package com.calmeria.employee.start.model.domain;

// 采购厅中接收推广详情分类的id
public class ShopHallCategoryEvent {
    public String first_goods_category;
}
