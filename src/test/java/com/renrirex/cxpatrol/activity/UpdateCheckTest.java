/*
 * Runs the app's update check against the test backend. Publishing version code 2 makes
 * MainActivity show "发现新版本" and a dialog with the new version's name and description. Choosing to
 * upgrade saves the apk under the local default path and starts a package-install view intent. A
 * download whose backend file was removed instead leaves the dialog's buttons shown and its
 * progress hidden. Each test that publishes build 2 republishes build 1 in a finally block, so
 * installedBuildIsNotOffered sees "1.0" as the latest build, on the main screen and in the
 * personal centre.
 */
package com.renrirex.cxpatrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.config.ConstantApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** The update check: a newer build on the backend is offered and downloaded (offered again when its download fails), the installed one is not. */
public class UpdateCheckTest extends ManagerTest {

    /**
     * True once the version LiveData holds a value; installedBuildIsNotOffered takes that as the
     * check having finished, since no text changes when nothing is newer.
     */
    private static boolean checked(MainActivity main) {
        return main.getVersionViewModel.getVersionMutableLiveData().getValue() != null;
    }

    @Test
    public void newerBuildIsOfferedAndDownloaded() throws Exception {
        // The nanoTime suffix makes these bytes unique to this run, so the byte comparison below
        // can only pass on a file written by this download.
        byte[] apk = ("cxpatrol build 2 " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        // Version code "2" and name "2.0" sit above the build "1"/"1.0" restored in the finally
        // block, so the app must treat this one as newer.
        Backend.start().publishApp("2", "2.0", "修复上报列表", apk);
        try {
            MainActivity main = start("admin", "admin123", MainActivity.class);
            // The dialog fields read below are only checked once tvVersion shows that a newer
            // build was found.
            waitUntil(() -> text(main, R.id.tvVersion).equals("发现新版本"));
            assertEquals("是否升级到2.0版本 ?", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_tip_title)).getText().toString());
            assertEquals("新版本描述: 修复上报列表", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_version_desc)).getText().toString());
            drain();
            tapInDialog("立即升级");
            // The expected file name is built from the published version name, giving
            // "cxpatrol-2.0.apk".
            File saved = new File(ConstantApp.getLocalDefaultPath(), "cxpatrol-2.0.apk");
            // peek leaves the intent queued, so getNextStartedActivity on the next line takes that
            // same install intent.
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must hold exactly the published bytes by the time the installer is
            // started.
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restoring build 1 runs even when an assertion failed, so later tests start from the
            // installed version being the latest.
            Backend.start().publishApp("1", "1.0", "巡护客户端 1.0", "cxpatrol build 1".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void failedDownloadSaysSoAndOffersTheUpdateAgain() {
        Backend.start().publishApp("2", "2.0", "修复上报列表", "cxpatrol build 2".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity main = start("admin", "admin123", MainActivity.class);
            waitUntil(() -> text(main, R.id.tvVersion).equals("发现新版本"));
            // The file behind the announced download URL is deleted only after the check
            // succeeded, so the version check passes and only the download fails.
            Backend.start().removeFile(main.jsonBean.getDownloadUrl());
            tapInDialog("立即升级");
            // String.valueOf turns a missing toast into "null", which does not match, so the wait
            // continues instead of throwing.
            waitUntil(() -> String.valueOf(toast()).startsWith("更新下载失败"));
            // After the failure the buttons are visible again and the progress bar is gone, so the
            // user can retry the update.
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.linBtn).getVisibility());
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.progress).getVisibility());
        } finally {
            Backend.start().publishApp("1", "1.0", "巡护客户端 1.0", "cxpatrol build 1".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void installedBuildIsNotOffered() {
        MainActivity main = start("admin", "admin123", MainActivity.class);
        // Waits for the check to complete rather than for a text, because with no update tvVersion
        // keeps the installed "1.0".
        waitUntil(() -> checked(main));
        assertEquals("1.0", text(main, R.id.tvVersion));
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the version row when nothing newer exists still opens no dialog.
        main.findViewById(R.id.linVersion).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The personal centre says so when asked.
        XunhuMainActivity patrol = start("ranger1", "ranger123", XunhuMainActivity.class);
        patrol.findViewById(R.id.tongxunlu_icon).performClick();
        CenterActivity centre = next(patrol, CenterActivity.class);
        // The centre runs its own version request; the tap on gengxin only gives the "已是最新版本"
        // answer once that value is in.
        waitUntil(() -> centre.getVersionViewModel.getVersionMutableLiveData().getValue() != null);
        centre.findViewById(R.id.gengxin).performClick();
        assertEquals("已是最新版本", toast());
    }
}
