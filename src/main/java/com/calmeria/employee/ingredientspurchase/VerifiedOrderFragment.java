/*
 * Returns search tag 8, so the base list shows signed orders.
 */
package com.calmeria.employee.ingredientspurchase;

public class VerifiedOrderFragment extends BaseOrderFragment {
    @Override
    public int getSearchTag() {
        //已签收
        return 8;
    }
}
