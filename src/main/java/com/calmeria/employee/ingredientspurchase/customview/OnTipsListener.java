/*
 * Declares one no-argument callback, onTipShow, for tips notifications.
 */
package com.calmeria.employee.ingredientspurchase.customview;

public interface OnTipsListener {

    /**
     * 切换成tips后回调
     */
    void onTipShow();
}
