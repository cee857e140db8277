/*
 * Shows a dialog with a spinning image and a message, built by create() from the
 * easygame_custom_progress_dialog layout with its window gravity set to center. setMessage finds
 * its TextView only after create() has set the layout, and does nothing if the view is missing.
 */
package com.garranor.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garranor.service.newplayer13022223y.R;

public class ProgressDialog extends Dialog {
	private Context context = null;

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog create(Context context) {
		ProgressDialog instance = new ProgressDialog(context, R.style.easygame_dialog);
		instance.setContentView(R.layout.easygame_custom_progress_dialog);
		WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}

	public ProgressDialog setMessage(String string) {
		TextView message = (TextView) this
				.findViewById(R.id.easygame_progress_message);
		if (message != null) {
			message.setText(string);
		}
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// start image animation after window initialized.
		ImageView spinner = (ImageView) this
				.findViewById(R.id.easygame_progress_image);
		// The image's background must be an AnimationDrawable. It is started on every focus
		// change, whether focus is gained or lost.
		AnimationDrawable spinnerDrawable = (AnimationDrawable)spinner.getBackground();
		spinnerDrawable.start();
	}
}
