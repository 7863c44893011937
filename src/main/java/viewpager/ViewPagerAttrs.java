/*
 * Holds a styleable attribute array and the index of its orientation entry.
 */
package viewpager;

public abstract class ViewPagerAttrs {
    public static int ViewPager2_android_orientation = 0;
    public static int[] ViewPager2 = {android.R.attr.orientation};
}
