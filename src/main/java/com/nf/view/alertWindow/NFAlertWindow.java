/*
 * Builds and shows a non-cancelable alert dialog from a fluent settings object. NFAlertBuilder
 * only collects values. ShowCustomAlert reads them once, inflates the custom layout and picks
 * between a two-button (cancel plus accept) and a single-button arrangement. It then fills in
 * texts with resource fallbacks and routes each button press to the callback before optionally
 * dismissing.
 */
package com.nf.view.alertWindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nf.cinterface.CallBackAlert;
import com.nf.common.lib.R;

public class NFAlertWindow {
    /**
     * Each setter stores its argument and returns the same builder so calls can be chained.
     * context and callBackAlert must be set before ShowCustomAlert, since the dialog is inflated
     * from the context and every button press calls the callback.
     */
    public static class NFAlertBuilder {
        public Context context;
        public String cancelBtnTitle;
        public String title;
        public String content;
        public String sureBtnTitle;
        public CallBackAlert callBackAlert;
        public boolean onlyBtn = false;
        public boolean sureClose = true;
        public boolean cancelClose = true;

        public NFAlertBuilder context(Context ctx) {
            this.context = ctx;
            return this;
        }

        /**
         * The Boolean setters unbox their argument, so passing null throws NullPointerException.
         */
        public NFAlertBuilder onlyBtn(Boolean onlyBtn) {
            this.onlyBtn = onlyBtn;
            return this;
        }

        public NFAlertBuilder cancelClose(Boolean cancelClose) {
            this.cancelClose = cancelClose;
            return this;
        }

        public NFAlertBuilder sureClose(Boolean sureClose) {
            this.sureClose = sureClose;
            return this;
        }

        public NFAlertBuilder title(String title) {
            this.title = title;
            return this;
        }

        public NFAlertBuilder cancelBtnTitle(String title) {
            this.cancelBtnTitle = title;
            return this;
        }

        public NFAlertBuilder sureBtnTitle(String title) {
            this.sureBtnTitle = title;
            return this;
        }

        public NFAlertBuilder content(String content) {
            this.content = content;
            return this;
        }

        public NFAlertBuilder callBackAlert(CallBackAlert callBackAlert) {
            this.callBackAlert = callBackAlert;
            return this;
        }
    }

    public static void ShowCustomAlert(NFAlertBuilder nfBuilder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(nfBuilder.context);
        // Back press and outside touches cannot close the dialog, so it closes only through the
        // buttons when sureClose or cancelClose allow it.
        builder.setCancelable(false);

        View view = LayoutInflater.from(nfBuilder.context).inflate(R.layout.nf_alert_dialog, null);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtContent = view.findViewById(R.id.txtContent);
        Button btnAccept = view.findViewById(R.id.btnAccept);
        Button btnAccept1 = view.findViewById(R.id.btnAccept1);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        txtTitle.setText(nfBuilder.title);
        txtContent.setText(nfBuilder.content);
        // Exactly one arrangement is visible: with onlyBtn true only btnAccept1 shows, otherwise
        // btnCancel and btnAccept show and btnAccept1 is hidden.
        if (nfBuilder.onlyBtn) {
            btnCancel.setVisibility(View.GONE);
            btnAccept.setVisibility(View.GONE);
            btnAccept1.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnAccept.setVisibility(View.VISIBLE);
            btnAccept1.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers both null and "", so an unset title falls back to the library's
        // default string.
        if (TextUtils.isEmpty(nfBuilder.cancelBtnTitle))
            btnCancel.setText(R.string.lib_alert_cancel_title);
        else
            btnCancel.setText(nfBuilder.cancelBtnTitle);
        // Both accept buttons get the same text so either arrangement shows the same label.
        if (TextUtils.isEmpty(nfBuilder.sureBtnTitle)) {
            btnAccept.setText(R.string.lib_alert_sure_title);
            btnAccept1.setText(R.string.lib_alert_sure_title);
        } else {
            btnAccept.setText(nfBuilder.sureBtnTitle);
            btnAccept1.setText(nfBuilder.sureBtnTitle);
        }

        Dialog dialog = builder.create();
        dialog.show();
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        btnAccept.setOnClickListener(btnView -> {
            nfBuilder.callBackAlert.onClickSure();
            if (nfBuilder.sureClose)
                dialog.dismiss();
        });
        // single-button mode shows btnAccept1 instead of btnAccept
        btnAccept1.setOnClickListener(btnView -> {
            nfBuilder.callBackAlert.onClickSure();
            if (nfBuilder.sureClose)
                dialog.dismiss();
        });
        btnCancel.setOnClickListener(btnView -> {
            nfBuilder.callBackAlert.onClickCancel();
            if (nfBuilder.cancelClose)
                dialog.dismiss();
        });
    }
}
