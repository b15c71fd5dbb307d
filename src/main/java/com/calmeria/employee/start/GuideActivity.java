/*
 * Activity that only runs the base onCreate; it sets no layout and no views of its own.
 */
package com.calmeria.employee.start;

import android.os.Bundle;

import com.calmeria.employee.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
