package core;

import android.os.SystemClock;

/**
 * Foreground state of the game screen and the time of the current session.
 */
public class AppLifecycle {
    private boolean mForeground;
    private long mSessionStart;

    public void init() {
        mSessionStart = SystemClock.elapsedRealtime();
        mForeground = true;
    }

    public void onResume() {
        mForeground = true;
    }

    public void onPause() {
        mForeground = false;
    }

    public long getSessionTime() {
        return SystemClock.elapsedRealtime() - mSessionStart;
    }
}
