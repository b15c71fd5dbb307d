/*
 * Registration callbacks: a string on success, an error message on failure.
 */
package com.calmeria.employee.start.view;

/**
 * 注册view
 */

public interface IRegistView extends IStartView {

    void onRegistSucess(String yzm);

    void onRegistFail(String err);
}
