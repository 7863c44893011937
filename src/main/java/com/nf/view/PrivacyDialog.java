/*
 * Shows a privacy-consent overlay on an Activity unless consent was stored earlier, and reports
 * acceptance through the callback. When the "PrivacyAccept" flag is already set, the method posts
 * the compliance event and calls onClickSure at once without building any view. Otherwise the
 * overlay waits for a button press: accepting stores the flag, removes the overlay, posts the same
 * event and calls onClickSure, and cancelling finishes the Activity.
 */
package com.nf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;
import core.TaskRunner;
import events.AnalyticsEvent;
import util.PrefsStore;

public class PrivacyDialog {
    private Activity mActivity = null;
    WebView mWebView;
    FrameLayout mDialogView;

    public void ShowDialog(final Activity ac, final String srcCustomText, final CallBackAlert callback) {
        mActivity = ac;

        // A stored acceptance skips the UI entirely, so the callback fires synchronously inside
        // this call.
        if (PrefsStore.getBoolean("PrivacyAccept")) {
            TaskRunner.getEventBus().post(AnalyticsEvent.CocosActivity, "OnCompliance");
            if (callback != null) {
                callback.onClickSure();
            }
            return;
        }

        mDialogView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.custom_privacy, null);
        // Alpha 140 of 255 dims the screen behind the content by roughly 55 percent.
        mDialogView.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mDialogView, lp);

        TextView title = mDialogView.findViewById(R.id.privacyTitle);
        title.setText(R.string.location_privacy_policy);

        mWebView = mDialogView.findViewById(R.id.privacyWebView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.loadUrl("file:///android_asset/" + srcCustomText);

        Button btnCancel = mDialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mActivity.finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        Button btnAccept = mDialogView.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The flag is written before the view is removed, so a later ShowDialog call
                    // takes the early-return path even if a step below throws.
                    PrefsStore.putBoolean("PrivacyAccept", true);
                    ViewGroup parentView = (ViewGroup) mDialogView.getParent();
                    parentView.removeView(mDialogView);

                    TaskRunner.getEventBus().post(AnalyticsEvent.CocosActivity, "OnCompliance");

                    if (callback != null) {
                        callback.onClickSure();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
