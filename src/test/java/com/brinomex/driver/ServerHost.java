/*
 * Writes and removes the serverHost entry in the two preference stores the app reads its server
 * address from, so one test's requests reach that test's MockWebServer. pointAt and pointConfigAt
 * each write one store. forget clears both and belongs after the test, whichever of the two was
 * set.
 */
package com.brinomex.driver;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.PreferenceProvider;
import unnamed.PreferenceStore2;
import unnamed.ServiceConfig;
import unnamed.ServiceLocator2;
import unnamed.StorageType;

/**
 * The stored "serverHost" that the app's requests go to, pointed at a server on this machine for
 * one test. The app reads it from two stores: this start's (the TTS credentials, H5 offline
 * packages), and the one ServiceConfig keeps from the first start in the process (AppParams, the
 * AJX bundle check): the tests' apps share one process.
 */
public final class ServerHost {
    private ServerHost() {
    }

    /** Points this start's store at the server. */
    public static void pointAt(MockWebServer server) {
        put(startStore(), server);
    }

    /** Points the store that ServiceConfig keeps at the server. */
    public static void pointConfigAt(MockWebServer server) {
        put(ServiceConfig.INSTANCE.getMultiCpStore(), server);
    }

    /** After the test: no later test's app sends to this test's server, whose port a later server may get. */
    public static void forget() {
        startStore().remove("serverHost");
        ServiceConfig.INSTANCE.getMultiCpStore().remove("serverHost");
    }

    /**
     * Looked up through the service locator on each call under the save_mult_cp storage name, so
     * it is whatever store the current start registered.
     */
    private static PreferenceStore2 startStore() {
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.save_mult_cp.toString());
    }

    private static void put(PreferenceStore2 store, MockWebServer server) {
        String host = server.url("/").toString();
        store.putString("serverHost", host.substring(0, host.length() - 1));
    }
}
