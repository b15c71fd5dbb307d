/*
 * Returns search tag 7, so the base list shows orders awaiting signing.
 */
package com.calmeria.employee.ingredientspurchase;

public class VerifyOrderFragment extends BaseOrderFragment {
    @Override
    public int getSearchTag() {
        //7待签收 8已签收
        return 7;
    }

}
