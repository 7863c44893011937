/*
 * Re-exports the full-screen ad view id from the generated R class.
 */
package com.moloco.sdk;

public abstract class IdResources {

    public static int moloco_fullscreen_ad_view_id = com.moloco.sdk.R.id.moloco_fullscreen_ad_view_id;
}
