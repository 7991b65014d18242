package com.brinomex.driver;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.PreferenceProvider;
import unnamed.PreferenceStore2;
import unnamed.ServiceConfig;
import unnamed.ServiceLocator2;
import unnamed.StorageType;

/**
 * The stored "serverHost" that the app's requests go to, pointed at a server on this machine for
 * one test. The app reads it from two stores: this start's, and the one ServiceConfig keeps from
 * the first start in the process (the tests' apps share one process).
 */
public final class ServerHost {
    private ServerHost() {
    }

    public static void pointAt(MockWebServer server) {
        String host = server.url("/").toString();
        for (PreferenceStore2 store : stores()) {
            store.putString("serverHost", host.substring(0, host.length() - 1));
        }
    }

    /** After the test: no later test's app sends to this test's server, whose port a later server may get. */
    public static void forget() {
        for (PreferenceStore2 store : stores()) {
            store.remove("serverHost");
        }
    }

    private static List<PreferenceStore2> stores() {
        return Arrays.asList(ServiceConfig.INSTANCE.getMultiCpStore(),
                ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.save_mult_cp.toString()));
    }
}
