/*
 * Shows the cached user's profile, lets each text field be edited in a small dialog, uploads a new
 * cropped avatar and posts the edits through the presenter. onCreate reads the cached UserInfo
 * into loginEntity and the views. Edits change only the TextViews until the finish button copies
 * them into loginEntity and sends them. The presenter answers through the IUserInformationView
 * callbacks, which save loginEntity to the local cache on success. The avatar path runs
 * showDialog, then onActivityResult, cropImage and setCropImg, with imgUri and imageSelector
 * shared between those steps.
 */
package com.calmeria.employee.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ImageSelectorUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.domain.UserInfo;
import com.calmeria.employee.user.model.domain.UserUploadHeaderEntity;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IUserInformationView;
import com.calmeria.employee.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import java.io.File;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener, IUserInformationView {
    private RelativeLayout iv_back, rl_qq, rl_weixin, rl_numbler, rl_mineOrder;
    private TextView tv_update_finish, tv_nick, tv_tel, tv_gender, tv_qq, tv_weixin;
    private ImageLoaderView iv_head;
    private RelativeLayout rl_name, rl_gender, rl_constacts_name;
    /**
     * The cached user object that edits and the avatar paths are written into; it is replaced by a
     * fresh cache read after a failed post, and stays null if the cache read in getDate threw.
     */
    private UserInfo loginEntity;
    /**
     * Set by the selector callback, then replaced by the rotation-corrected Uri or the picked
     * gallery Uri; cropImage's cancel handler reads it and clears it.
     */
    private Uri imgUri;
    private ImageSelectorUtils imageSelector;
    /**
     * Read once in onCreate and used to size both edit dialogs.
     */
    private int screenWidth;
    private ProgressDialog dialog;
    private MyAccountPresenterImpl presenter;
    private TextView tv_constacts_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        screenWidth = DeviceUtils.getScreenWidth(this);
        setIsCanFinish(this, true);
        initView();
        // Must run after initView, since it fills the views found there; the presenter is created
        // last and is used only from clicks and callbacks, which come after onCreate returns.
        getDate();
        setListen();
        presenter = new MyAccountPresenterImpl(this);
    }

    private void initView() {
        iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        iv_head = (ImageLoaderView) findViewById(R.id.iv_head);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_numbler = (RelativeLayout) findViewById(R.id.rl_numbler);
        rl_mineOrder = (RelativeLayout) findViewById(R.id.rl_mineOrder);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        rl_constacts_name = (RelativeLayout) findViewById(R.id.rl_constacts_name);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_constacts_name = (TextView) findViewById(R.id.tv_constacts_name);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_update_finish = (TextView) findViewById(R.id.tv_update_finish);
        dialog = new ProgressDialog(this);
    }

    /**
     * Any exception from the cache read, or a missing backinfo, leaves the views at their layout
     * defaults; a null sex is shown as empty text.
     */
    private void getDate() {
        UserInfo.BackinfoBean backinfoEntity;
        try {
            loginEntity = LocalCacheUtils.getInstance().getUserInfo();
            backinfoEntity = loginEntity.getBackinfo();
            if (backinfoEntity == null) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        iv_head.setCircleUrl(backinfoEntity.getHead_image_orig());
        tv_nick.setText(backinfoEntity.getName());
        tv_gender.setText(backinfoEntity.getSex() == null ? "" : backinfoEntity.getSex());
        tv_tel.setText(backinfoEntity.getMobile_phone());
        tv_qq.setText(backinfoEntity.getQq());
        tv_weixin.setText(backinfoEntity.getWx());
        tv_constacts_name.setText(backinfoEntity.getConstacts_name());
    }


    private void setListen() {
        iv_back.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        rl_mineOrder.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_numbler.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_constacts_name.setOnClickListener(this);
        tv_update_finish.setOnClickListener(this);
    }

    /**
     * Gender code sent to the presenter: 1 when the gender text is 男, 0 for any other text,
     * including empty.
     */
    private int gend;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                showDialog();
                break;
            case R.id.tv_update_finish:
                if (tv_gender.getText().toString().equals("男")) {
                    gend = 1;
                } else {
                    gend = 0;
                }
                // The edits are written into the cached object before the request, and that object
                // is persisted only in onPostUserInfoSuceess; a failure reloads it from the cache,
                // so a later avatar upload does not persist rejected edits. Any exception, such as
                // loginEntity being null after a failed cache read, shows the failure toast and
                // closes the screen.
                try {
                    loginEntity.getBackinfo().setName(tv_nick.getText().toString());
                    loginEntity.getBackinfo().setSex(tv_gender.getText().toString());
                    loginEntity.getBackinfo().setMobile_phone(tv_tel.getText().toString());
                    loginEntity.getBackinfo().setQq(tv_qq.getText().toString());
                    loginEntity.getBackinfo().setWx(tv_weixin.getText().toString());
                    loginEntity.getBackinfo().setConstacts_name(tv_constacts_name.getText().toString());
                    // The request sends the nick, gender code, QQ, WeChat and contact name; the
                    // phone is copied into loginEntity above but is not part of the request.
                    presenter.doPostUpdteUserInfo(loginEntity.getBackinfo().getUser_id(), tv_nick.getText().toString(), gend, tv_qq.getText().toString(), tv_weixin.getText().toString(), tv_constacts_name.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "保存失败");
                    finish();
                }
                break;
            case R.id.rl_name:
                showDialogAlterInfo("店铺名称", tv_nick);
                break;
            case R.id.rl_constacts_name:
                showDialogAlterInfo("联系人", tv_constacts_name);
                break;
            case R.id.rl_gender:
                showDialogAlterSex();
                break;
            case R.id.rl_qq:
                showDialogAlterInfo("QQ", tv_qq);
                break;
            case R.id.rl_weixin:
                showDialogAlterInfo("微信", tv_weixin);
                break;
        }
    }

    /**
     * Opens an edit dialog prefilled with the TextView's current text, with the cursor at its end.
     * Confirming copies the new text back into that TextView only, so nothing reaches loginEntity
     * or the server until the finish button is pressed; cancel leaves the TextView unchanged.
     */
    private void showDialogAlterInfo(String dialog_title, final TextView tv_type) {
        final PayDialog alterDialog = new PayDialog(this, R.style.dialog);
        View dialogView = View.inflate(this, R.layout.dialog_alter_phone, null);
        TextView bt_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        ImageView iv_delete = (ImageView) dialogView.findViewById(R.id.iv_delete);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setText("修改" + dialog_title);
        final AppCompatEditText ed_new_value = (AppCompatEditText) dialogView.findViewById(R.id.ed_new_phone);
        ed_new_value.clearFocus();
        ed_new_value.setText(tv_type.getText().toString());
        ed_new_value.setSelection(tv_type.getText().toString().length());
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alterDialog.dismiss();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_new_value.setText("");
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(ed_new_value.getText().toString());
                alterDialog.dismiss();
            }
        });
        alterDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = alterDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width, truncated to whole pixels: 1080 px gives 864.
        lp.width = (int) (screenWidth * 0.8);
        alterDialog.getWindow().setAttributes(lp);
        alterDialog.show();
    }


    /**
     * Pre-checks male only when the gender text is 男; any other text, including empty, pre-checks
     * female. The change listener is attached after that check, so sex starts as the displayed
     * text and changes only when the user taps a radio button. Confirming writes sex to tv_gender.
     */
    private void showDialogAlterSex() {
        final PayDialog alterDialog = new PayDialog(this, R.style.dialog);
        View dialogView = View.inflate(this, R.layout.dialog_alter_sex, null);
        TextView bt_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        RadioGroup rg_sex = (RadioGroup) dialogView.findViewById(R.id.rg_sex);
        final RadioButton rb_man = (RadioButton) dialogView.findViewById(R.id.rb_man);
        final RadioButton rb_women = (RadioButton) dialogView.findViewById(R.id.rb_women);
        sex = tv_gender.getText().toString();
        if (sex.equals("男")) {
            rb_man.setChecked(true);
        } else {
            rb_women.setChecked(true);
        }
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_man.getId()) {
                    sex = "男";
                } else if (checkedId == rb_women.getId()) {
                    sex = "女";
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alterDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_gender.setText(sex);
                alterDialog.dismiss();
            }
        });
        alterDialog.setContentView(dialogView);
        WindowManager.LayoutParams lp = alterDialog.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        alterDialog.getWindow().setAttributes(lp);
        alterDialog.show();
    }

    /**
     * Shared between showDialogAlterSex and its listeners; each opening of the dialog sets it
     * again from tv_gender.
     */
    String sex;

    /**
     * Only RESULT_OK results are handled, so a cancelled capture, pick or crop changes nothing.
     * Each branch catches its own exception and shows a retry toast, which stops the avatar flow
     * without closing the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 如果返回码是可以用的
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Ignores data and relies on imgUri recorded by the selector callback;
                // adjustDegree returns a new Uri that replaces it before cropping.
                case 1:
                    try {// 拍照返回：校正旋转角度后裁剪
                        if (imgUri != null && imageSelector != null) {
                            imgUri = imageSelector.adjustDegree(imgUri.getPath());
                            cropImage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(this, "图片处理失败,请重试");
                    }

                    break;
                // The crop result carries the cropped bitmap in the intent extras.
                case 2:
                    try {
                        if (data != null)
                            setCropImg(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(this, "图片处理失败,请重试");
                    }

                    break;
                // Takes the chosen image's Uri from the returned intent and crops it.
                case 3:
                    try {
                        if (data != null && data.getData() != null) {
                            imgUri = data.getData();
                            cropImage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(this, "图片处理失败,请重试");
                    }

                    break;
            }

        }
    }

    /**
     * Cancelling the crop deletes the camera's capture, the file imgUri points to, and then clears
     * imgUri. A gallery pick is a content Uri and stays on the device.
     */
    private void cropImage() {
        imageSelector.cropImage(imgUri, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if ("file".equals(imgUri.getScheme())) new File(imgUri.getPath()).delete();
                imgUri = null;
            }
        });
    }


    /**
     * 保存裁剪之后的图片数据
     */
    private void setCropImg(Intent picdata) {
        // Results without extras are ignored. Otherwise the bitmap under "data" is saved to a file
        // by the selector, shown at once in iv_head and uploaded. The progress dialog stays open
        // until onUploadSucess, onUploadFail or an exception here dismisses it.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap mBitmap = extras.getParcelable("data");
            dialog.setMessage("正在保存图像，请稍候...");
            File file = imageSelector.saveBitmap(mBitmap);
            iv_head.setImageBitmap(mBitmap);
            dialog.show();

            try {
                loginEntity.getBackinfo().setHead_image_thum("file://" + file.getAbsolutePath());
                presenter.doUploadHeadUserInfo(file, loginEntity.getBackinfo().getUser_id());

            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }

        }
    }


    /**
     * The selector is created once and kept in a field because onActivityResult and setCropImg
     * call it later. The callback only records the Uri; the image itself arrives afterwards in
     * onActivityResult.
     */
    private void showDialog() {
        if (imageSelector == null) imageSelector = new ImageSelectorUtils(this);
        imageSelector.selectImage(new ImageSelectorUtils.SelectorCallBack() {
            @Override
            public void callBack(Uri uri) {
                imgUri = uri;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostUserInfoSuceess(Object sucessMessage) {
        // loginEntity already holds the edits written in onClick, so saving it persists them
        // before the screen closes.
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        dialog.dismiss();
        ToastUtils.show(this, "保存成功");
        finish();
    }

    @Override
    public void onPostUserInfoFail(String errorMessage) {
        // Reloading drops the edits from loginEntity while the TextViews still show them, so
        // pressing finish again sends them again.
        loginEntity = LocalCacheUtils.getInstance().getUserInfo();
        dialog.dismiss();
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void onUploadSucess(UserUploadHeaderEntity entity) {
        dialog.dismiss();
        // The server's thumbnail replaces the local file path set in setCropImg, and the server's
        // head_image goes into head_image_orig, which getDate shows, before the object is cached.
        this.loginEntity.getBackinfo().setHead_image_thum(entity.getBackinfo().getHead_image_thum());
        this.loginEntity.getBackinfo().setHead_image_orig(entity.getBackinfo().getHead_image());
        LocalCacheUtils.getInstance().saveUserInfo(loginEntity);
        ToastUtils.show(this, "上传成功");

    }

    @Override
    public void onUploadFail(String errorMessage) {
        dialog.dismiss();
        ToastUtils.show(this, errorMessage);
    }

}
