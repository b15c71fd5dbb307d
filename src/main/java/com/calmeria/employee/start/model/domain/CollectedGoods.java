package com.calmeria.employee.start.model.domain;

/**
 * One favourite sent to the server as an element of the Gson goods_array:
 * {"goods_id":..,"goods_category_id":..,"goods_property_id":..}.
 */
public class CollectedGoods {

    private String goods_id;
    private String goods_category_id;
    private String goods_property_id;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_category_id(String goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public void setGoods_property_id(String goods_property_id) {
        this.goods_property_id = goods_property_id;
    }
}
