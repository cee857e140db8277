/*
 * Shows a cancelable ProgressDialog whose message comes from a string resource id; each show
 * creates a fresh dialog, and dismiss closes only the latest one.
 */
package com.garranor.service.utils;

import android.content.Context;

import com.garranor.service.widget.ProgressDialog;

public class LoadingDialog {
	private Context context;
	private ProgressDialog dialog = null;
	
	public LoadingDialog(Context context) {
		this.context = context;
	}
	
	public void show(int resid) {
		dialog = ProgressDialog.create(context);
		dialog.setMessage(context.getResources().getString(resid));
		dialog.setCancelable(true);
		dialog.show();
	}
	
	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
