/*
 * Shows the about screen. It has a title bar whose back button closes the activity and whose
 * right-hand text is hidden, the logo, and the app version name read when the screen is created.
 */
package com.calmeria.employee.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    private TextView tv_bar_title;
    private ImageView iv_icon;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setIsCanFinish(this, true);
        // The title bar and content views are looked up only after setContentView, since
        // findViewById returns null before a layout is set.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_title.setText("关于\"买菜么\"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        version = (TextView) findViewById(R.id.tv_version);
        iv_icon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.about_logo));
        // The version text comes from DeviceUtils each time the screen is created, not from a
        // stored value.
        version.setText("当前版本号:  " + DeviceUtils.getAppVersionName(this));
    }
}
