/*
 * Stand-in for Firebase Remote Config's settings, which no registry serves: the stand-in fetches
 * from a file, so no fetch interval applies.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * The interval is ignored, while Firebase uses it to throttle fetches.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
