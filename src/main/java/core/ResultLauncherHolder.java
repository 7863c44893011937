package core;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Map;

import app.log.AdLog;

/**
 * Holds a result launcher of the game screen (content picker, permission requests) and takes its
 * results.
 */
public class ResultLauncherHolder {
    public ActivityResultLauncher launcher;
    public Map lastResult;

    public void setLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void onContentPicked() {
        AdLog.debug("nf_common", "content picked");
    }

    public void onResult(Map result) {
        lastResult = result;
        AdLog.debugWithFields("nf_common", "result ", String.valueOf(result));
    }
}
