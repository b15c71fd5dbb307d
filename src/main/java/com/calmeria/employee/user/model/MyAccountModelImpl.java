/*
 * Adds no behavior of its own; both constructors only delegate to BaseRemoteModel, one passing a
 * tag.
 */
package com.calmeria.employee.user.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class MyAccountModelImpl extends BaseRemoteModel {

    public MyAccountModelImpl() {
    }

    public MyAccountModelImpl(Object tag) {
        super(tag);
    }

}
