package com.nf.base;

import android.os.Bundle;

import com.nf.activity.ActivityBase;
import com.unity3d.player.UnityPlayer;

/**
 * The screen that hosts the Unity player view; ActivityBase attaches it to the hub.
 */
public class UnityPlayerActivity extends ActivityBase {
    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
