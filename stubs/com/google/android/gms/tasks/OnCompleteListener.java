// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services Tasks, an AAR
// not served by Maven Central).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
