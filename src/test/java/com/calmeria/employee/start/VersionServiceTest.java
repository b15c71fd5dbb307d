/*
 * Tests the update check that VersionService runs for the main screen. The server's release and
 * force flag are set through server, and MainActivity is built, which asks for the service. The
 * started intent is then run on a service built here. The check, start and network helpers keep
 * main, service and before between calls within one test, so a test can run several checks in a
 * row. Checks cover an unchanged version, a reply with no version, optional and forced updates,
 * network types, download progress, install, reuse of a downloaded package and failed downloads.
 */
package com.calmeria.employee.start;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calmeria.employee.AppTest;
import com.calmeria.employee.R;
import com.calmeria.employee.start.service.VersionService;
import com.commonslibrary.commons.config.SystemConfig;
import com.wigetlibrary.wiget.AutoWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionServiceTest extends AppTest {

    /**
     * This is the title of the dialog that offers to install a fully downloaded package.
     */
    private static final String INSTALLED = "新版本已下载完成，请问是否现在安装?";

    private MainActivity main;
    private VersionService service;
    /** The latest dialog before the last check: a dialog waited for must be a newer one. */
    private Dialog before;
    /** The release last made on the server; a new one would come with a new package. */
    private String released;

    /**
     * Makes version the server's release (once), logs in once and opens the main screen, which starts the
     * check. The service is started as the system does, without running the main looper, so the
     * answer is handled only once the test waits.
     */
    private void check(String version, boolean force) {
        // Keying on version plus flag, for example "1.0.2false" or "nullfalse", means that
        // repeating the same release in one test reuses the package already made.
        if (!(version + force).equals(released)) {
            server.setAppVersion(version, force, "<p>" + version + "：修复问题</p>");
            released = version + force;
        }
        // Only the first check of a test logs in. Later checks reuse the session and just build a
        // new main screen.
        if (main == null) login("buyer01", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is recorded before the service runs, so waitForDialog never mistakes an earlier
        // test's or earlier check's dialog for a new one.
        before = ShadowDialog.getLatestDialog();
        Intent started = shadowOf(main).getNextStartedService();
        start(started);
    }

    private void start(Intent intent) {
        service = Robolectric.buildService(VersionService.class, intent).create().get();
        // onStartCommand is called by hand, with start id 1, because building the service does not
        // deliver the intent.
        service.onStartCommand(intent, 0, 1);
    }

    /** type is a ConnectivityManager TYPE_*, or -1 for no network. */
    private void network(int type, int subtype) {
        // A null active network info is how no connection is simulated.
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static String title(Dialog dialog) {
        // This is null both when no dialog exists and for dialogs without a version title, such as
        // a progress dialog.
        TextView title = dialog == null ? null : dialog.findViewById(R.id.dialog_version_title);
        return title == null ? null : title.getText().toString();
    }

    private Dialog waitForDialog(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && title.equals(title(ShadowDialog.getLatestDialog()))
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static ProgressDialog progress() {
        // Returns the first ProgressDialog among all dialogs shown so far, or null if none was
        // ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) return (ProgressDialog) dialog;
        }
        return null;
    }

    private static File apk(String version) {
        // The version is given without dots, so 1.0.2 maps to a file ending in 102.apk.
        return new File(SystemConfig.getSystemFileDir() + VersionService.FILE_PRFIX_KEY + version + ".apk");
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This fixed content stands for an outdated or corrupt package that does not match the
            // release.
            out.write("old package".getBytes());
        }
    }

    /** Wi-Fi, the version dialog's 马上下载, then the install dialog once the package is in. */
    private Dialog downloadOnWifi() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        waitForDialog("有新版本:").findViewById(R.id.tv_sure_version).performClick();
        return waitForDialog(INSTALLED);
    }

    @Test
    public void sameVersionShowsNothingAndDeletesTheInstalledVersionsApk() throws IOException {
        // The package of the version already installed is written after the check starts; the
        // service deletes it once the test waits, shows no version dialog and stops itself.
        check("1.0.1", false);
        File installed = apk("101");
        write(installed);
        waitFor(() -> !installed.exists());
        assertNull(title(ShadowDialog.getLatestDialog()));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void answerWithoutAVersionAndPatchCheckStopTheServiceQuietly() {
        // A null version makes the server answer without a version, and the service stops without
        // a dialog. A start carrying the patch-check extra must stop it as well.
        check(null, false);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(title(ShadowDialog.getLatestDialog()));

        start(new Intent(main, VersionService.class).putExtra(VersionService.CHECK_PATCH_KEY, true));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void optionalUpdateDownloadsOnWifiWithProgressAndInstalls() {
        check("1.0.2", false);
        Dialog offer = waitForDialog("有新版本:");
        AutoWebView description = offer.findViewById(R.id.web_view);
        // The release's HTML description is loaded into the dialog's web view.
        assertEquals("<p>1.0.2：修复问题</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
        offer.findViewById(R.id.bt_cancel_version).performClick();
        assertFalse(offer.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());

        check("1.0.2", false);
        Dialog install = downloadOnWifi();
        File apk = apk("102");
        // The progress maximum is the package size in KiB, for example 2048 for a file of 2 MiB.
        // It ends full and hidden.
        assertEquals(apk.length() / 1024, progress().getMax());
        assertEquals(progress().getMax(), progress().getProgress());
        assertFalse(progress().isShowing());

        install.findViewById(R.id.tv_sure_version).performClick();
        // The install goes through an ACTION_VIEW intent for the package file with the Android
        // package MIME type, and the install dialog closes.
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertFalse(install.isShowing());
    }

    @Test
    public void mobileDataAsksBeforeDownloading() {
        check("1.0.2", false);
        // On LTE mobile data, tapping download first asks for confirmation. Cancelling leaves no
        // progress dialog shown, and confirming closes both dialogs and starts the download.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        String ask = "您当前使用的是数据流量，请问是否继续下载新版本";
        Dialog offer = waitForDialog("有新版本:");
        offer.findViewById(R.id.tv_sure_version).performClick();
        Dialog prompt = waitForDialog(ask);
        assertFalse(progress() != null && progress().isShowing());
        prompt.findViewById(R.id.bt_cancel_version).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(progress() != null && progress().isShowing());

        offer.findViewById(R.id.tv_sure_version).performClick();
        prompt = waitForDialog(ask);
        prompt.findViewById(R.id.tv_sure_version).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(offer.isShowing());
        assertTrue(progress().isShowing());
        waitForDialog(INSTALLED);
    }

    @Test
    public void noNetworkCancelsTheDownload() {
        check("1.0.2", false);
        // With no active network, tapping download toasts and closes the offer without ever
        // showing a progress dialog.
        network(-1, 0);
        Dialog offer = waitForDialog("有新版本:");
        offer.findViewById(R.id.tv_sure_version).performClick();
        assertEquals("您的网络状况不佳，取消下载", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());
        assertNull(progress());
    }

    @Test
    public void forcedUpdateCannotBeClosedByBack() {
        check("1.0.2", true);
        // The forced title differs from the optional one, and neither back-key events nor
        // onBackPressed close the dialog.
        Dialog offer = waitForDialog("有新版本(此版本必须升级)");
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        offer.onBackPressed();
        assertTrue(offer.isShowing());
    }

    @Test
    public void downloadedApkInstallsAtOnceOnlyWithTheRightMd5() throws IOException {
        check("1.0.2", false);
        downloadOnWifi();
        File apk = apk("102");
        long downloaded = apk.lastModified();

        // With the matching package already on disk, the second check goes straight to the install
        // dialog. Only the first download's progress dialog was ever shown, and the file is left
        // untouched.
        check("1.0.2", false);
        waitForDialog(INSTALLED);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        assertEquals(downloaded, apk.lastModified());

        // Overwriting the package breaks its MD5, so the next check deletes it and offers the
        // download again.
        write(apk);
        check("1.0.2", false);
        waitForDialog("有新版本:");
        assertFalse(apk.exists());
    }

    @Test
    public void failedDownloadToasts() {
        check("1.0.2", false);
        Dialog offer = waitForDialog("有新版本:");
        // The server's release moves to 1.0.3 while the 1.0.2 offer is open. The download then
        // ends in the failure toast, with progress hidden and no 1.0.2 package left.
        server.setAppVersion("1.0.3", false, "");
        network(ConnectivityManager.TYPE_WIFI, 0);
        offer.findViewById(R.id.tv_sure_version).performClick();
        waitFor(() -> "新版本下载失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress().isShowing());
        assertFalse(apk("102").exists());
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // Against the installed 1.0.1, which the first test treats as current, "1.1" is newer: 1 =
        // 1, then 1 > 0, and the missing third part is not reached.
        check("1.1", false);
        waitForDialog("有新版本:");
    }
}
