/*
 * Builds the native video mute button inside a compose group, tinted with the palette's content
 * color and drawn with the volume-off and volume-up drawables.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import functions.Option;

import com.moloco.sdk.R;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.MuteButtonFactory;

import compose.ComposeContext;
import compose.ComposeTrace;

import graphics.ColorValues;

import alignment.Alignments;

import painting.Painters;

public abstract class NativeVideoMuteButtonKt {
    public static final Option nativeVideoMuteButton(ComposeContext composer, int changed) {
        // The group opened here is closed by endGroup just before the return, so the two calls
        // stay paired.
        composer.startGroup(-314360066);
        // Trace start and end are each guarded by isActive, so nothing is recorded when tracing is
        // off.
        if (ComposeTrace.isActive()) {
            ComposeTrace.start(-314360066, changed, -1, "com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton (NativeVideoMuteButton.kt:11)");
        }
        long tint = ColorValues.palette.contentColor();
        Option option = MuteButtonFactory.create(0L, 0L, null, 0L, Alignments.defaults.position(), null, tint, Painters.fromResource(R.drawable.moloco_twotone_volume_off_24, composer, 0), Painters.fromResource(R.drawable.moloco_twotone_volume_up_24, composer, 0), null, composer, 152592384, 559);
        if (ComposeTrace.isActive()) {
            ComposeTrace.end();
        }
        composer.endGroup();
        return option;
    }
}
