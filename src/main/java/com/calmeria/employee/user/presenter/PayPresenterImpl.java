/*
 * Sends order payments to the server by WeChat, Alipay, cash or balance, each as a POST through
 * MyAccountModelImpl. Each pay method first checks that the view implements the matching result
 * interface. It then builds the common fields with getPayParameters, adds its own fields, and
 * turns the reply's NoReturnEntity status into a success or failure callback. When fromJson gives
 * null, no callback runs. Recharge and the payment-method query throw
 * UnsupportedOperationException.
 */
package com.calmeria.employee.user.presenter;

import android.support.v4.app.Fragment;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.MyAccountModelImpl;
import com.calmeria.employee.user.view.IPayAliView;
import com.calmeria.employee.user.view.IPayCashView;
import com.calmeria.employee.user.view.IPayWeiXinView;
import com.calmeria.employee.user.view.IPayYuEView;
import com.calmeria.employee.user.view.IUserView;

import java.util.Map;

/**
 * Pays orders. order_id is a deal_id when pay_type is 1 and the new_deal_identifier of a merged
 * payment when it is 2. Each method runs only when the view implements the matching result view.
 */
public class PayPresenterImpl extends BasePresenter implements IPayPresenter {
    /** The suffix the order list gives the identifier of a merged payment. */
    private static final String MERGE_SUFFIX = "_merg";

    private IUserView userView;
    private MyAccountModelImpl model;

    /**
     * The cast throws ClassCastException unless the object implements IUserView. The same object
     * is passed to the model and later tested against each result view.
     */
    public PayPresenterImpl(Object userView) {
        this.userView = (IUserView) userView;
        model = new MyAccountModelImpl(userView);
    }

    @Override
    public void doPayMergByWeiXin(String user_id, String order_id, double pay_money, String customerCookie) {
        // Same request as doPayByWeiXin. Only pay_type differs: 2 here, 1 there.
        payByWeiXin(user_id, order_id, 2, pay_money, customerCookie);
    }

    @Override
    public void doPayByWeiXin(String user_id, String order_id, double pay_money, String customerCookie) {
        payByWeiXin(user_id, order_id, 1, pay_money, customerCookie);
    }

    /**
     * Sends pay_money and customerCookie (as body) on top of the common fields. Does nothing when
     * the view is not an IPayWeiXinView.
     */
    private void payByWeiXin(String user_id, String order_id, int pay_type, double pay_money, String customerCookie) {
        if (userView instanceof IPayWeiXinView) {
            final IPayWeiXinView view = (IPayWeiXinView) userView;
            String url = generateUrl("Purchase/Pay/WeiXinPay.ashx");
            Map<String, Object> parameters = getPayParameters(user_id, order_id, pay_type);
            parameters.put("pay_money", pay_money);
            parameters.put("body", customerCookie);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        // Success and failure both hand the server's message text to the view.
                        if (entity.getStatus().isSuccess()) {
                            view.onPayWeiXinSuccess(entity.getStatus().getMessage());
                        } else {
                            view.onPayWeiXinFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // A transport failure reaches the same callback as a refused payment, carrying
                    // the model's error text.
                    view.onPayWeiXinFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doRechargeByWeiXin(String user_id, String order_id, double pay_money, String customerCookie) {
        // No screen of the app recharges the balance.
        throw new UnsupportedOperationException("recharge");
    }

    /**
     * An order_id ending in "_merg" names a merged payment.
     */
    @Override
    public void doPayByAliPay(String user_id, String order_id, double pay_money, String customerCookie) {
        // Does nothing unless the view implements IPayAliView.
        if (userView instanceof IPayAliView) {
            final IPayAliView view = (IPayAliView) userView;
            String url = generateUrl("Purchase/Pay/AliPay.ashx");
            // The merge choice is read from the id itself. For example, "A17_merg" sends order_id
            // "A17" with pay_type 2, while "A17" is sent unchanged with pay_type 1.
            boolean merged = order_id.endsWith(MERGE_SUFFIX);
            // The stripped id is also what port_password signs, so the signature matches the
            // order_id that is actually sent.
            String id = merged ? order_id.substring(0, order_id.length() - MERGE_SUFFIX.length()) : order_id;
            Map<String, Object> parameters = getPayParameters(user_id, id, merged ? 2 : 1);
            parameters.put("pay_money", pay_money);
            parameters.put("body", customerCookie);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            view.onPayAliSuccess(entity.getStatus().getMessage());
                        } else {
                            view.onPayAliFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onPayAliFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doRechargeByAli(String user_id, String order_id, double pay_money, String customerCookie) {
        // No screen of the app recharges the balance.
        throw new UnsupportedOperationException("recharge");
    }

    @Override
    public void doPayCash(String user_id, String order_id, int pay_type) {
        // Takes pay_type from the caller instead of fixing it, and sends no amount or body, only
        // the common fields.
        if (userView instanceof IPayCashView) {
            final IPayCashView view = (IPayCashView) userView;
            String url = generateUrl("Purchase/Pay/CashPay.ashx");
            Map<String, Object> parameters = getPayParameters(user_id, order_id, pay_type);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            // On success the whole entity goes to the view, not just its message.
                            view.onPayCashSuccess(entity);
                        } else {
                            view.onPayCashFailed(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onPayCashFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetPayment(String user_id) {
        // No screen of the app asks for the payment methods.
        throw new UnsupportedOperationException("payment methods");
    }

    @Override
    public void doPayYuE(String user_id, String order_idArrayText, String payment_password, int pay_type, String money, Fragment fragment) {
        // Only the md5 of the password is put into the request, never the plain text.
        payByYuE(user_id, order_idArrayText, md5(payment_password), pay_type, money, fragment);
    }

    @Override
    public void doPayYuE(String user_id, String order_idArrayText, int pay_type, String money, Fragment fragment) {
        // Passing null makes payByYuE leave payment_password out of the request, rather than
        // sending an empty value.
        payByYuE(user_id, order_idArrayText, null, pay_type, money, fragment);
    }

    /**
     * Pays from the balance, with the md5 of the pay password when the user is asked for it. The
     * server charges the orders' money at the user's grade; the view gets the amount the caller
     * passed (money). fragment, when given, shows the loading dialog meanwhile.
     */
    private void payByYuE(String user_id, String order_id, String payment_password, int pay_type, final String money, Fragment fragment) {
        if (userView instanceof IPayYuEView) {
            final IPayYuEView view = (IPayYuEView) userView;
            String url = generateUrl("Purchase/Pay/YuEPay.ashx");
            Map<String, Object> parameters = getPayParameters(user_id, order_id, pay_type);
            if (payment_password != null) {
                parameters.put("payment_password", payment_password);
            }
            // The dialog opens before the request and is closed first in both callbacks, so it
            // also goes away when the reply cannot be parsed.
            openLoadingDialog(fragment);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    closeLoadingDialog();
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            // Reports the caller's money string unchanged; nothing from the reply
                            // is used for the amount.
                            view.onYuESuccess(money);
                        } else {
                            view.onYuEFailed(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Closing comes before the failure callback, so the view handles the error
                    // with the dialog already gone.
                    closeLoadingDialog();
                    view.onYuEFailed(errorMessage);
                }
            });
        }
    }

    /**
     * The fields every payment sends; port_password signs user_id + order_id.
     */
    private Map<String, Object> getPayParameters(String user_id, String order_id, int pay_type) {
        // Starts from getNullParameters and adds the five common fields; callers put their own
        // fields into the returned map.
        Map<String, Object> parameters = getNullParameters();
        // Signs the two ids joined with no separator, so user "u1" and order "88" sign "u188".
        // order_id must therefore be final before this call.
        parameters.put("port_password", generatePortPassword(user_id + order_id));
        parameters.put("user_id", user_id);
        // employee_id comes from the local cache, not from the caller, so it must be cached before
        // any payment is made.
        parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
        parameters.put("order_id", order_id);
        parameters.put("pay_type", pay_type);
        return parameters;
    }
}
