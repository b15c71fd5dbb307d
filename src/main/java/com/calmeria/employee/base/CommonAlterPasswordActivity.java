/*
 * Abstract change-password screen with three masked fields (current, new and confirm) and a
 * confirm button that is enabled only while all three hold text. Subclasses implement doAlter,
 * which the button calls, and read the entries through the trimmed getters. onCreate must set the
 * layout before initView and initTitleBar look up views, and those lookups must happen before hide
 * and the text listeners touch the fields. Each field's watcher sets or clears its own bit in flag
 * and then calls checkRegister, which enables the button when no bit is set.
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
 * 修改密码
 *
 */
public abstract class CommonAlterPasswordActivity extends BaseActivity {
    /**
     * One bit per empty field: 0x001 for current, 0x010 for new and 0x100 for confirm; starting
     * with all three set treats every field as empty.
     */
    private int flag = 0x111;
    private ImageView tv_back;
    private TextView tv_Title;
    private TextView tv_Right;
    private EditText et_current_password;
    private EditText et_new_password;
    private EditText et_ensure_password;
    private Button tv_ensure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        hideKeyboardByLayout(findViewById(R.id.ll_lot));
        setIsCanFinish(this, true);
        initView();
        initTitleBar();
        hide();
        setLister();
        listenerTextChange();

    }

    private void setLister() {
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAlter();
            }
        });
    }


    private void initView() {
        et_current_password = (EditText) findViewById(R.id.et_current_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ensure_password = (EditText) findViewById(R.id.et_ensure_password);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);
    }

    private void initTitleBar() {
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAlterPasswordActivity.this.finish();
            }
        });

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        setText(tv_Title, title);
    }

    /**
     * 设置文字
     *
     * @param textView
     * @param string
     */
    public void setText(TextView textView, String string) {
        textView.setText(string);
    }

    /**
     * 获取编辑文字
     *
     * @param editText
     * @return
     */
    public String getText(EditText editText) {
        // Trims spaces, while the watchers test the raw text, so a field holding only spaces
        // enables the button yet reads back as an empty string.
        return editText.getText().toString().trim();
    }

    public String getCurrentPassword() {
        return getText(et_current_password);
    }

    public String getEnsurePassword() {
        return getText(et_ensure_password);
    }

    public String getNewPassword() {
        return getText(et_new_password);
    }

    /**
     * Called from onCreate so all three fields start masked as text passwords.
     */
    private void hide() {
        et_current_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
        et_ensure_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);/*隐藏密码*/
    }

    /**
     * Sets the visible-password variation on each field so the typed characters are shown.
     */
    private void show() {
        et_current_password.setInputType(InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
        et_new_password.setInputType(InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
        et_ensure_password.setInputType(InputType
                .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);/*显示密码*/
    }

    /**
     * Called on each confirm click; an enabled button, and therefore a click, needs every field to
     * be non-empty.
     */
    public abstract void doAlter();

    private void listenerTextChange() {
        et_current_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Clears 0x001 and keeps the other two bits: filling current, then new, then
                    // confirm takes flag from 0x111 to 0x110, then 0x100, then 0, which enables
                    // the button.
                    flag &= 0x110;
                } else {
                    // Emptying the field sets its bit again, which disables the button at the next
                    // check.
                    flag |= 0x001;
                }
                checkRegister();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    flag &= 0x101;
                } else {
                    flag |= 0x010;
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
                    flag &= 0x011;
                } else {
                    flag |= 0x100;
                }
                checkRegister();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void checkRegister() {
        // Masking with 0x111 tests all three field bits at once.
        if ((flag & 0x111) == 0) {
            tv_ensure.setEnabled(true);
        } else {
            tv_ensure.setEnabled(false);
        }
    }
}
