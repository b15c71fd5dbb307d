package com.calmeria.employee.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;

/**
 * 我的收藏页面
 */
public class CollectedHallActivity extends BaseActivity{

    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Places the favourites tab fragment into R.id.container under its page title as the tag;
        // a recreated activity gets it back from the saved state.
        if (savedInstanceState == null) {
            CollectedHallTabFragment collectedHallTabFragment = new CollectedHallTabFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, collectedHallTabFragment, "我的收藏")
                    .commit();
        }
    }

}
