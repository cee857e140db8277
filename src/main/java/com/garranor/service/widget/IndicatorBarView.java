/*
 * A row of up to twelve ImageView dots in which the dot at the focus index uses a focused drawable
 * and the rest use a normal one. setCount rebuilds every dot, while setCurrentIndex only swaps
 * images on the existing ones. The dots are created with the Activity given to attach as their
 * context, so attach comes before setCount. Dot sizes scale from a 480 by 800 base set through
 * setScreenSize.
 */
package com.garranor.service.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garranor.service.utils.MyApplication;

/**
 * 指示器控件
 * 
 */
public class IndicatorBarView extends LinearLayout {
	private final String tag = "IndicatorBarView";

	private final int invalidIndex = -1;
	private final int maxCount = 12;
	private int focusIndex = invalidIndex;
	private int count = 0;

	private Activity activity;

	private int baseWidth = 480;
	private int baseHeight = 800;

	public IndicatorBarView(Context context) {
		super(context);
	}

	public IndicatorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int baseWidth, int baseHeight) {
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
	}

	/**
	 * Returns true when the count already matches, or when a value from 0 to 12 is accepted and
	 * the dots are rebuilt; out-of-range values leave the view unchanged and return false.
	 */
	public boolean setCount(int count) {
		boolean bFlag = false;
		if (this.count != count) {
			if (count <= maxCount && count >= 0) {
				this.count = count;
				rebuildIndicators();
				bFlag = true;
			}
		} else
			bFlag = true;
		return bFlag;
	}

	public boolean setCurrentIndex(int focusIndex) {
		boolean bFlag = false;
		// An index equal to count is accepted but matches no child, so updateIndicators then
		// leaves every dot normal.
		if (focusIndex <= count && focusIndex >= 0) {
			this.focusIndex = focusIndex;
			updateIndicators();
			bFlag = true;
		}
		return bFlag;
	}

	protected void rebuildIndicators() {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(activity);
			iv.setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_normal"));
			// Integer scaling from the base size: with baseHeight 1280 the minimum height is
			// 16*1280/800 = 25.6, truncated to 25 pixels.
			iv.setMinimumWidth(44 * baseWidth / 480);
			iv.setMinimumHeight(16 * baseHeight / 800);
			addView(iv);
		}

		// Reapplies the focus after a rebuild. focusIndex starts at -1, for which getChildAt
		// returns null, so no dot is highlighted until setCurrentIndex is called.
		if (getChildAt(focusIndex) != null) {
			((ImageView) getChildAt(focusIndex))
					.setMinimumWidth(44 * baseWidth / 480);
			((ImageView) getChildAt(focusIndex))
					.setMinimumHeight(16 * baseHeight / 800);
			((ImageView) getChildAt(focusIndex))
					.setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_focused"));
		}
	}

	protected void updateIndicators() {
		int size = getChildCount();
		for (int i = 0; i < size; i++)
			((ImageView) getChildAt(i))
					.setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_normal"));

		if (getChildAt(focusIndex) != null) {
			((ImageView) getChildAt(focusIndex))
					.setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_focused"));
		}
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}
}
