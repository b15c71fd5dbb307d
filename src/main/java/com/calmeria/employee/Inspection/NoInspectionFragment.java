package com.calmeria.employee.Inspection;

public class NoInspectionFragment extends BaseInspectionFragment {

    @Override
    public int getSearchTag() {
        return 0;
    }
}
