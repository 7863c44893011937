// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase, AAR only,
// not on Maven Central). The stand-in fetches from no server, so fetch intervals and timeouts
// have nothing to govern and are not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
