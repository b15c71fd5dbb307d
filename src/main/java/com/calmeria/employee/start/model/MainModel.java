/*
 * Subclass of BaseRemoteModel that adds no behavior and forwards an optional object.
 */
package com.calmeria.employee.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

//首页model
public class MainModel extends BaseRemoteModel {

    public MainModel() {
    }

    public MainModel(Object object) {
        super(object);
    }
}
