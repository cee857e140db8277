/*
 * Renders a Drawable into a new ARGB_8888 bitmap sized to the drawable's intrinsic width and
 * height.
 */
package com.garranor.service.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Drawable转换为Bitmap
 * 
 */
public class DrawableConverter {

	public Bitmap toBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the bitmap or drawing uses stale bounds; this also changes the
		// caller's drawable.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
