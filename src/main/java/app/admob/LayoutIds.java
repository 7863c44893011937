/*
 * Exposes the five ad layout resource ids (native, native advanced, native banner and banner) as
 * static fields.
 */
package app.admob;

public abstract class LayoutIds {
    public static int admob_native_ad_unified = R.layout.admob_native_ad_unified;
    public static int admob_native_advanced = R.layout.admob_native_advanced;
    public static int admob_native_banner = R.layout.admob_native_banner;
    public static int admob_banner = R.layout.admob_banner;
    public static int admob_native_banner_unified = R.layout.admob_native_banner_unified;
}
