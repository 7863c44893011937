/*
 * Unity player activity that keeps the application context in a static field and starts JniService
 * on creation. It offers plain-text clipboard copy and read, and sends EnterForeground to Unity's
 * "Platform" object when the app returns to the foreground. Foreground tracking runs through
 * isForeground: onStop turns 1 into 0, and onResume turns 0 into 1 and sends the message.
 */
package com.nf.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.nf.jni.JniService;
import com.nf.util.debug.NFDebug;
import com.unity3d.player.UnityPlayer;

// 自定义UnityPlayerActivity的类 内部整体结构为个性化activity,继承UnityPlayerActivity
public class BaseAppActivity extends UnityPlayerActivity {
    public static Context m_instance = null;
    public ClipboardManager clipboardManager;

    /**
     * Starts at -1, and while it stays -1 neither onResume nor onStop changes it or sends
     * anything.
     */
    public int isForeground = -1;

    public void initSdk() {
    }

    public void initAdSdk() {
    }

    // 拷贝文本
    public void copyTextToClipboard(String text) throws Exception {
        // A Looper is prepared for the calling thread only when that thread has none.
        if (Looper.myLooper() == null)
            Looper.prepare();
        //获取剪贴板管理器
        clipboardManager = (ClipboardManager) m_instance
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("data", text);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData);
    }

    public String getTextFromClipboard() {
        // clipboardManager is only set by copyTextToClipboard, so a read before any copy returns
        // the literal string "null". The same happens when the clip is absent or not plain text.
        // Only the first clip item is read.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()
                && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            return item.getText().toString();
        }
        return "null";
    }

    public void hideLogo() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is stored rather than the activity, and copyTextToClipboard
        // depends on it. A copy made before this point would hit a null context.
        m_instance = this.getApplicationContext();
        JniService.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
        if (isForeground == 0) {
            isForeground = 1;
            UnityPlayer.UnitySendMessage("Platform", "EnterForeground", "");
        }
    }

    @Override
    public void onStop() {
        NFDebug.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
        super.onStop();
        if (isForeground == 1) {
            isForeground = 0;
        }
    }

    public void subscribeState(String tag) {
        NFDebug.LogI("[WY]---检查一次订阅状态");
    }

    public void toPay(int payId, int payType) {
        NFDebug.LogI("[WY]---调用了支付函数，payId:" + payId + "，payType:" + payType);
    }

}
