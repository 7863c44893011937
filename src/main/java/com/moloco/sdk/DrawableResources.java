/*
 * Re-exports drawable resource ids from the generated R class as public static int fields. Each
 * field copies its id once, when the class is initialised.
 */
package com.moloco.sdk;

/**
 * Declared abstract, so it cannot be instantiated directly; it holds only static fields.
 */
public abstract class DrawableResources {
    /**
     * Round icon set covering close, replay, skip-next and both volume states.
     */
    public static int ic_round_close_24 = R.drawable.ic_round_close_24;
    public static int ic_round_replay_24 = R.drawable.ic_round_replay_24;
    public static int ic_round_skip_next_24 = R.drawable.ic_round_skip_next_24;
    public static int ic_round_volume_off_24 = R.drawable.ic_round_volume_off_24;
    public static int ic_round_volume_up_24 = R.drawable.ic_round_volume_up_24;

    /**
     * The remaining ids mostly share the moloco_ prefix, with pause, play and volume icons in more
     * than one variant.
     */
    public static int info_badge = R.drawable.info_badge;
    public static int moloco_close = R.drawable.moloco_close;
    public static int moloco_privacy = R.drawable.moloco_privacy;
    public static int moloco_replay = R.drawable.moloco_replay;
    public static int moloco_skip = R.drawable.moloco_skip;
    public static int moloco_star = R.drawable.moloco_star;
    public static int moloco_twotone_pause_24 = R.drawable.moloco_twotone_pause_24;
    public static int moloco_twotone_play_arrow_24 = R.drawable.moloco_twotone_play_arrow_24;
    public static int moloco_twotone_volume_off_24 = R.drawable.moloco_twotone_volume_off_24;
    public static int moloco_twotone_volume_up_24 = R.drawable.moloco_twotone_volume_up_24;
    public static int moloco_volume_off = R.drawable.moloco_volume_off;
    public static int moloco_volume_on = R.drawable.moloco_volume_on;
}
