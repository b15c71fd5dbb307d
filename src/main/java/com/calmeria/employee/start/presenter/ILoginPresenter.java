/*
 * Declares the login and logout operations a login presenter must provide.
 */
package com.calmeria.employee.start.presenter;

import android.content.Context;

public interface ILoginPresenter {
    void doLogin(String name, String password, Context context);

    void doLoginOut(String user_id);
}
