package com.calmeria.employee.start.view;

/**
 * 退出
 */

public interface ILogOutView extends IStartView {

    /**
     * 退出
     * @param object
     */
    void onLogOutSuccess(Object object);

    /**
     * 退出 失败
     * @param errorMessage
     */
    void onLogOutFailed(String errorMessage);
}
