package com.galnedex.easyclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnedex.easyclass.activity.MainActivity;
import com.galnedex.easyclass.dialog.MyCustomDialog;
import com.galnedex.easyclass.utils.HttpUtils;
import com.galnedex.easyclass.utils.UpdateUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version check at start, the prompt, the download and the installer. */
public class UpdateTest extends AppTestBase {

    private static MyCustomDialog prompt() {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyCustomDialog));
        return (MyCustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = startMain().get();
        MyCustomDialog prompt = prompt();
        Button upgrade = prompt.findViewById(R.id.btn_positive);
        assertEquals("升级", upgrade.getText().toString());
        upgrade.performClick();
        assertFalse(prompt.isShowing());
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_progressBar);

        Intent[] install = new Intent[1];
        assertTrue(waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertTrue(apk.getPath(), apk.getPath().endsWith("/download/easyclass-1.1.apk"));
        byte[] served = getClass().getResourceAsStream("/course-server/easyclass-1.1.apk").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(100, progress.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void optionalPromptOnlyClosesAndMandatoryOneOffersCancel() {
        MainActivity main = startMain().get();
        MyCustomDialog prompt = prompt();
        Button later = prompt.findViewById(R.id.btn_negative);
        assertEquals("暂不更新", later.getText().toString());
        later.performClick();
        assertFalse(prompt.isShowing());
        assertFalse(main.isFinishing());

        new UpdateUtils(main).updateAttention(HttpUtils.BASE + "easyclass-1.1.apk", "必须更新", "1");
        Button cancel = ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative);
        assertEquals("取消", cancel.getText().toString());
    }

    @Test
    public void sameVersionShowsNoPromptAndTheCheckStopsItsThreads() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app).versionName = "1.1";
        long before = volleyThreads();
        startMain();
        assertFalse(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyCustomDialog, 2000));
        assertTrue(waitUntil(() -> volleyThreads() <= before));
    }
}
