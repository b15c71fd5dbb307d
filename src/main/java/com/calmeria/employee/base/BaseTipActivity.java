/*
 * Result screen shown after payments, top-ups and orders, filled entirely from intent extras:
 * title, mainTips, tips and the left and right button labels. onCreate binds the views and reads
 * the extras, then setData picks the icon and texts, then setListener wires the buttons; both of
 * these depend on initView having bound the views first. Each button decides what to do by
 * comparing its own label text. It either just finishes, or opens MainActivity on a chosen tab and
 * then finishes.
 */
package com.calmeria.employee.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.start.MainActivity;

public class BaseTipActivity extends BaseActivity {
    private TextView tv_bar_title;
    private TextView tv_success;
    private TextView tv_tips;
    private TextView tv_detail;
    private ImageView iv_success;
    private TextView tv_go_shopping;
    private String title; //主标题
    private String mainTips;
    private String tips;
    private String right; //右按钮
    private String left;  //左按钮
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_success);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        // Views are bound only inside this check, so setData and setListener rely on it passing.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            mainTips = getIntent().getStringExtra("mainTips");
            tips = getIntent().getStringExtra("tips");
            right = getIntent().getStringExtra("right");
            left = getIntent().getStringExtra("left");
            mIvBack = (ImageView) findViewById(R.id.iv_back);
            tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
            tv_success = (TextView) findViewById(R.id.tv_success);
            iv_success = (ImageView) findViewById(R.id.iv_success);
            tv_tips = (TextView) findViewById(R.id.tv_tips);
            tv_detail = (TextView) findViewById(R.id.tv_detail);
            tv_go_shopping = (TextView) findViewById(R.id.tv_go_shopping);

        }
    }

    private void setData() {
        // The title extra must be present, because equals is called on it; the payment-failed and
        // top-up-failed titles get the failure icon and any other title gets the success icon.
        if (title.equals("支付失败") || title.equals("充值失败")) {
            iv_success.setBackgroundResource(R.mipmap.failure_success);
        } else {
            iv_success.setBackgroundResource(R.mipmap.order_success);
        }
        tv_bar_title.setText(title);
        tv_success.setText(mainTips);
        tv_tips.setText(tips);
        tv_detail.setText(left);
        tv_go_shopping.setText(right);

    }

    private void setListener() {
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matching is by exact label text, so a left label other than these two leaves the
                // button doing nothing, and a missing left extra throws when the button is
                // clicked.
                if (left.equals("查看详情")) {
                    finish();
                }
                if (left.equals("返回商城首页")) {
                    Bundle bundle = new Bundle();
                    // Opens MainActivity with the ORDER tab selected through TAB_KEY, then closes
                    // this screen.
                    bundle.putInt(MainActivity.TAB_KEY, MainActivity.ORDER);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }
            }
        });
        tv_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks are separate ifs, but the labels are distinct strings, so at most one
                // branch runs per click.
                if (right.equals("继续购物")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MainActivity.TAB_KEY, MainActivity.SHOPPINGHALL);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }
                if (right.equals("返回")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MainActivity.TAB_KEY, MainActivity.COLLECTED);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }
                if (right.equals("继续充值")) {
                    finish();
                }
                if (right.equals("继续支付")) {
                    finish();
                }
                if (right.equals("查看详情")) {
                    finish();
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTipActivity.this.finish();
            }
        });
    }


}
