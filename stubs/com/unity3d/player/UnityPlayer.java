// Stand-in for com.unity3d.player.UnityPlayer (the Unity engine's player, a host program that is
// not rebuilt here). It is a plain view in the place of the game screen, and UnitySendMessage,
// which hands a message to a game object, prints the message as one line to System.out.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }
}
