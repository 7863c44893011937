/*
 * Shows short messages as toasts in two ways. The enum's single INSTANCE reuses one toast, built
 * from a custom layout on the application context, and moves it to the center or the bottom. The
 * static makeText helpers instead create a fresh system toast on an activity, but only while that
 * activity is not finishing or destroyed.
 */
package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nf.common.lib.R;

import util.StringUtil;

public enum CustomToast {
    INSTANCE;

    /**
     * mToast and mTvToast are built together and cleared together; mTvToast is the text view
     * inside that toast's layout.
     */
    private Toast mToast;

    private TextView mTvToast;

    public void showToast(Context ctx, String msg) {
        // The application context and the layout are fixed when the toast is first built, so no
        // activity is kept. showToastBottom then reuses this same toast, and the reverse also
        // holds; each call sets its own gravity. Only cancelToast resets it.
        if (mToast == null) {
            mToast = new Toast(ctx.getApplicationContext());
            mToast.setDuration(Toast.LENGTH_LONG);
            final View layout = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.toast_custom_common, null);
            mTvToast = layout.findViewById(R.id.tvCustomToast);
            mToast.setView(layout);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mTvToast.setText(msg);

        mToast.show();
    }

    public void showToastBottom(Context ctx, String msg) {
        if (mToast == null) {
            mToast = new Toast(ctx.getApplicationContext());
            mToast.setDuration(Toast.LENGTH_LONG);
            final View layout = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.toast_custom_common, null);
            mTvToast = layout.findViewById(R.id.tvCustomToast);
            mToast.setView(layout);
        }
        // This differs from showToast only in placing the shared toast at the bottom.
        mToast.setGravity(Gravity.BOTTOM, 0, 0);

        mTvToast.setText(msg);

        mToast.show();
    }

    public void showToast(Context ctx, int resId) {
        // getString throws for an unknown resource id before any toast is touched.
        this.showToast(ctx, ctx.getString(resId));
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Dropping the instance lets the next call rebuild it.
            mToast = null;
            mTvToast = null;
        }
    }

    public static void makeText(final Activity ctx, final String meg) {
        // The toast is shown on the calling thread. Off the UI thread, creating the toast throws,
        // the exception is caught below, and nothing appears.
        makeText(ctx, meg, Toast.LENGTH_SHORT);
    }

    public static void makeText(final Activity ctx, final String meg, final int time) {
        makeText_UiThread(ctx, meg, time, false);
    }

    public static void makeText_UiThread(final Activity ctx, final String meg) {
        // Empty messages and a null activity are dropped here, and the rest is posted to the UI
        // thread.
        if (!StringUtil.isEmpty(meg) && ctx != null) {
            makeText_UiThread(ctx, meg, Toast.LENGTH_SHORT, true);
        }
    }

    public static void makeText_UiThread(final Activity ctx, final String meg, final int time, boolean isRunOnUI) {
        if (ctx == null) {
            return;
        }
        try {
            // isDestroyed exists only from API 17, so older versions check only isFinishing.
            boolean canShow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !ctx.isFinishing() && !ctx.isDestroyed() : !ctx.isFinishing();
            if (canShow) {
                if (isRunOnUI) {
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, meg, time).show();
                        }
                    });
                } else {
                    Toast.makeText(ctx, meg, time).show();
                }
            }
        } catch (Exception e) {
        }
    }
}
