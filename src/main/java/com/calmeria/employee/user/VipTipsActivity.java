/*
 * Shows a bundled HTML page from the app's assets in a JavaScript-enabled web view under a title
 * bar whose back button closes the screen. The title defaults to the VIP text unless the starting
 * intent carries a non-empty "title" extra.
 */
package com.calmeria.employee.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.wigetlibrary.wiget.AutoWebView;

/**
 * VIP特权说明
 */
public class VipTipsActivity extends BaseActivity {
    private AutoWebView web_tips;
    private TextView tv_bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_tips);
        setIsCanFinish(this, true);
        initTitleBar();
        setData();
    }

    private void setData() {
        web_tips = (AutoWebView) findViewById(R.id.web_tips);
        web_tips.getSettings().setJavaScriptEnabled(true);
        web_tips.loadUrl("file:///android_asset/vip_txt.html");
    }

    @Override
    protected void onDestroy() {
        // The web view is emptied and destroyed before super.onDestroy, and the field is cleared
        // so the view is no longer reachable from this activity.
        if (web_tips != null) {
            web_tips.removeAllViews();
            web_tips.destroy();
            web_tips = null;
        }
        super.onDestroy();
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_bar_right);

        // The shared title bar's right-hand item is hidden on this screen.
        tv_right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = "VIP特权说明";

        // Either the intent or its extras may be missing; an absent or empty title keeps the
        // default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String temp = getIntent().getExtras().getString("title");
            if (!TextUtils.isEmpty(temp)) {
                title = temp;
            }
        }
        tv_bar_title.setText(title);
    }
}
