package com.prirator.suitcase.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.server.DataStore;
import com.prirator.server.ReplacementServer;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The replacement server in-process on a free port, with the app pointed at it (tools jobs). */
public class ToolServer {

    private ReplacementServer server;

    public ToolServer start() throws Exception {
        server = new ReplacementServer(Files.createTempDirectory("tools-server").toFile());
        server.start(0);
        System.setProperty("suitcase.server", server.baseUrl());
        return this;
    }

    public void stop() {
        System.clearProperty("suitcase.server");
        server.stop();
    }

    public DataStore store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds (answers come on worker threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }
}
