package com.prirator.suitcase.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.server.DataStore;
import com.prirator.server.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The replacement server in-process on a free port, with the app pointed at it. */
public class MeTabServer {

    private ReplacementServer server;

    public void start() throws Exception {
        File dir = Files.createTempDirectory("metab-server").toFile();
        server = new ReplacementServer(dir);
        server.start(0);
        System.setProperty("suitcase.server", server.baseUrl());
    }

    public void stop() {
        System.clearProperty("suitcase.server");
        server.stop();
    }

    public DataStore store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }
}
