package com.calmeria.employee.foodpurchasing.model.domain;

/**
 * @describe 收藏通知消息
 **/
public class CollectedEvent
{
    public String goods_parent_sort_id;//父分类ID
    public String goods_sort_id;//子分类Id
    public String goods_id;//商品Id
    public String goods_property_id;//商品属性Id
    /**
     * An int that stays 0 when unset, which is the first row.
     */
    public int position ;//商品列表位置
    public int isCollected;//是否收藏 1收藏 0 取消收藏
}
