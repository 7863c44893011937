/*
 * Single shared manager that turns a JSON array of {type, data[]} entries into recommend
 * components of type splash, icons or banner. It keeps them in mComponents and shows or closes
 * them by type. It also implements ComponentListener and forwards each component callback to the
 * outside HippoRecommendListener, passing component.getInfo() rather than the component. Call init
 * before loadData, because createComponent hands mActivity to each new component at creation time.
 */
package com.torritix.recommendlist.manager;

import android.app.Activity;

import com.torritix.recommendlist.component.BannerComponent;
import com.torritix.recommendlist.component.SplashComponent;
import com.torritix.recommendlist.component.UIParams;
import com.torritix.recommendlist.util.Logger;

import recommend.ComponentListener;
import recommend.IconsComponent;
import recommend.RecommendComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多推荐功能管理类
 */
public class HippoRecommendManager implements ComponentListener {
	
	/**
	 * Set only by init, and passed to components as they are created; components created before
	 * init receive null.
	 */
	public Activity mActivity;
	
	/**
	 * May be null; in that case the forwarded callbacks are dropped.
	 */
	public HippoRecommendListener listener;
	
	// 数据暂存
	public List<RecommendItem> mData = new ArrayList<RecommendItem>();

	public List<RecommendComponent> mComponents = new ArrayList<RecommendComponent>();
	
	/**
	 * 使用Initialization On
	 * Demand Holder类 要求创建的实例唯一，并且延迟加载
	 */
	public static class InstanceHolder {
		/**
		 * The holder class is initialised on the first getInstance call, and JVM class
		 * initialisation makes that run once.
		 */
		public static final HippoRecommendManager instance = new HippoRecommendManager();
	}
	
	public static HippoRecommendManager getInstance() {
		return InstanceHolder.instance;
	}
	
	
	public HippoRecommendManager() {
		
	}

	// 返回是否成功
	private boolean closeByType(final String type) {
		// Returns false when no component of this type has been loaded; otherwise returns whatever
		// the component's close() reports.
		RecommendComponent comp = getComponent(type);
		
		if (comp == null) {
			String info = "Recommend component not found, type: " + type;
			Logger.e(info);
			return false;
		}
		Logger.i("try to close component by type: " + type);
		
		return comp.close();
	}
	
	/**
	 * 创建组件，所有创建工作唯一入口
	 */
	private RecommendComponent createComponent(String type) {
		// Any type other than the three known names returns null, which parseData reports as 1004.
		RecommendComponent _instance = null;
		if ("splash".equals(type)) {
			_instance = new SplashComponent();
		}
		else if ("icons".equals(type)) {
			_instance = new IconsComponent();
		}
		else if ("banner".equals(type)) {
			_instance = new BannerComponent();
		}

		if (_instance != null) {
			_instance.setActivity(mActivity);
			// Registering the manager as listener is what routes component events into
			// onListShown, onListClosed and onItemClicked.
			_instance.setListener(this);
		}
		
		return _instance;
	}
	
	private RecommendComponent getComponent(String type) {
		for (RecommendComponent comp : mComponents) {
			// The first component whose type matches wins.
			if (comp.getType().equals(type)) {
				return comp;
			}
		}
		
		return null;
	}
	
	/**
	 * 初始化，外部传递参数进行设置
	 * @param _act
	 */
	public void init(Activity _act) {
		mActivity = _act;

		Logger.i("HippoRecommendManager init completely.");
	}
	
	/**
	 * 保存数据，启用加锁，防止多线程下的状态不一致
	 * @param data
	 * @return 0表示成功；其他值表示解析失败
	 */
	public synchronized int loadData(final String data) {
		Logger.d("Load data: " + data);
		
		// Returns 0 on success, 1003 for an entry with a missing or empty "type", 1004 for an
		// unknown type, and 1001 for any exception, such as input that is not a JSON array or an
		// entry with no "data" array.
		return parseData(data, mComponents);
	}

	/**
	 * 解析json字符串，提前进行处理
	 * @param data
	 */
	private synchronized int parseData(String data, List<RecommendComponent> components) {
		try {
			int result = 0;
			JSONArray arr_data = new JSONArray(data);
			for (int i = 0; i < arr_data.length(); i++) {
				JSONObject obj = arr_data.getJSONObject(i);
				
				// 1 type
				String type = obj.optString("type");
				// optString returns "" for an absent key, so the empty check also covers a missing
				// "type".
				if (type == null || "".equals(type)) {
					Logger.e("Parse json, but NO 'type' key found.");
					// Entries before the failing one stay added, so a failed load can still leave
					// some components in the list.
					return 1003;
				}
				
				// 2 data
				JSONArray arr_data_item = obj.getJSONArray("data");
				List<RecommendItem> item_datas = new ArrayList<RecommendItem>();
				result = parseItemsData(arr_data_item, item_datas);
				Logger.d(String.format("parse json data for type: %s, result:%d", type, result));
				if (result != 0) {
					// 解析过程中发生了错误
					return result;
				}
				
				// 3 创建元素
				// 如果之前的已经创建过，那么不再新建
				RecommendComponent _instance = getComponent(type);
				if (_instance == null) {
					_instance = createComponent(type);
				}
				if (_instance == null) {
					Logger.e("Unkown component type: " + type);
					return 1004;
				}
				
				_instance.setData(item_datas);
				
				components.add(_instance);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e, e.getMessage());
			return 1001;
		}
		return 0;
	}
	
	/**
	 * Each element must be a JSON object, or getJSONObject throws and parseData returns 1001. A
	 * missing field becomes "", and every path shown returns 0.
	 */
	private int parseItemsData(final JSONArray arr, List<RecommendItem> items) throws JSONException {
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			
			RecommendItem item = new RecommendItem();
			item.setName(obj.has("name") ? obj.getString("name") : "");
			item.setInfo(obj.has("info") ? obj.getString("info") : "");
			item.setIcon(obj.has("icon") ? obj.getString("icon") : "");
			item.setUrl(obj.has("url") ? obj.getString("url") : "");
			
			items.add(item);
		}
		
		return 0;
	}
	
	private boolean showByType(String type) {
		// Passes null params, which showByType hands to the component as is.
		return showByType(type, null);
	}
	
	private boolean showByType(String type, UIParams params) {
		RecommendComponent comp = getComponent(type);
		
		if (comp == null) {
			String info = "Recommend component not found, type: " + type;
			Logger.e(info);
			return false;
		}
		
		// Params are set before show so that show can use them; a null value replaces any params
		// set earlier.
		comp.setParams(params);

		Logger.i("try to show component by type: " + type);
		
		return comp.show();
	}

	public boolean closeBanner() {
		return closeByType("banner");
	}


	public boolean closeIcons() {
		return closeByType("icons");
	}

	@Override
	public void onListShown(RecommendComponent component, int id) {
		if (listener != null) {
			listener.onListShown(component.getInfo(), id);
		}
	}

	@Override
	public void onListClosed(RecommendComponent component, int id) {
		if (listener != null) {
			listener.onListClosed(component.getInfo(), id);
		}
	}
	
	@Override
	public void onItemClicked(RecommendComponent component, int componentId, RecommendItem item) {
		if (listener != null) {
			listener.onItemClicked(component.getInfo(), componentId, item);
		}
	}

	public void setListener(HippoRecommendListener listener) {
		this.listener = listener;
	}

	public boolean showBanner(UIParams p) {
		return showByType("banner", p);
	}

	public boolean showIcons(UIParams p) {
		return showByType("icons", p);
	}

	/**
	 * Splash is shown with null params.
	 */
	public boolean showSplash() {
		return showByType("splash");
	}

}
