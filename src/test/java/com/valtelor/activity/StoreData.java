package com.valtelor.activity;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StoreServer;

/** Starts the store-server stand-in for the store screens' tests, and waits for their tasks. */
final class StoreData {

    /** The stand-in on its stock data (11 packs, 7 of them in category 1: a second page of six). */
    static StoreServer start() throws Exception {
        return StoreServer.start(0, new File("stubs/server/data"));
    }

    /** Runs the main looper until done holds (the screens' AsyncTasks work on real threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
