/*
 * Registration callbacks: an untyped result on success, an error message otherwise.
 */
package com.calmeria.employee.start.view;

/**
 * 注册
 */

public interface IRegisterView extends IStartView {

    void onRegisterSuccess(Object object);

    void onRegisterFail(String errorMessage);


}
