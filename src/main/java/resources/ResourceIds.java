package resources;

import com.nf.demo.R;

/**
 * View ids of the "more games" list screen and its items.
 */
public abstract class ResourceIds {
    public static int fullscreen_content_controls = R.id.fullscreen_content_controls;
    public static int title = R.id.title;
    public static int listView = R.id.listView;
    public static int back_button = R.id.back_button;
    public static int item_icon = R.id.item_icon;
    public static int item_name = R.id.item_name;
    public static int item_info = R.id.item_info;
}
