package com.valtelor.activity;

import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StoreServer;

/** Starts the store-server stand-in for the store screens' tests, and waits for their tasks. */
final class StoreData {

    /**
     * The stand-in's data plus `extra` old, undownloaded packs of category 1 ("Extra 107"...), so
     * that the lists (six a page) need a second page.
     */
    static StoreServer start(int extra) throws Exception {
        File source = new File("stubs/server/data");
        if (extra == 0) {
            return StoreServer.start(0, source);
        }
        File data = Files.createTempDirectory("store").toFile();
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(source, "catalogue.json").toPath()),
                StandardCharsets.UTF_8));
        JSONArray packs = catalogue.getJSONArray("packs");
        for (int i = 1; i <= extra; i++) {
            JSONObject pack = new JSONObject(packs.getJSONObject(0).toString());
            pack.put("id", 106 + i).put("title", "Extra " + (106 + i)).put("date", "2020-01-0" + i).put("downloads", 0);
            packs.put(pack);
        }
        Files.write(new File(data, "catalogue.json").toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(new File(data, "files").toPath(), new File(source, "files").getAbsoluteFile().toPath());
        return StoreServer.start(0, data);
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
