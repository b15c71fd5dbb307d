/*
 * Builds a bottom-anchored dialog that offers four ways to pay one order identifier, then hands
 * the chosen way to an IPayPresenter. The balance row shows the svip amount with a member-grade
 * label, while the three other rows share the total amount. Every row handler dismisses the dialog
 * before calling the presenter, and the balance row may first open a second, centered dialog that
 * collects a pay password, depending on a flag in the cached user info. Cached user id and grade
 * are read once, when the dialog is built. A separate helper scales a pixel value given at 3x
 * density to the current screen density.
 */
package com.calmeria.employee.ingredientspurchase.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.presenter.IPayPresenter;
import com.calmeria.employee.view.PayDialog;

public class SelectPayDialogUtils {
    /**
     * Does nothing when new_deal_identifier is null: no dialog is built or shown.
     */
    public static void showSelectDialog(double totalFee, double svipFee, final String new_deal_identifier, final IPayPresenter payPresenter, final Context context, final int pay_deal_type, final Fragment fragment) {
        if (new_deal_identifier != null) {
            // The string from convertTwoDecimal must parse as a double or parseDouble throws; the
            // labels print the parsed double, so 12.50 appears as 12.5.
            final double total_fee = Double.parseDouble(ArithUtils.convertTwoDecimal(totalFee));
            final double total_vip_fee = Double.parseDouble(ArithUtils.convertTwoDecimal(svipFee));
            final PayDialog builder = new PayDialog(context, R.style.dialog);
            View payWayDialogView = View.inflate(context, R.layout.dialog_select_payment, null);
            TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
            RelativeLayout rl_yve = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_yve);
            TextView tv_yve_money = (TextView) payWayDialogView.findViewById(R.id.tv_yve_money);

            RelativeLayout rl_wei_xin = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_wei_xin);
            TextView tv_wei_xin_money = (TextView) payWayDialogView.findViewById(R.id.tv_wei_xin_money);


            RelativeLayout rl_zhfb = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_zhfb);
            TextView tv_zhfb_money = (TextView) payWayDialogView.findViewById(R.id.tv_zhfb_money);

            RelativeLayout rl_cash = (RelativeLayout) payWayDialogView.findViewById(R.id.rl_cash);
            TextView tv_cash_money = (TextView) payWayDialogView.findViewById(R.id.tv_cash_money);

            // Grades 0 to 3 pick a label; any other grade keeps this default, the same label as
            // grade 0.
            String gradeName = "普通会员";
            final int grade = LocalCacheUtils.getInstance().getUserGrade();
            if (grade == 0) {
                gradeName = "普通会员";
            } else if (grade == 1) {
                gradeName = "VIP会员";
            } else if (grade == 2) {
                gradeName = "黄金会员";
            } else if (grade == 3) {
                gradeName = "白金会员";
            }

            String yuemoney = "￥" + total_vip_fee + "元(" + gradeName + ")";
            tv_yve_money.setText(yuemoney);
            String money = "￥" + total_fee + "元";
            tv_zhfb_money.setText(money);
            tv_wei_xin_money.setText(money);
            tv_cash_money.setText(money);

            // Read once here and captured by every handler, so a later change to the cache does
            // not affect this dialog.
            final String userid = LocalCacheUtils.getInstance().getUserId();
            final String body = "买菜么";
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            rl_yve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // replaceAll takes a regex, but "_merg" has no special characters, so every
                    // literal occurrence is removed, e.g. "123_merg" becomes "123".
                    String banlaceDealId = new_deal_identifier.replaceAll("_merg", "");
                    // Any exception from the cached user-info chain or the payment call is caught
                    // and only printed, after the dialog is already dismissed.
                    try {
                        // A flag of 1 routes to the password dialog; any other value pays from the
                        // balance at once, with no password.
                        if (LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getIs_nocheck_paypassword() == 1) {
                            showDialogInputPayWord(banlaceDealId, payPresenter, context, total_vip_fee, pay_deal_type, fragment);
                        } else {
                            String yue_out_trade_no = banlaceDealId;
                            payPresenter.doPayYuE(userid, yue_out_trade_no, pay_deal_type, "" + total_vip_fee, fragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            rl_wei_xin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The balance row has no amount check, but this row and the next two refuse an
                    // amount of 0 or less with a toast.
                    if (total_fee > 0) {
                        builder.dismiss();
                        String wx_out_trade_no = new_deal_identifier.replaceAll("_merg", "");
                        // The test uses the original identifier, while the stripped one is sent:
                        // "123_merg" calls doPayMergByWeiXin with "123", and "123" calls
                        // doPayByWeiXin with "123".
                        if (new_deal_identifier.lastIndexOf("_merg") != -1) {
                            payPresenter.doPayMergByWeiXin(userid, wx_out_trade_no, total_fee, body);
                        } else {
                            payPresenter.doPayByWeiXin(userid, wx_out_trade_no, total_fee, body);
                        }
                    } else {
                        ToastUtils.show(context, "付款金额为0，请重新确认！");
                        builder.dismiss();
                    }
                }
            });
            rl_zhfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (total_fee > 0) {
                        builder.dismiss();
                        // This path passes the identifier unchanged, keeping any "_merg" text,
                        // unlike the other three rows.
                        String out_trade_no = new_deal_identifier;
                        payPresenter.doPayByAliPay(userid, out_trade_no, total_fee, body);
                    } else {
                        ToastUtils.show(context, "付款金额为0，请重新确认！");
                        builder.dismiss();
                    }
                }
            });
            rl_cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (total_fee > 0) {
                        builder.dismiss();
                        String cash_out_trade_no = new_deal_identifier.replaceAll("_merg", "");
                        // Cash payment sends the deal type but no amount.
                        payPresenter.doPayCash(userid, cash_out_trade_no, pay_deal_type);
                    } else {
                        ToastUtils.show(context, "付款金额为0，请重新确认！");
                        builder.dismiss();
                    }
                }
            });
            builder.setContentView(payWayDialogView);
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            // Multiplying by 1 keeps the full screen width, so the dialog spans the screen and
            // sits at the bottom.
            lp.width = DeviceUtils.getScreenWidth(context) * 1; // 设置宽度
            builder.getWindow().setAttributes(lp);
            Window window = builder.getWindow();
            window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.dialogWindowAnim);//添加动画
            builder.show();
        }
    }


    /**
     * Second dialog for balance payment with a password; it is opened only from the balance row,
     * with the amount already converted.
     */
    private static void showDialogInputPayWord(final String new_deal_identifier, final IPayPresenter payPresenter, final Context context, final double total_fee, final int pay_deal_type, final Fragment fragment) {
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_input_payword, null);

        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        final AppCompatEditText text = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        final AppCompatEditText ed_inputword = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_input_password);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = ed_inputword.getText().toString();
                // An empty password only shows a toast and leaves the dialog open, so the user can
                // type again.
                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.show(context, "支付密码不能为空");
                } else {
                    builder.dismiss();
                    final String userid = LocalCacheUtils.getInstance().getUserId();
                    String out_trade_no = new_deal_identifier;
                    // Uses the doPayYuE overload that takes the password, unlike the direct
                    // balance path.
                    payPresenter.doPayYuE(userid, out_trade_no, pass, pay_deal_type, "" + total_fee, fragment);
                }
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // The cast truncates: a width of 1081 gives 864.8, stored as 864.
        lp.width = (int) (screenWidth * 0.8); // 设置宽度
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Assigned with =, so this replaces any other window flags already in lp.flags.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        builder.getWindow().setAttributes(lp);

        builder.show();
    }


    /**
     * 将按 3 倍密度给出的像素值换算为当前屏幕的像素
     */
    public static int convertDp(int px, Context context) {
        // 获取屏幕密度
        float scale = context.getResources().getDisplayMetrics().density;
        // With px 10 and density 2.75, 10 / 3 is 3.333, times 2.75 is 9.17, returned as 9; px 30
        // at density 2.0 returns 20.
        return (int) (((double)px / 3) * scale); // 截断取整
    }
}
