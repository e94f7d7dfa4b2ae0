/*
 * Sends ImageUploadReq through FocusHttpClient to a ReplacementServer whose picUpload route is
 * defined here, and captures what reaches the RequestListener. One test checks a parsed success,
 * one an error thrown by the server, and one a refused connection. send() posts the request and
 * then polls the main looper until the listener has written to outcome, so each assertion runs
 * only after a callback or after the 30 s limit.
 */
package com.prirator.suitcase.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.server.ApiException;
import com.prirator.server.ReplacementServer;
import com.prirator.server.Reply;
import com.prirator.server.UploadedFile;
import com.prirator.suitcase.sync.bean.req.ImageUploadReq;
import com.prirator.suitcase.sync.bean.resp.ImageUploadResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A request class of the app (the sync's picture upload) sent through FocusHttpClient, as
 * ImageUploader sends it, to the replacement server reached through ServerSetting.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReplacementServer server;
    /**
     * A single slot that holds either the ImageUploadResp or the HttpError, and it is null until a
     * callback fires.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(tmp.newFolder("server"));
        // the upload as this test needs it: the posted file is stored, its picture id is required
        server.route("/datasync/picUpload", request -> {
            if (request.param("picId") == null) {
                throw new ApiException(1, "picId missing");
            }
            UploadedFile file = request.file("imgFile");
            if (file != null) {
                server.store().storeFile("pic", request.param("picId") + ".jpg", file.getData());
            }
            // status is 1 when a file came with the request and 0 when none did.
            return Reply.ok(Collections.singletonMap("status", file == null ? 0 : 1));
        });
        server.start(0);
        // Every request FocusHttpClient makes is aimed at this server's base URL.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void parsedAnswerReachesTheListener() throws Exception {
        File picture = tmp.newFile("p.jpg");
        byte[] data = "picture bytes".getBytes("UTF-8");
        Files.write(picture.toPath(), data);
        ImageUploadReq req = new ImageUploadReq();
        // The stored name checked below shows that id 7 is sent as picId 1-7.
        req.setId("7");
        req.setImgFile(picture);

        send(req);

        // Status 1 shows the server received the file part.
        assertEquals(1, ((ImageUploadResp) outcome[0]).getStatus());
        // Only one upload happens here, so the single file in files/pic is the one that was sent.
        File stored = new File(server.store().dir(), "files/pic").listFiles()[0];
        assertEquals("1-7.jpg", stored.getName());
        assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void serverErrorReachesTheErrorPath() throws Exception {
        // A request with no id carries no picId, so the route throws.
        send(new ImageUploadReq()); // no picture id

        HttpError error = (HttpError) outcome[0];
        // The ApiException becomes SERVER_ERROR, and its message reaches the listener unchanged.
        assertEquals(HttpError.ErrorType.SERVER_ERROR, error.getErrorType());
        assertEquals("picId missing", error.getErrorMsg());
    }

    @Test
    public void unreachableServerReachesTheErrorPath() throws Exception {
        // The port is bound and then closed, so connecting to it is refused unless something else
        // takes it in the meantime.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // This overrides the address set in setUp, and the property is cleared after the test.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        ImageUploadReq req = new ImageUploadReq();
        req.setId("7");

        send(req);

        assertEquals(HttpError.ErrorType.NET_ERROR, ((HttpError) outcome[0]).getErrorType());
    }

    private void send(ImageUploadReq req) throws InterruptedException {
        // DefaultJsonParserProxy parses the reply body into ImageUploadResp before
        // onRequestSuccess is called.
        FocusHttpClient.getInstance().requestPost(RuntimeEnvironment.getApplication(), req,
                ImageUploadResp.class, new RequestListener<ImageUploadResp>() {
                    @Override
                    public void onRequestSuccess(ImageUploadResp result) {
                        outcome[0] = result;
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        outcome[0] = error;
                    }
                }, new DefaultJsonParserProxy<ImageUploadResp>());
        // the answer is posted to the main looper; loopj retries a refused connection for ~8 s
        long end = System.currentTimeMillis() + 30000;
        // The loop ends either on the first callback or after 30 s, and in the second case the
        // caller's assertion fails.
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
