/*
 * Shows the order-placed screen for the order results passed in the "entity" extra. The detail
 * button opens the order detail screen only when exactly one result came back, building an
 * OrderList entry from its deal id and state tag; with none it shows a toast, and with more than
 * one it does nothing. The shopping button opens the main screen with mainactivity_key 0, and both
 * routes finish this screen.
 */
package com.calmeria.employee.foodpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.employee.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.employee.ingredientspurchase.domain.OrderList;
import com.calmeria.employee.start.MainActivity;

import java.util.List;

public class ConfirmOrderSuccessActivity extends BaseActivity {


    private ImageView mIvBack;
    private TextView tv_title,mTvDetail,mTvGoShopping;
    private List<SubmitOder.BackinfoEntity> entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_success);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    private void setListener() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a single order can be shown in the detail screen, so a list of two or more
                // results leaves this tap without effect.
                if(entity.size() <= 1) {
                    if(entity.size() == 1){
                        Intent intent = new Intent(ConfirmOrderSuccessActivity.this,OrderDetailAcitvity.class);

                        SubmitOder.BackinfoEntity submitbackEntity = entity.get(0);
                        // The detail screen takes an OrderList entry, so only the deal id and
                        // state tag are copied across from the submit result.
                        OrderList.BackinfoEntity backsEntity = new OrderList.BackinfoEntity();
                        backsEntity.setDeal_id(submitbackEntity.getDeal_id());
                        backsEntity.setDeal_stateTag(submitbackEntity.getDeal_state_tag());

                        intent.putExtra("backinfoEntity", backsEntity);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtils.show(ConfirmOrderSuccessActivity.this, "返回的数据为空");
                    }
                }

            }
        });
        mTvGoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key",0);
                startActivity(MainActivity.class,bundle);
                finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_title.setText("下单成功");
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mTvGoShopping = (TextView) findViewById(R.id.tv_go_shopping);

        // Read once here, when the screen is built; the detail click handler uses this list later.
        entity= (List<SubmitOder.BackinfoEntity>) getIntent().getSerializableExtra("entity");

    }
}
