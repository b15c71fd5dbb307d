/*
 * Tests the profile screen against the in-process backend: field edits saved to the server and
 * cache, a save the server refuses, and a head picture taken from the gallery or the camera and
 * then cropped. Pickers, croppers and cameras are simulated through Robolectric's started-activity
 * records and receiveResult. serverInfo clears the cached user info and starts a new MainActivity,
 * so the next read comes from the server and not from the cache.
 */
package com.calmeria.employee.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.start.MainActivity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.user.model.domain.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the row's edit dialog, types value and confirms. */
    private static void edit(Activity activity, int row, String value) {
        // Every text row opens a dialog with the same input and confirm views, so one helper
        // serves name, contacts, QQ and WeChat.
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ed_new_phone)).setText(value);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /** The user's info as the server gives it to a new MainActivity. */
    private static UserInfo.BackinfoBean serverInfo() {
        // Without this, waitFor would pass at once on the copy already cached.
        LocalCacheUtils.getInstance().saveUserInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> LocalCacheUtils.getInstance().getUserInfo() != null);
        return LocalCacheUtils.getInstance().getUserInfo().getBackinfo();
    }

    @Test
    public void editedProfileIsSavedOnServerAndCached() {
        openMain(login("buyer01", "123456"));
        UserInformationActivity activity = start(UserInformationActivity.class);
        // buyer01's starting profile as the backend holds it.
        assertEquals("青禾小馆", text(activity, R.id.tv_nick));
        assertEquals("男", text(activity, R.id.tv_gender));
        assertEquals("13800001001", text(activity, R.id.tv_tel));
        assertEquals("40010001", text(activity, R.id.tv_qq));

        edit(activity, R.id.rl_name, "青禾小馆二店");
        edit(activity, R.id.rl_constacts_name, "周明");
        edit(activity, R.id.rl_qq, "40010002");
        edit(activity, R.id.rl_weixin, "qinghe_2");
        // Gender uses its own dialog with radio buttons, confirmed by the same tv_sure view.
        activity.findViewById(R.id.rl_gender).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ((RadioButton) sex.findViewById(R.id.rb_women)).setChecked(true);
        sex.findViewById(R.id.tv_sure).performClick();
        // The screen shows the edits before anything is saved.
        assertEquals("青禾小馆二店", text(activity, R.id.tv_nick));
        assertEquals("女", text(activity, R.id.tv_gender));

        assertEquals("保存成功", toastAfter(() -> activity.findViewById(R.id.tv_update_finish).performClick()));
        assertTrue(activity.isFinishing());
        // A successful save also updates the cached user info.
        assertEquals("青禾小馆二店", LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getName());
        UserInfo.BackinfoBean saved = serverInfo();
        // Joining the five values with '|' checks them all in one comparison, and a failure shows
        // every value at once.
        assertEquals("青禾小馆二店|女|周明|40010002|qinghe_2", saved.getName() + "|" + saved.getSex() + "|"
                + saved.getConstacts_name() + "|" + saved.getQq() + "|" + saved.getWx());
    }

    @Test
    public void refusedSaveShowsServerMessageAndKeepsScreen() {
        openMain(login("buyer01", "123456"));
        UserInformationActivity activity = start(UserInformationActivity.class);
        String name = text(activity, R.id.tv_nick);
        // An empty shop name is not refused on the screen; the server refuses it, and its message
        // becomes the toast.
        edit(activity, R.id.rl_name, "");
        assertEquals("店铺名称不能为空", toastAfter(() -> activity.findViewById(R.id.tv_update_finish).performClick()));
        assertFalse(activity.isFinishing());
        // A refused save leaves the cached name unchanged.
        assertEquals(name, LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getName());
    }

    /**
     * Native graphics are needed to fill and read real pixels, both here and in shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsCroppedUploadedAndShown() {
        openMain(login("buyer01", "123456"));
        UserInformationActivity activity = start(UserInformationActivity.class);
        activity.findViewById(R.id.iv_head).performClick();
        // Item 1 of the picture dialog is the gallery, as the ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop request works on the picture the gallery returned.
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());

        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff33aa55);
        // A 300x300 bitmap filled with one colour comes back from the crop as the "data" extra.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen shows the very bitmap the crop returned, not a copy.
        assertSame(picture, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
        String head = LocalCacheUtils.getInstance().getUserInfo().getBackinfo().getHead_image_orig();
        // The stored URL is the server base, then upload/head/U1001_, then 32 hex digits and .jpg.
        assertTrue(head, head.matches(server.getBaseUrl() + "upload/head/U1001_[0-9a-f]{32}\\.jpg"));
        ImageView shown = start(UserInformationActivity.class).findViewById(R.id.iv_head);
        // A new screen loads the head picture from that URL; the colour check tolerates the small
        // changes that decoding makes.
        waitFor(() -> shows(shown, 0x33aa55));
        assertEquals(head, serverInfo().getHead_image_orig());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelledCropKeepsGalleryPictureAndDropsCameraCapture() throws Exception {
        openMain(login("buyer01", "123456"));
        UserInformationActivity activity = start(UserInformationActivity.class);
        activity.findViewById(R.id.iv_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // No app can crop, so the crop counts as cancelled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // After a gallery pick whose crop cannot run, nothing is deleted through the content
        // resolver.
        assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().isEmpty());

        // Activities may start again, so the camera request can be made.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.iv_head).performClick();
        // Item 0 is the camera, which asks for its photo at the EXTRA_OUTPUT location.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A JPEG written at that location plays the part of the camera's photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A camera result carries no data; the photo is found at the location given in the
        // request.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // When the crop cannot run, the captured photo file is deleted.
        assertFalse(photo.exists());
    }
}
