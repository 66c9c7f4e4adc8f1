package com.valtelor.activity;

import java.io.File;

import server.StoreServer;

/** Starts the store-server stand-in for the store screens' tests. */
final class StoreData {

    /** The stand-in on its stock data (11 packs, 7 of them in category 1: a second page of six). */
    static StoreServer start() throws Exception {
        return StoreServer.start(0, new File("stubs/server/data"));
    }
}
