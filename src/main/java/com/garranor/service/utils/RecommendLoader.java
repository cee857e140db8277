/*
 * Fetches a Recommend for a type id on a new background thread and reports back through the
 * caller's Handler. A non-null result is sent as message 1009 carrying the Recommend, and a null
 * result as an empty message 1000.
 */
package com.garranor.service.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privaria.easyplay.bean.v1_5.Recommend;
import com.privaria.easyplay.service.EasyPlayService;

public class RecommendLoader {
	@SuppressWarnings("unused")
	private Context context;
	public RecommendLoader(Context context) {this.context = context;}
	
	public void loadRecommend(final int typeId, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					Recommend recommend = EasyPlayService.getEasyPlayService().getRecommend(typeId);
					if(recommend != null) {
						Message message = Message.obtain();
						message.what = 1009;
						message.obj = recommend;
						handler.sendMessage(message);
					}
					else {
						handler.sendEmptyMessage(1000);
					}
				}catch (Exception e) {
					// Exceptions are only printed, so in that case the handler receives no message
					// at all.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
