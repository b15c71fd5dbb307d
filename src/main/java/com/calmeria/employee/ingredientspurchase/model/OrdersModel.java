/*
 * Remote model with no behavior of its own; both constructors only delegate to BaseRemoteModel.
 */
package com.calmeria.employee.ingredientspurchase.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class OrdersModel extends BaseRemoteModel {

    public OrdersModel() {
    }

    public OrdersModel(Object object) {
        super(object);
    }
}
