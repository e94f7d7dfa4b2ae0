/*
 * Drives the app under Robolectric from its launcher activity to the main page, then saves a PNG
 * of the main page's window. A ToolServer runs for the whole walk and is stopped in the finally
 * block, so it is stopped even when a step throws. Each activity is built from the intent its
 * predecessor started, so the steps must run in this order: load page, guide button, main page,
 * privacy dialog, drawing.
 */
package com.prirator.suitcase.business.load;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.naviceguide.activity.NaviceGuideActivity;
import com.prirator.suitcase.testutil.ToolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not part of the test suite (its name matches no test pattern):
 * {@code mvn -q test -Dtest=StartScreenshot -Dsurefire.failIfNoSpecifiedTests=false}
 * starts the app from its launcher activity against the replacement server in-process, goes
 * through the first-run guide to the main page, agrees to the privacy dialog and writes the screen
 * to target/screenshot.png (another file with -Dscreenshot.file=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshot {

    @Test
    public void startAndWriteScreenshot() throws Exception {
        // The server is started before the try block, so if start() throws, the finally block is
        // skipped and nothing is stopped.
        ToolServer server = new ToolServer().start();
        try {
            // Storage permissions are granted on the shadow application before any activity is
            // built, so any check the activities make for them finds them granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
            // Advances the main looper's clock by 1.5 s so that delayed work posted by the load
            // page runs; getNextStartedActivity then returns the intent that page started, and
            // that intent builds the guide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Activity guide = Robolectric.buildActivity(NaviceGuideActivity.class,
                    shadowOf(load).getNextStartedActivity()).setup().get();
            guide.findViewById(R.id.navice_guide_start_suitcase_bt).performClick();
            Intent main = shadowOf(guide).getNextStartedActivity();
            MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, main).setup().get();
            // 600 ms of idle time lets the main page show its dialog. getLatestDialog returns the
            // most recently created dialog, so if the dialog were not up yet, the agree button
            // lookup would fail.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_conceal_agree).performClick();
            // Runs 40 rounds of 100 ms looper time plus 25 ms of real sleep: about 4 s of
            // scheduled main-thread work and 1 s of wall time for work on other threads to finish
            // before drawing.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            View root = page.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers
            // on the class. NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screenshot.file system property picks the path, with target/screenshot.png as
            // the default, relative to the working directory. mkdirs on the absolute file's parent
            // creates missing directories; its false return when they already exist is ignored.
            File file = new File(System.getProperty("screenshot.file", "target/screenshot.png"));
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot written to " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
