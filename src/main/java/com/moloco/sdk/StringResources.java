/*
 * Re-exports three string resource ids from the generated R class, copied when the class
 * initialises.
 */
package com.moloco.sdk;

public abstract class StringResources {

    public static int com_moloco_sdk_xenoss_player_learn_more = R.string.com_moloco_sdk_xenoss_player_learn_more;
    public static int com_moloco_sdk_xenoss_player_skip = R.string.com_moloco_sdk_xenoss_player_skip;
    public static int moloco_sponsored = R.string.moloco_sponsored;
}
