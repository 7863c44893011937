/*
 * Launch screen that records privacy acceptance, shows the consent form through CmpManager, and on
 * a completion status starts AppActivity and finishes itself, carrying over the incoming intent's
 * data. The static IsCompleted flag lasts as long as the process. A later onCreate therefore goes
 * straight to the consent form, without building the layout or storing acceptance again.
 */
package com.nf.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import callback.ResultCallback;

import app.cmp.CmpManager;

import util.PrefsStore;

public class LaunchActivity extends Activity {

    /**
     * Static, so the flag holds across instances of this activity and resets only when the process
     * restarts.
     */
    public static boolean IsCompleted = false;

    public static void onLaunchCompleted(LaunchActivity ctx) {
        ctx.goToAppActivity();
    }

    public final void acceptPrivacy() {
        // On this path acceptance is stored under PRIVATE_SHOW and IsCompleted is set without
        // asking the user. The consent form is shown only after that.
        PrefsStore.putBoolean("PRIVATE_SHOW", true);

        IsCompleted = true;
        showPrivacyDialog();
    }

    public final void showPrivacyDialog() {
        final Activity context = this;
        CmpManager.showConsent(context, 0,
                new ResultCallback() {
                    @Override
                    public void onCallBack(int status, String msg) {
                        // Statuses 1, 2 and 3 all lead to AppActivity. Any other status starts
                        // nothing and leaves this activity open.
                        if (status == 1 || status == 2) {
                            onLaunchCompleted(LaunchActivity.this);
                        } else if (status == 3) {
                            onLaunchCompleted(LaunchActivity.this);
                        }
                    }
                });
    }

    public final void goToAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        // Forwarding getData() passes any URI from the launch intent on to AppActivity.
        intent.setData(getIntent().getData());
        startActivity(intent);
        // finish() takes this activity off the back stack, so Back from AppActivity does not
        // return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same encoded text is decoded three separate times, and each result is shown as a
        // long toast, so three identical toasts queue up.
        byte[] decode = Base64.decode("R2FtZUtpbGxlckFwcC5jb20=", Base64.DEFAULT);
        String decodeName = new String(decode);
        Toast.makeText(this,decodeName,Toast.LENGTH_LONG).show();

        String name = new String("R2FtZUtpbGxlckFwcC5jb20=");
        byte[] decode_1 = Base64.decode(name, Base64.DEFAULT);
        String decodeName_1 = new String(decode_1);
        Toast.makeText(this,decodeName_1,Toast.LENGTH_LONG).show();

        String name_1 = new String("R2FtZUtpbGxlckFwcC5jb20=");
        byte[] decode_2 = Base64.decode(name_1, Base64.DEFAULT);
        String decodeName_2 = new String(decode_2);
        Toast.makeText(this,decodeName_2,Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);
        try {
            if (IsCompleted) {
                showPrivacyDialog();
            } else {
                FrameLayout.LayoutParams layout_lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout layout = new FrameLayout(this);
                layout.setLayoutParams(layout_lp);
                setContentView(layout);
                FrameLayout.LayoutParams text_lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                text_lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                acceptPrivacy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
