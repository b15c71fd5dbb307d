/*
 * Abstract set-new-password screen with a new-password field, a confirm field and a confirm button
 * that calls the subclass's doEnsure. Views are bound in initView, title bar first, before the
 * click and text listeners are attached, so setTitle and the getters need onCreate to have run.
 * The two text watchers share flag, one bit per field, and checkRegister enables the button only
 * while both fields contain text. Nothing here compares the two entries with each other.
 */
package com.calmeria.employee.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;

/**
 * 输入新密码的activity
 *
 */
public abstract class CommonSetNewPasswordActivity extends BaseActivity {
    private TextView tv_Title;

    private EditText et_new_password;
    private EditText et_ensure_password;
    private Button tv_ensure;
    /**
     * Bit 0x0001 marks an empty new-password field and bit 0x0010 an empty confirm field; both
     * start set.
     */
    private int flag = 0x0011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        hideKeyboardByLayout(findViewById(R.id.ll_layout));
        initView();
        setListener();
        listenerTextChange();
    }


    private void initView() {
        initTitleBar();
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ensure_password = (EditText) findViewById(R.id.et_ensure_password);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);

    }

    public String getNewPassword() {
        // Returns trimmed text, while the watchers test the raw text, so a field of only spaces
        // counts as filled.
        return et_new_password.getText().toString().trim();
    }

    public String getEnsurePassword() {
        return et_ensure_password.getText().toString().trim();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_Title.setText(title);
    }


    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSetNewPasswordActivity.this.finish();
            }
        });
    }

    /**
     * 设置事件
     */
    private void setListener() {
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEnsure();
            }
        });
    }

    /**
     * Runs on confirm clicks, which the text watchers allow only while both fields are non-empty.
     */
    public abstract void doEnsure();

    private void listenerTextChange() {
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Keeps only the confirm bit: typing the new password takes flag from 0x0011
                    // to 0x0010, and then typing the confirmation takes it to 0.
                    flag &= 0x0010;
                } else {
                    flag |= 0x0001;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_ensure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    flag &= 0x0001;
                } else {
                    // Emptying the confirmation sets its bit again, which disables the button.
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
        if ((flag & 0x0011) == 0) {
            tv_ensure.setEnabled(true);
        } else {
            tv_ensure.setEnabled(false);
        }
    }

    /**
     * Masks both fields as text passwords.
     */
    private void hide() {
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
        et_ensure_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);/*隐藏密码*/
    }

    /**
     * Switches both fields to the visible-password variation so the text is shown.
     */
    private void show() {
        et_new_password.setInputType(InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
        et_ensure_password.setInputType(InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);/*显示密码*/
    }
}
