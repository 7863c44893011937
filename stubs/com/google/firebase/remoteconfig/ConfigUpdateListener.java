// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListener (Firebase, AAR only, not on
// Maven Central).
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
