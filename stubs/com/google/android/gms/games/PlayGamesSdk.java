// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): SDK start-up. The stand-in
// needs no set-up: its clients keep their state in the app's own preferences and files.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
