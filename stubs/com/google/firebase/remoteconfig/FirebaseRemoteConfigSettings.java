/*
 * Stand-in for the Firebase Remote Config client: its settings. Nothing in the app turns on
 * developer mode.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public boolean isDeveloperModeEnabled() {
        return false;
    }
}
