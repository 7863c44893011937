/*
 * Holds the position, size, colours, border and icon margins for one on-screen component, plus a
 * nested BannerParams for banner text styles. Sizes and offsets are stored in the unit named by
 * measure, which is dp by default. The getters for sizes and offsets convert dp to pixels through
 * MeasureUtil using the held Activity, while colours and alpha are returned unchanged. The screen
 * getters go the other way and convert display pixels to dp, so the screen size comes back in the
 * same unit as the stored fields.
 */
package com.torritix.recommendlist.component;

import android.app.Activity;

import com.torritix.recommendlist.util.MeasureUtil;

/**
 * 元素尺寸设定
 */
public class UIParams {
	
	// 测量单位
	public static final String MEASURE_DP = "dp";
	public static final String MEASURE_PX = "px";

	// 以下尺寸、间距均以测量单位measure进行设定
	public String measure = MEASURE_DP;

	// 初始位置
	public int x = 0;

	public int y = 0;

	// 组件宽高，宽度设为0表示填充屏幕宽度
	public int width = 300;

	public int height = 80;

	// 背景色
	public String backgroundColor = "#8aabcc";

	// 背景透明度：0完全透明，255完全不透明
	public int backgroundAlpha = 190;

	// 边框
	public int borderSize = 2;

	public String borderColor = "#d4dde1";

	// icon四边设定
	public int iconTopMargin = 10;

	public int iconBottomMargin = 10;

	public int iconLeftMargin = 10;

	public int iconRightMargin = 10;
	
	public class BannerParams {
		/**
		 * Banner values, this timeout included, are returned as stored and never pass through
		 * valueForMeasure.
		 */
		public int timeout = 30000;
		
		// 标题
		public int titleSize = 18;
		public String titleColor = "#000000";
		
		public int descSize = 12;
		public String descColor = "#555555";
		
		public String buttonTextColor = "#FFFFFF";
		public String buttonText = "Download";
		public int buttonTextSize = 14;
		
		public UIParams owner = null;
		
		public BannerParams(UIParams owner) {
			this.owner = owner;
		}
		
		public String getButtonText() {
			return buttonText;
		}
		
		public String getButtonTextColor() {
			return buttonTextColor;
		}
		
		public int getButtonTextSize() {
			return buttonTextSize;
		}
		
		public String getDescColor() {
			return descColor;
		}
		
		public int getDescSize() {
			return descSize;
		}
		
		public int getTimeout() {
			return timeout;
		}
		
		public String getTitleColor() {
			return titleColor;
		}
		
		public int getTitleSize() {
			return titleSize;
		}
	}
	
	public final BannerParams banner;

	
	public Activity mActivity;
	
	public static final int SCREEN_WIDTH = 0;
	
	public UIParams(Activity act) {
		mActivity = act;
		
		// BannerParams is a non-static inner class, so it needs this outer instance; creating it
		// here lets banner stay final.
		banner = new BannerParams(this);
	}

	/**
	 * In dp mode a stored 10 goes through MeasureUtil.dpToPixels with the Activity; in any other
	 * mode 10 is returned as 10.
	 */
	private int valueForMeasure(final int value) {
		if (getMeasure().equals(MEASURE_DP)) {
			return MeasureUtil.dpToPixels(mActivity, value);
		}
		return value;
	}

	public int getBackgroundAlpha() {
		return backgroundAlpha;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public int getBorderSize() {
		return valueForMeasure(borderSize);
	}

	public int getHeight() {
		return valueForMeasure(height);
	}

	public int getIconBottomMargin() {
		return valueForMeasure(iconBottomMargin);
	}

	public int getIconLeftMargin() {
		return valueForMeasure(iconLeftMargin);
	}

	public int getIconRightMargin() {
		return valueForMeasure(iconRightMargin);
	}

	public int getIconTopMargin() {
		return valueForMeasure(iconTopMargin);
	}

	public String getMeasure() {
		return measure;
	}

	/**
	 * Needs a non-null mActivity, because display metrics are read on every call.
	 */
	public int getScreenHeight() {
		int height = mActivity.getResources().getDisplayMetrics().heightPixels;
		if (getMeasure().equals(MEASURE_DP)) {
			height = MeasureUtil.pixelsToDp(mActivity, height);
		}
		return height;
	}

	public int getScreenWidth() {
		int width = mActivity.getResources().getDisplayMetrics().widthPixels;
		if (getMeasure().equals(MEASURE_DP)) {
			width = MeasureUtil.pixelsToDp(mActivity, width);
		}
		return width;
	}

	public int getWidth() {
		return valueForMeasure(width);
	}

	public int getX() {
		return valueForMeasure(x);
	}

	public int getY() {
		return valueForMeasure(y);
	}

	public void setBackgroundAlpha(int backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIconBottomMargin(int iconBottomMargin) {
		this.iconBottomMargin = iconBottomMargin;
	}

	public void setIconLeftMargin(int iconLeftMargin) {
		this.iconLeftMargin = iconLeftMargin;
	}

	/**
	 * Arguments run left, top, right, bottom, which is not the order the fields are declared in.
	 */
	public void setIconMargins(int left, int top, int right, int bottom) {
		setIconLeftMargin(left);
		setIconTopMargin(top);
		setIconRightMargin(right);
		setIconBottomMargin(bottom);
	}

	public void setIconRightMargin(int iconRightMargin) {
		this.iconRightMargin = iconRightMargin;
	}

	public void setIconTopMargin(int iconTopMargin) {
		this.iconTopMargin = iconTopMargin;
	}

	/**
	 * Stored values are not rescaled, so switching the unit after sizes are set reinterprets them
	 * in the new unit.
	 */
	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public void setWidth(int width) {
		// SCREEN_WIDTH is replaced by the screen width in the current measure. Set the measure
		// first, because a width stored in dp and then read in px mode is taken as raw pixels.
		this.width = width == UIParams.SCREEN_WIDTH ? this.getScreenWidth() : width;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
