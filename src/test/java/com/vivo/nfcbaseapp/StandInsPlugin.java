package com.vivo.nfcbaseapp;

import com.evmerel.account.base.AccountSdkReset;

import host.StandIns;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Installs the hosts' stand-ins in each test environment, before Robolectric creates the Application. */
public class StandInsPlugin implements TestEnvironmentLifecyclePlugin {

    /**
     * This runs for each test before the Application is created, so whatever is installed here is
     * in place for its onCreate.
     */
    @Override
    public void onSetupApplicationState() {
        // Each test starts the program anew: the account SDK's singletons of the previous test's
        // Application (which the start's account listener makes) are dropped first.
        AccountSdkReset.fresh();
        StandIns.install();
    }
}
