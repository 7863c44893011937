// Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services Tasks, an AAR
// not served by Maven Central).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
