/*
 * Withdrawal flow list: the shared paged list with search tag 3.
 */
package com.calmeria.employee.user;

/**
 * 提现
 */

public class PctFragment extends BaseWdFragment {
    @Override
    public int getSearchTag() {
        return 3;
    }
}
