/*
 * Shows a two-button alert dialog described by a Builder. show posts its work to the main looper
 * after the Builder's delay, checks the activity only at that point, then builds the dialog and
 * wires confirm to the listener's onClosed and cancel to its onCancel.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import callback.PrivacyListener;

/**
 * A confirm/cancel dialog built from a Builder, shown after its delay (ms).
 */
public class DialogHelper {
    public static class Builder {
        String title;
        String content;
        Activity activity;
        String confirmText;
        String cancelText;
        long delay;
        /**
         * Defaults: the dialog can be cancelled and each button dismisses it; delay stays 0, so
         * show still posts and the dialog appears on a later main-loop pass.
         */
        boolean cancelable = true;
        boolean autoDismiss = true;
        PrivacyListener listener;

        public Builder title(String value) { title = value; return this; }
        public Builder content(String value) { content = value; return this; }
        public Builder activity(Activity value) { activity = value; return this; }
        public Builder confirmText(String value) { confirmText = value; return this; }
        public Builder cancelText(String value) { cancelText = value; return this; }
        public Builder delay(long value) { delay = value; return this; }
        public Builder cancelable(boolean value) { cancelable = value; return this; }
        public Builder autoDismiss(boolean value) { autoDismiss = value; return this; }
        public Builder listener(PrivacyListener value) { listener = value; return this; }
    }

    public static void show(Builder builder) {
        // A Handler on the main looper lets show be called from any thread, since the dialog must
        // be built on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Checked when the post runs, not when show is called, because the activity may finish
            // during the delay; in that case no dialog appears and no listener is called.
            if (builder.activity == null || builder.activity.isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(builder.activity)
                    .setTitle(builder.title)
                    .setMessage(builder.content)
                    .setCancelable(builder.cancelable)
                    .setPositiveButton(builder.confirmText, (d, which) -> {
                        // The listener runs before the dismiss.
                        if (builder.listener != null) builder.listener.onClosed();
                        if (builder.autoDismiss) d.dismiss();
                    })
                    .setNegativeButton(builder.cancelText, (d, which) -> {
                        if (builder.listener != null) builder.listener.onCancel();
                        if (builder.autoDismiss) d.dismiss();
                    })
                    .create();
            dialog.show();
        }, builder.delay);
    }
}
