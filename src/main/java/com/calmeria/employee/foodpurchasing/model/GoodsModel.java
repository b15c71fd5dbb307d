/*
 * Remote model subclass; the one-argument constructor only forwards its object to BaseRemoteModel.
 */
package com.calmeria.employee.foodpurchasing.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class GoodsModel extends BaseRemoteModel {

    public GoodsModel(){}

    public GoodsModel(Object object){
        super(object);
    }

}
