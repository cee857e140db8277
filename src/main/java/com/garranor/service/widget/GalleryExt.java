/*
 * A Gallery that moves one item per fling: the default fling scroll is replaced by a single left
 * or right D-pad key press chosen from the gesture's horizontal direction.
 */
package com.garranor.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只切换一项的Gallery控件
 * 
 */
public class GalleryExt extends Gallery {

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	private boolean isMovingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() < e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (e2 x greater than e1 x) brings the previous item, so it maps to
		// DPAD_LEFT; velocities are ignored, and a fling with no horizontal movement returns
		// false.
		boolean bFlag = true;
		if (isMovingRight(e1, e2))
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else if (isMovingLeft(e1, e2))
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		else
			bFlag = false;
		return bFlag;
	}
}
