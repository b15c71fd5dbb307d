/*
 * Subclass of BaseRemoteModel that adds no behavior and forwards an optional body.
 */
package com.calmeria.employee.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

//login
public class LoginModel extends BaseRemoteModel{

    public LoginModel() {
    }

    public LoginModel(Object body) {
        super(body);
    }
}
