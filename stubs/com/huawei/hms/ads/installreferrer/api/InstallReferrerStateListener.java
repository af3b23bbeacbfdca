package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the Huawei install-referrer interface, which io.branch links against but does not
 * ship. Android loads Branch without it; the JVM's verifier does not, and Branch touches the
 * class that implements it each time a session starts. Its client class stays absent, so Branch
 * still finds no Huawei store.
 */
public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
