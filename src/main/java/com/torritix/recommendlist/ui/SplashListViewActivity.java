/*
 * Full-screen list of recommend items that reads its data, orientation and two ResultReceivers
 * from the launching Intent. An item click sends the position and componentId to the click
 * receiver. The back key and the back button each send an empty Bundle to the close receiver.
 * Immersive system-UI flags are set in onCreate and again in onResume.
 */
package com.torritix.recommendlist.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritix.recommendlist.manager.RecommendItem;
import com.torritix.recommendlist.util.Logger;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class SplashListViewActivity extends Activity {

	public TextView titleView;
	
	public View controlsView;
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default, and the close notification is sent
		// after that call.
		super.onBackPressed();
		Logger.d("onBackPressed.");

		// Requires "closed_receiver" in the Intent, because closeReceiver is used without a null
		// check.
		closeReceiver.send(Activity.RESULT_OK, new Bundle());
	}
	
	public ResultReceiver clickReceiver;
	public ResultReceiver closeReceiver;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_splash_view);

		controlsView = findViewById(ResourceIds.fullscreen_content_controls);
		titleView = findViewById(ResourceIds.title);

		// Hides the status and navigation bars in sticky immersive mode, so swiping the bars in
		// shows them only briefly.
		controlsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);

		titleView.setText("More Games");
		
		// 设置屏幕方向
		int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		Logger.d("Param orientation: " + orientation);
		
		int requestedOrientation = 0;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			// Logs 0 for landscape and 1 for portrait, not the ActivityInfo constant.
			Logger.d("change orientation: " + 0);
		}
		else {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			Logger.d("change orientation: " + 1);
		}
		
		setRequestedOrientation(requestedOrientation);
		

		// The "data" extra must be present, because size() is called on it directly.
		List<RecommendItem> data = getIntent().getParcelableArrayListExtra("data");
		Logger.d("Get recommend item list data, size: " + data.size());

		clickReceiver = getIntent().getParcelableExtra("click_receiver");
		closeReceiver = getIntent().getParcelableExtra("closed_receiver");
		
		RecyclerView list = findViewById(ResourceIds.listView);
		final RecommendAdapter adapter = new RecommendAdapter(this, data);

		adapter.itemClickListener = new RecommendAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View v, int position, int componentId) {

				Bundle b = new Bundle();
				b.putInt("position", position);
				// The component id goes under the key "resultCode", next to "position".
				b.putInt("resultCode", componentId);

				clickReceiver.send(Activity.RESULT_OK,  b);
				
			}
		};

		// 返回按钮
		findViewById(ResourceIds.back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d("Click back button.");
				// Sends the close result before finish, the reverse of the order used in
				// onBackPressed.
				closeReceiver.send(Activity.RESULT_OK, new Bundle());
				SplashListViewActivity.this.finish();
			}
		});

		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Applied again because the flags can be cleared while the activity is in the background,
		// and returning to the foreground should restore full screen.
		controlsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

}
