/*
 * Login screen. The login button hands the typed username and password to LoginPresenterImpl,
 * which reports back through onLoginSuccess or onLoginFailed. On success, only an employee_role of
 * 1 is admitted. If the returned employee id differs from the cached one, the cached preferences,
 * table data and favourites are cleared and first login is set; otherwise first login is cleared.
 * MainActivity is then started, the login state and entity are saved, and this screen finishes.
 * Touching any non-EditText view in the layout clears focus and hides the soft keyboard.
 */
package com.calmeria.employee.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.start.model.domain.LoginEntity;
import com.calmeria.employee.start.presenter.LoginPresenterImpl;
import com.calmeria.employee.start.view.ILoginView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.view.PayDialog;

public class LoginActivity extends Activity implements ILoginView {
    /**
     * Intent extra key read into finish, which defaults to false when the extra is absent.
     */
    public final static String FINISH_KEY = "com.login.finish";
	private EditText edit_password;
	private EditText edit_username;
	private boolean finish;
	private LoginPresenterImpl presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
        // Walks the whole view tree under relativeLayout and attaches a keyboard-hiding touch
        // listener to it.
        hideKeyboardByLayout(findViewById(R.id.relativeLayout));
		initData();
		initView();
	}
	
	private void initData() {
		// The presenter is created before initView, so the login click listener always has one to
		// call.
		presenter=new LoginPresenterImpl(this);
        try {
            finish = getIntent().getBooleanExtra(FINISH_KEY,false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
	
	private void initView() {
		TextView tv_login = (TextView) findViewById(R.id.tv_login);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_username= (EditText) findViewById(R.id.edit_username);
		
		tv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username = edit_username.getText().toString();
			    String password = edit_password.getText().toString();
				try {
					presenter.doLogin(username, password,LoginActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLoginSuccess(LoginEntity entity) {
        // The loading dialog is closed first, so it goes away whether or not the role check
        // passes.
        presenter.closeLoadingDialog();
        if (entity.getBackinfo().getEmployee_role() == 1) {
            // The comparison runs before saveLoginInfo below, so it sees the employee id cached by
            // the earlier login.
            if (!entity.getBackinfo().getEmployee_id().equals(LocalCacheUtils.getInstance().getEmployee_id())) {
                clearAllData();
                LocalCacheUtils.getInstance().setFirstLogin(true);
            } else {
                LocalCacheUtils.getInstance().setFirstLogin(false);
            }
            startActivity(MainActivity.class);
            LocalCacheUtils.getInstance().setIsLogin(true);
            LocalCacheUtils.getInstance().saveLoginInfo(entity);
            finish();
        } else {
            ToastUtils.show(this, "登录失败,此帐号不属于买菜么员工版,请重试!");
        }
    }

    private void clearAllData() {
        LocalCacheUtils.getInstance().clearAllSPData();
        LocalCacheUtils.getInstance().clearTableData();
        LocalCacheUtils.getInstance().clearCollectedData();
    }

	@Override
	public void onLoginFailed(String errorMessage,int status) {
        // Status 108 opens the dialog instead of a toast; any other status shows the error message
        // as a toast.
        if (status == 108){
            show();
        }else {
            ToastUtils.show(this, errorMessage);
        }

	}

    private void show() {
        // Both dialog buttons only dismiss the dialog.
        final PayDialog builder = new PayDialog(LoginActivity.this, R.style.dialog);

        View payWayDialogView = View.inflate(LoginActivity.this, R.layout.dialog_login_failed, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        final TextView view = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Width is 80% of the screen; for example, 864 px on a 1080 px wide screen.
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }
	
	/**
	 * Starts an activity by its class, with no extras.
	 */
	public void startActivity(Class<?> cls){
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

    public void hideKeyboardByLayout(final View view) {
        // EditText views are skipped, so tapping a field still focuses it; returning false lets
        // the touch continue to the view's own handling.
        if (view != null && !(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    view.clearFocus();
                    KeyBoadUtils.hideSoftKeyboard(LoginActivity.this, view);
                    return false;
                }
            });
        }
        // Recurses into each child, so every view in the subtree gets the same treatment.
        if (view != null && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardByLayout(innerView);
            }
        }
    }
	
}
