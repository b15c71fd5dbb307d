/*
 * Supplies search tag 9 to the shared inspection order list.
 */
package com.calmeria.employee.Inspection;

public class AlreadyInspectionFragment extends BaseInspectionFragment {

    @Override
    public int getSearchTag() {
        return 9;
    }
}
