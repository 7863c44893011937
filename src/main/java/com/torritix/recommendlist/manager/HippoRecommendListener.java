package com.torritix.recommendlist.manager;

import com.torritix.recommendlist.component.ComponentInfo;

/**
 * 更多推荐事件接口
 */
public interface HippoRecommendListener {
	
	/**
	 * 展示组件时触发
	 */
	public void onListShown(ComponentInfo componentInfo, int id);
	
	/**
	 * 组件关闭时触发
	 */
	public void onListClosed(ComponentInfo componentInfo, int id);
	
	/**
	 * 组件单项被点击时触发
	 */
	public void onItemClicked(ComponentInfo componentInfo, int componentId, RecommendItem item);
	
}
