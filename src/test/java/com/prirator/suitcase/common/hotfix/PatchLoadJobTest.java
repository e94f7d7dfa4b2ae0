/*
 * Starts a ReplacementServer in a temporary folder, points ServerSetting.PROPERTY at its base URL,
 * stores a patch there, and asks HotFixManager to fetch it by URL. The main looper is polled until
 * the file shows up under the app's files/apatch directory, and then that file and the copy under
 * external files/patch are both compared to the stored bytes. The property is cleared after each
 * test so later tests do not reach a server that has stopped.
 */
package com.prirator.suitcase.common.hotfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.common.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A hot-fix patch the server holds is downloaded and handed to the patch manager. */
@RunWith(RobolectricTestRunner.class)
public class PatchLoadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(tmp.newFolder("server"));
        // Port 0 lets the system choose a free port, and baseUrl then reports it.
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void patchFromUrlIsDownloadedAndAdded() throws Exception {
        byte[] patch = "apatch content".getBytes("UTF-8");
        // storeFile returns the file as the server holds it, and urlPath gives that file's path on
        // the server.
        File held = server.store().storeFile("patch", "fix.apatch", patch);
        Application app = RuntimeEnvironment.getApplication();
        // MyApplication.onCreate has run HotFixManager.init
        HotFixManager.getInstence().addPatchFromUrl("http://patch.travel-app.example"
                + server.store().urlPath(held));

        // The patch is expected in the app's apatch folder, under the same name the server holds.
        File added = new File(new File(app.getFilesDir(), "apatch"), held.getName());
        // Polls for up to 20 s, idling the main looper on each pass so callbacks posted there can
        // run.
        long end = System.currentTimeMillis() + 20000;
        while (!added.isFile() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(added.isFile());
        assertArrayEquals(patch, Files.readAllBytes(added.toPath()));
        // The download also leaves a byte-identical copy under the external files patch folder.
        assertArrayEquals(patch, Files.readAllBytes(
                new File(new File(app.getExternalFilesDir(null), "patch"), held.getName()).toPath()));
    }
}
