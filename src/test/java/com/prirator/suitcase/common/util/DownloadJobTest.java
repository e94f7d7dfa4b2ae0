/*
 * Checks the app's download code against a ReplacementServer that runs only for the span of each
 * test: DownLoadFileThread for the start picture, and APKDownLoaderUtils for an APK sent both with
 * and without a content length. Requests go to whatever address ServerSetting.PROPERTY holds,
 * whatever host the URL names. Answers are posted to the main looper, so waitFor sleeps and idles
 * it until a callback has set a flag. The payloads come from bytes(), so any byte lost or changed
 * shows up as a failed comparison.
 */
package com.prirator.suitcase.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.interfa.DownloadApkCallBack;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Files the replacement server holds are fetched by the app's own download code. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(tmp.newFolder("server"));
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    /** Runs the main looper until done (answers are posted there). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 s without failing, which leaves the assertions that follow to report
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // The pattern is i * 31 cut to a byte, so index 9 gives 279, which is stored as 23.
            b[i] = (byte) (i * 31);
        }
        return b;
    }

    /** The start picture, downloaded as LoadActivity.requestLoadingImage does. */
    private DownloadFileResp downloadPicture(String url) throws Exception {
        SCResponse<DownloadFileResp> response = new SCResponse<DownloadFileResp>(DownloadFileResp.class);
        final boolean[] loaded = new boolean[1];
        // The observer fires when the thread posts its response, whether it succeeded or failed.
        response.addObserver((observable, data) -> loaded[0] = true);
        DownloadFileReq req = new DownloadFileReq();
        req.setDownloadURL(url);
        req.setSavedPath(Environment.getExternalStorageDirectory() + "/suitcase/welcome");
        // The file name is the text after the last slash, so ".../p1.jpg" becomes "p1.jpg".
        req.setFileName(url.substring(req.getDownloadURL().lastIndexOf("/") + 1));
        // The thread runs on ThreadUtils' executor, away from the test thread.
        ThreadUtils.execute(new DownLoadFileThread(RuntimeEnvironment.getApplication(), response,
                new SCRequest<DownloadFileReq>(req)));
        waitFor(() -> loaded[0]);
        // getResponse returns the response the thread filled in.
        return response.getResponse();
    }

    @Test
    public void pictureLandsWhereTheAppReadsIt() throws Exception {
        byte[] picture = bytes(30000);
        File held = server.store().storeFile("welcome", "p1.jpg", picture);
        String url = "http://api.welcome-pic.example" + server.store().urlPath(held);

        DownloadFileResp done = downloadPicture(url);

        // A result code of 0 marks success.
        assertEquals(0, done.getResultCode());
        File local = new File(Environment.getExternalStorageDirectory() + "/suitcase/welcome",
                held.getName());
        // The reported local path is the absolute path under external storage.
        assertEquals(local.getAbsolutePath(), done.getLocalPath());
        assertArrayEquals(picture, Files.readAllBytes(local.toPath()));

        // a picture the server does not hold: failure reported, nothing left behind
        DownloadFileResp missing = downloadPicture("http://api.welcome-pic.example/files/welcome/none.jpg");
        // A file the server does not have gives -1, and the description is the URL followed by the
        // text "下载失败".
        assertEquals(-1, missing.getResultCode());
        assertEquals("http://api.welcome-pic.example/files/welcome/none.jpg下载失败",
                missing.getDescription());
        assertNull(missing.getLocalPath());
        // No partial file is left behind after a failed download.
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/suitcase/welcome",
                "none.jpg").exists());
    }

    @Test
    public void apkDownloadReportsProgress() throws Exception {
        byte[] apk = bytes(50000);
        File held = server.store().storeFile("ins-mobile", "app.apk", apk);
        final List<Integer> progress = new ArrayList<Integer>();
        // Stays null until finishDownload runs, and a null version is stored as "" so the wait
        // still ends.
        final String[] finished = new String[1];

        new APKDownLoaderUtils().downloadAPK("http://update.travel-app.example"
                        + server.store().urlPath(held), Constant.Path.SUITCASE_ABSOLUTE_PATH + File.separator,
                new DownloadApkCallBack() {
                    @Override
                    public void beginDownload(int fileSize) {
                        // The size is stored negated, which keeps the begin entry apart from the
                        // progress values.
                        progress.add(-fileSize);
                    }

                    @Override
                    public void downloading(int downloadCount) {
                        progress.add(downloadCount);
                    }

                    @Override
                    public void finishDownload(String version) {
                        finished[0] = version == null ? "" : version;
                    }
                });
        waitFor(() -> finished[0] != null);

        // beginDownload received 100 rather than 50000, and the last value is 100, so progress is
        // counted in percent.
        assertEquals(Integer.valueOf(-100), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // More than two entries means at least one value was reported between the start and 100.
        assertTrue(progress.size() > 2); // progress reported while the file arrives
        // The string finishDownload receives is read as a path to the saved APK.
        assertArrayEquals(apk, Files.readAllBytes(new File(finished[0]).toPath()));
    }

    /** An APK sent without a content length (chunked): stored whole, and finished once. */
    @Test
    public void apkWithoutContentLengthFinishesOnce() throws Exception {
        byte[] apk = bytes(50000);
        // The JDK's HttpServer on loopback with port 0 serves the APK from every path.
        com.sun.net.httpserver.HttpServer chunked = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes HttpServer use chunked encoding, so no Content-Length header is
            // sent.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(apk);
            // Closing the exchange ends the chunked body.
            exchange.close();
        });
        chunked.start();
        // Repoints requests at this server, and the property is cleared after the test.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + chunked.getAddress().getPort());
        // Records each call, so a second finish would show up in the size.
        final List<String> finished = new ArrayList<String>();

        new APKDownLoaderUtils().downloadAPK("http://update.travel-app.example/app.apk",
                Constant.Path.SUITCASE_ABSOLUTE_PATH + File.separator, new DownloadApkCallBack() {
                    @Override
                    public void beginDownload(int fileSize) {
                    }

                    @Override
                    public void downloading(int downloadCount) {
                    }

                    @Override
                    public void finishDownload(String apkPath) {
                        finished.add(apkPath);
                    }
                });
        waitFor(() -> !finished.isEmpty());
        // Waiting a little longer and idling again lets a second finish callback arrive before the
        // count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        chunked.stop(0);

        // Exactly one finish is allowed, even though the length was never known.
        assertEquals(1, finished.size());
        assertArrayEquals(apk, Files.readAllBytes(new File(finished.get(0)).toPath()));
    }
}
