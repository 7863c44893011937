/*
 * Binds a caller-owned list to rows inflated from recommend_item. Each bind fills the text at once
 * and fetches the icon on a new thread. A click opens the store link first, then notifies the
 * optional listener. The list is held by reference, so changes to it need the adapter's notify
 * calls before rows reflect them.
 */
package com.torritix.recommendlist.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritix.recommendlist.manager.RecommendItem;
import com.torritix.recommendlist.util.GooglePlayUtil;
import com.torritix.recommendlist.util.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Rows of the "more games" list: icon, name and info of each RecommendItem. A click on a row
 * opens the item's store link through GooglePlayUtil, then tells itemClickListener the position
 * and the id of the clicked view.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int componentId);
    }

    /**
     * Public and may be null; it is read at click time, not bind time, so setting it later still
     * takes effect.
     */
    public OnItemClickListener itemClickListener;

    private final Context context;
    private final List<RecommendItem> items;

    public RecommendAdapter(Context context, List<RecommendItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(LayoutIds.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The click listener below captures this bind-time position and item.
        final RecommendItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.info.setText(item.getInfo());
        loadIcon(holder.icon, item.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooglePlayUtil.openByUrl(context, item.getUrl());
                if (itemClickListener != null) {
                    // v is the row view itself, so componentId is the row's id from the layout.
                    itemClickListener.onItemClick(v, position, v.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return items == null ? 0 : items.size();
    }

    /** Fetches the icon off the main thread; the view keeps its plain background until then. */
    private void loadIcon(final ImageView view, final String iconUrl) {
        // A null or empty URL starts no thread.
        if (iconUrl == null || iconUrl.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // decodeStream returns null for data it can't decode, and setImageBitmap(null)
                // then clears the image.
                try (InputStream in = new URL(iconUrl).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post runs the update on the UI thread, because views must not be touched
                    // from this worker thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged; the row keeps whatever image it already had.
                    Logger.e(e, "Load icon fail: " + iconUrl);
                }
            }
        }).start();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;

        public ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding a row does no findViewById
            // calls.
            icon = itemView.findViewById(ResourceIds.item_icon);
            name = itemView.findViewById(ResourceIds.item_name);
            info = itemView.findViewById(ResourceIds.item_info);
        }
    }
}
