/*
 * Abstract SMS-verification screen with a phone field, a code field, a send-code link and a
 * confirm button. Subclasses implement sendSms and doEnsure and read input through getPhoneNumber
 * and getCheckNum; getSendTextView hands them the send link. Two text watchers share flag, one bit
 * per field, and the confirm button is enabled only while both fields hold text.
 */
package com.calmeria.employee.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;

/**
 * 获取短信验证码的抽象
 *
 */
public abstract class CommonSendSmsActivity extends BaseActivity {
    private TextView tv_Title;
    private EditText et_phone;
    private EditText et_check_number;
    private TextView tv_send_check_num;
    private Button tv_ensure;
    /**
     * Bit 0x0001 marks an empty phone field and bit 0x0010 an empty code field; both start set.
     */
    private int flag = 0x0011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        hideKeyboardByLayout(findViewById(R.id.ll_checknum));
        initView();
        initData();
        listenerTextChange();
    }

    private void initData() {
        setIsCanFinish(this, true);
    }

    private void initView() {
        // The title bar is bound first, so setTitle works as soon as onCreate returns.
        initTitleBar();
        et_phone = (EditText) findViewById(R.id.edit_phone);
        et_check_number = (EditText) findViewById(R.id.et_check_number);
        tv_send_check_num = (TextView) findViewById(R.id.tv_send_check_num);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);

        tv_send_check_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEnsure();
            }
        });
    }

    public String getPhoneNumber() {
        // Returns trimmed text, unlike the raw text the watchers test, so a field of only spaces
        // enables the button but reads back empty.
        return et_phone.getText().toString().trim();
    }

    public String getCheckNum() {
        return et_check_number.getText().toString().trim();
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSendSmsActivity.this.finish();
            }
        });

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_Title.setText(title);
    }

    public TextView getSendTextView() {
        return tv_send_check_num;
    }

    /**
     * 子类重写获取验证码事件
     */
    public abstract void sendSms();

    public abstract void doEnsure();


    private void listenerTextChange() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Clears the phone bit and keeps the code bit: entering a phone takes flag
                    // from 0x0011 to 0x0010, and then entering a code takes it to 0, which enables
                    // the button.
                    flag &= 0x0010;
                } else {
                    // Clearing the phone sets its bit back, so the button is disabled even when a
                    // code is present.
                    flag |= 0x0001;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_check_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    flag &= 0x0001;
                } else {
                    flag |= 0x0010;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void checkRegister() {
        // Both bits must be zero, meaning both fields are non-empty.
        if ((flag & 0x0011) == 0) {
            tv_ensure.setEnabled(true);
        } else {
            tv_ensure.setEnabled(false);
        }
    }
}
