/*
 * Exposes the native banner height dimension resource id as a static field.
 */
package app.admob;

public abstract class DimenIds {
    public static int lib_native_banner_height = R.dimen.lib_native_banner_height;
}
