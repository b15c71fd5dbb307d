/*
 * Balance flow list: the shared paged list with search tag 1.
 */
package com.calmeria.employee.user;

/**
 * 余额
 */

public class PaymentFragment extends BaseWdFragment {
    @Override
    public int getSearchTag() {
        return 1;
    }
}
