/*
 * Presents the account screens. Each request method checks which view interface the one view
 * object implements, then builds a parameter map with the inherited URL, token and md5 helpers. It
 * posts that map through the model and sends the parsed JSON reply to that view's success or
 * failure callback. Logged-in calls sign with generatePortPassword over the user id. The SMS,
 * code-check and password-reset calls sign with generatePortPasswordNoLogin over values built from
 * the mobile number. The withdrawal and withdrawal-history results are made locally, with no
 * request.
 */
package com.calmeria.employee.user.presenter;

import android.util.Log;

import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.Base64Utils;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.base.NoReturnEntity;
import com.calmeria.employee.base.StatusEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.MyAccountModelImpl;
import com.calmeria.employee.user.model.domain.MessageCenter;
import com.calmeria.employee.user.model.domain.PresentRecord;
import com.calmeria.employee.user.model.domain.UserInfo;
import com.calmeria.employee.user.model.domain.UserUploadHeaderEntity;
import com.calmeria.employee.user.model.domain.WaterDetailBean;
import com.calmeria.employee.user.view.IAlterPasswordView;
import com.calmeria.employee.user.view.ICheckCodeView;
import com.calmeria.employee.user.view.ICheckView;
import com.calmeria.employee.user.view.IMessageCenterView;
import com.calmeria.employee.user.view.IMyAccountView;
import com.calmeria.employee.user.view.IPresentRecordView;
import com.calmeria.employee.user.view.IResetPasswordView;
import com.calmeria.employee.user.view.ISendSmsView;
import com.calmeria.employee.user.view.ISetView;
import com.calmeria.employee.user.view.IUserInformationView;
import com.calmeria.employee.user.view.IUserView;
import com.calmeria.employee.user.view.IWaterDetailView;
import com.calmeria.employee.user.view.IWithdrawalsView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance wraps a single view object for its whole life. Any method whose view interface that
 * object lacks has no effect, except the two flag-changing methods, which cast without checking
 * and throw instead.
 */
public class MyAccountPresenterImpl extends BasePresenter implements IMyAccountPresenter{
    /**
     * Typed as the base IUserView. Each method narrows it to the one view interface it reports to
     * before doing any work.
     */
    private IUserView userView;
    /**
     * Created once in the constructor from the same view object and used for every network post in
     * this class.
     */
    private MyAccountModelImpl model;

    /**
     * The argument must implement IUserView or the cast throws ClassCastException. The model is
     * given the uncast object.
     */
    public MyAccountPresenterImpl(Object userView) {
        this.userView = (IUserView) userView;
        model = new MyAccountModelImpl(userView);
    }

    @Override
    public void doUploadHeadUserInfo(File file, String user_id) {
        // Without IUserInformationView the upload is skipped entirely and no callback of any kind
        // fires; the same silent skip applies to every guarded method below.
        if(userView instanceof IUserInformationView){
            final IUserInformationView userInformationView = (IUserInformationView) userView;
            String url = generateUrl("Common/UploadHeadImage.ashx?");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id)); //口令
            parameters.put("user_id", user_id); //用户id
            // The image goes inline in the parameter map as a Base64 string built from the file's
            // contents, next to the token and user id.
            parameters.put("head_image", Base64Utils.fileToStr(file)); //图片base64
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // If fromJson yields null, neither view callback runs, so the view gets no
                    // answer for an unparseable reply. The same pattern holds for every request in
                    // this class.
                    UserUploadHeaderEntity entity = fromJson(result, UserUploadHeaderEntity.class);
                    if (entity != null){
                        StatusEntity statusEntity = entity.getStatus();
                        if (entity.getStatus().isSuccess()) {
                            userInformationView.onUploadSucess(entity);
                        } else {
                            userInformationView.onUploadFail(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Transport failures reach the same fail callback as a server-side rejection,
                    // carrying the model's error text instead of the status message.
                    userInformationView.onUploadFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doQueryUserInfo(String user_id) {
        if(userView instanceof IMyAccountView){
            final IMyAccountView myAccountView = (IMyAccountView) userView;
            String url = generateUrl("Purchase/User/userInfo.ashx");
            Map<String, Object> parameters =  getNullParameters();
            parameters.put("port_password", generatePortPassword(user_id)); //口令
            parameters.put("user_id", user_id);
            // The same user id goes out twice, as user_id and h_userid, alongside the employee id
            // read from the local cache, which is sent as whatever the cache returns.
            parameters.put("employee_id", LocalCacheUtils.getInstance().getEmployee_id());
            parameters.put("h_userid", user_id);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    UserInfo userInfo = fromJson(result,UserInfo.class);
                    if (userInfo != null){
                        StatusEntity statusEntity = userInfo.getStatus();
                        if (userInfo.getStatus().isSuccess()){
                            // The fetched info is cached before the view is told, so anything the
                            // success callback triggers can already read the new values from
                            // LocalCacheUtils.
                            LocalCacheUtils.getInstance().saveUserInfo(userInfo);
                            // Only the backinfo payload reaches the view, not the status wrapper
                            // around it.
                            myAccountView.onQueryUserInfoSucess(userInfo.getBackinfo());
                        }else {
                            myAccountView.onQueryUserInfoFail(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    myAccountView.onQueryUserInfoFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doPostUpdteUserInfo(String user_id,String nickName,int gend,String qq,String weixin,String constacts_name) {
        if(userView instanceof IUserInformationView){
            final IUserInformationView userInformationView = (IUserInformationView) userView;
            // This endpoint is also used by the two flag-changing methods further down. This call
            // sends only the profile fields and none of the flags.
            String url = generateUrl("Purchase/User/changeUserInfo.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password",generatePortPassword(user_id));
            parameters.put("user_id",user_id);
            parameters.put("name", nickName);
            // The int gend is sent under the key sex; no range check is made on it here.
            parameters.put("sex", gend);
            parameters.put("qq", qq);
            parameters.put("wx", weixin);
            parameters.put("constacts_name", constacts_name);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // NoReturnEntity is used wherever the reply carries only a status. The whole
                    // entity is handed to the view on success.
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null){
                        if (entity.getStatus().isSuccess()) {
                            userInformationView.onPostUserInfoSuceess(entity);
                        } else {
                            userInformationView.onPostUserInfoFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    userInformationView.onPostUserInfoFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doMessageCenter(String user_id, int page) {
        if (userView instanceof IMessageCenterView){
            final IMessageCenterView messageCenterView = (IMessageCenterView) userView;
            String url = generateUrl("Common/MessageCenter.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password",generatePortPassword(user_id));
            parameters.put("user_id",user_id);
            parameters.put("page",page);
            // Page size is fixed at 15 here, and page is forwarded as given, with no range check.
            parameters.put("pagination",15);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    MessageCenter messageCenter = fromJson(result,MessageCenter.class);
                    if (messageCenter != null){
                        StatusEntity statusEntity = messageCenter.getStatus();
                        if (messageCenter.getStatus().isSuccess()){
                            messageCenterView.onGetMessageSucess(messageCenter.getBackinfo());
                        }else {
                            messageCenterView.onGetMessageFail(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    messageCenterView.onGetMessageFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doSeeMessage(String user_id, String message_id) {
        if(userView instanceof IMessageCenterView){
            final IMessageCenterView messageCenterView = (IMessageCenterView) userView;
            String url = generateUrl("Common/SeeMessage.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password",generatePortPassword(user_id));
            parameters.put("user_id",user_id);
            // The endpoint takes an array of ids, so the single id is wrapped as a JSON array
            // literal: message_id m7 becomes ["m7"].
            parameters.put("message_id_array","[\"" + message_id + "\"]");
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            // The id the caller passed, not anything read from the reply, is
                            // handed back, so the view learns which message the success refers to.
                            messageCenterView.onSeeMessageSucess(message_id);
                        } else {
                            messageCenterView.onSeeMessageFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    messageCenterView.onSeeMessageFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetPresentRecord() {
        if (userView instanceof IPresentRecordView){
            final IPresentRecordView presentRecordView = (IPresentRecordView) userView;
            // 本地生成的模拟提现记录
            ArrayList<PresentRecord> presentRecords = new ArrayList<PresentRecord>();
            // Runs i from 1 to 49, giving 49 records whose amounts are the strings 15.1 through
            // 15.49. Since i = 10 yields "15.10", the strings 15.1 and 15.10 name the same number.
            for(int i = 1 ; i <50 ; i++){
                PresentRecord presentRecord = new PresentRecord();
                presentRecord.setPresent_money("15." + i);
                presentRecord.setPresent_time("2016-03-06");
                presentRecord.setPay_Type("余额支付");
                presentRecords.add(presentRecord);
            }
            // No request is made, so the view is called synchronously, before this method returns.
            presentRecordView.onGetPresentRecordSucess(presentRecords);
        }
    }

    @Override
    public void doGetWithdrawal(String withdrawalsMoney, String balance) {
        if (userView instanceof IWithdrawalsView){
            final IWithdrawalsView withdrawalsView = (IWithdrawalsView) userView;
            // A null balance ends the method with no callback at all.
            if (balance != null){
                try {
                    // The check is purely local and posts nothing. Equal amounts pass because of
                    // >=: balance "100" and amount "100.00" both parse to 100.0 and report
                    // success, while balance "99.9" reports 余额不足！.
                    if (Double.parseDouble(balance) >= Double.parseDouble(withdrawalsMoney)){
                        withdrawalsView.onGetWithdrawalsSucess("申请提现成功！");
                    }else {
                        withdrawalsView.onGetWithdrawalsFail("余额不足！");
                    }
                } catch (NumberFormatException e) {
                    // Unparseable text in either string, such as "12,5" or an empty string, lands
                    // here instead of in the comparison.
                    withdrawalsView.onGetWithdrawalsFail("金额有误！");
                }
            }
        }
    }

    @Override
    public void doGetWaterDeatail(String user_id, int trade_type, int page) {
        if (userView instanceof IWaterDetailView){
            final IWaterDetailView waterDetailView = (IWaterDetailView) userView;
            String url = generateUrl("Purchase/Money/MyTransaction.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password",generatePortPassword(user_id));
            parameters.put("user_id",user_id);
            // trade_type is forwarded unchecked as an int. Page size is again fixed at 15, as in
            // the message center.
            parameters.put("trade_type",trade_type); //交易类型
            parameters.put("page",page);
            parameters.put("pagination", 15);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // Same flow as the message center: the backinfo goes to the view on success,
                    // and the status message goes to the fail callback otherwise.
                    WaterDetailBean waterDetailBean = fromJson(result,WaterDetailBean.class);
                    if (waterDetailBean !=null){
                        StatusEntity statusEntity = waterDetailBean.getStatus();
                        if (waterDetailBean.getStatus().isSuccess()){
                            waterDetailView.onWaterDeatailSucess(waterDetailBean.getBackinfo());
                        }else {
                            waterDetailView.onGetGetWaterDeatailFail(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    waterDetailView.onGetGetWaterDeatailFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doResetPaymentPassword(String user_id, String new_pay_word) {
        // Unlike doPostModifyPaymentWord, there is no old-password argument and no local
        // blank-field check before posting.
        if (userView instanceof ISetView){
            final ISetView setView = (ISetView) userView;
            String url = generateUrl("Purchase/User/resetPayPassWord.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password",generatePortPassword(user_id));
            parameters.put("user_id",user_id);
            // Only the md5 digest of the new payment password is put in the map, never the text as
            // typed.
            parameters.put("new_pay_password", md5(new_pay_word));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result,NoReturnEntity.class);
                    if (entity != null){
                        if (entity.getStatus().isSuccess()){
                            setView.onResetPaywordSucess(entity);
                        }else {
                            setView.onResetPaywordFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    setView.onResetPaywordFail(errorMessage);
                }
            });

        }
    }

    @Override
    public void doPostModifyPaymentWord(String user_id, String old_password, String new_password) {
        if (userView instanceof ISetView) {
            final ISetView setView = (ISetView) userView;
            // Validation runs before any network work. A non-empty message means some field is
            // blank, and the request is never sent. A null argument throws from isEmpty inside the
            // check.
            String error = checkUseridAndPassword(user_id, old_password, new_password);
            if (!error.isEmpty()) {
                setView.onModifyPaymentWordFail(error);
            } else {
                String url = generateUrl("Purchase/user/changePayPassword.ashx");
                Map<String, Object> parameters = getNullParameters();
                parameters.put("port_password", generatePortPassword(user_id));
                parameters.put("user_id", user_id);
                // Both the old and the new password are hashed with md5 before sending, so only
                // digests leave the device.
                parameters.put("old_password", md5(old_password));
                parameters.put("new_password", md5(new_password));
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                setView.onModifyPaymentWordSucess(entity);
                            } else {
                                setView.onModifyPaymentWordFail(entity.getStatus().getMessage());
                            }
                        }
                    }
                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        setView.onModifyPaymentWordFail(errorMessage);
                    }
                });
            }
        }
    }

    @Override
    public void doPostModifyPassWord(String user_id, String old_password, String new_password) {
        if (userView instanceof IAlterPasswordView){
            final IAlterPasswordView view = (IAlterPasswordView) userView;
            // Same local validation as the payment-password change. A blank field is reported
            // through onModifyPassWordFail without any request.
            String error = checkUseridAndPassword(user_id,old_password,new_password);
            if (!error.isEmpty()){
                view.onModifyPassWordFail(error);
            }else {
                String url = generateUrl("Purchase/user/changePassword.ashx");
                Map<String, Object> parameters = getNullParameters();
                parameters.put("port_password",generatePortPassword(user_id));
                parameters.put("user_id",user_id);
                parameters.put("old_password", md5(old_password));
                parameters.put("new_password", md5(new_password));
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                        if (entity != null) {
                            if (entity.getStatus().isSuccess()) {
                                view.onModifyPassWordSucess(entity);
                            } else {
                                view.onModifyPassWordFail(entity.getStatus().getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        view.onModifyPassWordFail(errorMessage);
                    }
                });
            }
        }
    }

    @Override
    public void doChangeis_noCheck_payPassWord(String user_id, int is_noCheck_payWord,int is_receive_message) {
        // No instanceof guard here. If the view does not implement ICheckView, this cast throws
        // ClassCastException at call time instead of skipping.
        final ICheckView checkView = (ICheckView) userView;
        String url = generateUrl("Purchase/User/changeUserInfo.ashx");
        Map<String, Object> parameters = getNullParameters();
        parameters.put("port_password",generatePortPassword(user_id));
        parameters.put("user_id",user_id);
        // Both flags travel in one post, so changing the no-check payment setting also resends the
        // message-receiving flag. The caller must pass the current receive value to keep it
        // unchanged.
        parameters.put("is_nocheck_paypassword",is_noCheck_payWord);
        parameters.put("is_receive_message",is_receive_message);
        model.doPost(url, parameters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                if (entity != null) {
                    if (entity.getStatus().isSuccess()) {
                        checkView.onChangeSucess(entity);
                    } else {
                        checkView.onChangeFail(entity.getStatus().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception exception) {
                checkView.onChangeFail(errorMessage);
            }
        });
    }

    @Override
    public void doChangeis_receive_message(String user_id, int is_receive_message) {
        // Same unguarded cast as the method above. This variant sends only is_receive_message and
        // leaves the no-check flag out of the post.
        final ICheckView checkView = (ICheckView) userView;
        String url = generateUrl("Purchase/User/changeUserInfo.ashx");
        Map<String, Object> parameters = getNullParameters();
        parameters.put("port_password",generatePortPassword(user_id));
        parameters.put("user_id",user_id);
        parameters.put("is_receive_message",is_receive_message);
        model.doPost(url, parameters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                if (entity != null) {
                    if (entity.getStatus().isSuccess()) {
                        checkView.onChangeSucess(entity);
                    } else {
                        checkView.onChangeFail(entity.getStatus().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception exception) {
                checkView.onChangeFail(errorMessage);
            }
        });
    }

    @Override
    public void doSendSms(String mobile, int send_sms_type) {
        if (userView instanceof ISendSmsView) {
            final ISendSmsView view = (ISendSmsView) userView;
            String url = generateUrl("SendSms.ashx");
            // Logs the full request URL under the tag url on every call.
            Log.i("url",url);
            Map<String, Object> parameters = getNullParameters();
            // The token input is the mobile and the type joined as text, so mobile 123 with type 2
            // signs "1232".
            parameters.put("port_password", generatePortPasswordNoLogin(mobile + send_sms_type));
            parameters.put("mobile", mobile);
            // The type is sent as a string, the same text that went into the signed value.
            parameters.put("send_sms_type", send_sms_type + "");
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            // Success hands no data to the view, only the notification.
                            view.onSendSmsSucess();
                        } else {
                            view.onSendSmsFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onSendSmsFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doCheckSMSCode(String mobile, String check_code) {
        if (userView instanceof ICheckCodeView) {
            final ICheckCodeView view = (ICheckCodeView) userView;
            String url = generateUrl("CheckSMSCode.ashx");
            Map<String, Object> parameters = getNullParameters();
            // The token is computed over the mobile followed by the code as entered, so the code
            // itself is part of the signed value.
            parameters.put("port_password", generatePortPasswordNoLogin(mobile + check_code));
            parameters.put("mobile", mobile);
            parameters.put("check_code", check_code);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            view.onCheckCodeSucess(entity);
                        } else {
                            view.onCheckCodeFail(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onCheckCodeFail(errorMessage);
                }
            });
        }
    }

    @Override
    public void doCheckPayPassword(String user_id, String pay_password) {
        if (userView instanceof ISetView) {
            final ISetView view = (ISetView) userView;
            String url = generateUrl("Purchase/user/CheckPayPassword.ashx");
            Map<String, Object> parameters = getNullParameters();
            // The token covers the user id followed by the md5 of the payment password, and that
            // same digest is sent as pay_password. md5 is computed twice on the same input.
            parameters.put("port_password", generatePortPassword(user_id + md5(pay_password)));
            parameters.put("user_id", user_id);
            parameters.put("pay_password", md5(pay_password));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            view.onCheckPaywordSuccess(entity);
                        } else {
                            view.onCheckPaywordFailed(entity.getStatus().getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onCheckPaywordFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doResetPassWord(String mobile, String new_password) {
        if (userView instanceof IResetPasswordView) {
            final IResetPasswordView view = (IResetPasswordView) userView;
            String url = generateUrl("Common/ResetPassWord.ashx");
            Map<String, Object> parameters = getNullParameters();
            // Signed with the no-login token over the mobile alone. The new password is sent only
            // as its md5 digest.
            parameters.put("port_password", generatePortPasswordNoLogin(mobile));
            parameters.put("mobile", mobile);
            parameters.put("new_password", md5(new_password));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if (entity != null) {
                        if (entity.getStatus().isSuccess()) {
                            view.onResetSuccess(entity);
                        } else {
                            view.onResetFailed(entity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    view.onResetFailed(errorMessage);
                }
            });
        }
    }

    /**
     * Returns the first problem in the order user id, old password, new password, or an empty
     * string when all three are non-empty; callers test isEmpty on the result. For example, ("42",
     * "", "") returns 密码不能为空, because the old-password check comes before the new one.
     * Whitespace-only strings pass, since only emptiness is tested.
     */
    public String checkUseridAndPassword(String userid, String password, String new_password) {
        return userid.isEmpty() ? "用户名不能为空" :
                password.isEmpty() ? "密码不能为空" :
                        new_password.isEmpty() ? "新密码不能为空" : "";
    }

}
