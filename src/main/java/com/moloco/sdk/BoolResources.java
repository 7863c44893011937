/*
 * Re-exports the generated isTablet boolean resource id as a static field.
 */
package com.moloco.sdk;

public abstract class BoolResources {

    public static int isTablet = R.bool.isTablet;
}
