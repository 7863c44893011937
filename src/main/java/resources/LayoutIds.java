package resources;

import com.nf.demo.R;

/**
 * Layouts of the "more games" list screen.
 */
public abstract class LayoutIds {
    public static int activity_splash_view = R.layout.activity_splash_view;
    public static int recommend_item = R.layout.recommend_item;
}
