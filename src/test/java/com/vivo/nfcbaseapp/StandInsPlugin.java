package com.vivo.nfcbaseapp;

import host.StandIns;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Installs the hosts' stand-ins in each test environment, before Robolectric creates the Application. */
public class StandInsPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandIns.install();
    }
}
