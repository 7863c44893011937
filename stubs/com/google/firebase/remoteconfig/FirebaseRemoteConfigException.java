// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException (Firebase, AAR only,
// not on Maven Central).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
}
