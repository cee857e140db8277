/*
 * Opens the game detail screen for an Application, choosing the free or paid variant by its price.
 * openGame is the entry point. Both open methods copy the same fields into a Bundle under string
 * keys, add a tabpage extra, and start GameDetailActivity through the Context given at
 * construction. The paid variant also adds an isPay flag and the original and discounted prices. A
 * null application is ignored by each of the three methods.
 */
package com.garranor.service.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.garranor.service.activity.GameDetailActivity;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.bean.v1_5.OnlinePicture;

import java.util.ArrayList;
import java.util.List;

public class GameDetailLauncher {
	/**
	 * Serves both as the Intent's source and as the object that starts the activity. It is set
	 * once in the constructor.
	 */
	Context mContext;

	public GameDetailLauncher(Context actContext) {
		mContext = actContext;
	}

	/**
	 * Routes by price. A null price, or one of zero or less, opens the free detail, and only a
	 * price above zero opens the paid one. For example, a price of 0 goes to openDetail and 3.5
	 * goes to openPaidDetail.
	 */
	public void openGame(Application app) {
		if (app == null) {
			return;
		}
		if (app.getPrice() == null) {// 免费
			openDetail(app);
		} else if (app.getPrice() > 0) {// 付费
			openPaidDetail(app);
		} else {
			openDetail(app);// 免费
		}
	}

	public void openDetail(Application application) {

		if (null != application) {
			Intent intent = new Intent();
			intent.setClass(mContext, GameDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("commentnum", application.getCommentNum());
			bundle.putLong("appID", application.getId().intValue());
			bundle.putString("appName", application.getAppName());
			bundle.putString("packageName", application.getPackageName());
			bundle.putString("downloadUrl", application.getDownloadUrl());
			bundle.putString("imageName", application.getIcon());
			bundle.putString("packagesize", application.getSize());
			bundle.putString("version", application.getVersion());

			bundle.putString("type", application.getAppTypeName());
			bundle.putLong("ding", application.getDingNum().intValue());
			// The upload time is sent as year-month-day text rather than as a timestamp value.
			bundle.putString("date", DateFormat.format("yyyy-MM-dd", application.getUploadTime()).toString());
			// The download file name is built from the id alone, so id 42 gives "42.apk".
			bundle.putString("packageAPKname",
					new StringBuffer().append(application.getId() + "").append(".apk").toString());
			bundle.putString("gameintroduce", application.getDescription());
			List<OnlinePicture> ops = application.getPics();
			// Collects each picture's address in list order. A null or empty picture list stores
			// null under "pics" rather than an empty list, so the receiver sees no list at all.
			if (null != ops && ops.size() > 0) {
				ArrayList<String> pics = new ArrayList<String>();
				for (int i = 0; i < ops.size(); i++) {
					String url = ops.get(i).getAddress();
					pics.add(url);
				}
				bundle.putStringArrayList("pics", pics);
			} else {
				bundle.putStringArrayList("pics", null);
			}
			// 推荐界面标示图片
			String recommendImageUrl = "http://img.gamestore.example/EasyPlay/pic1.5/"
					+ application.getIcon();
			// The recommend icon URI is a fixed image host prefix followed by the icon file name,
			// the same name that is also stored as imageName.
			bundle.putString("imageIcoUri", recommendImageUrl);
			intent.putExtras(bundle);
			// tabpage is added to the Intent itself after putExtras, so it sits alongside the
			// bundle's keys. This class always passes 0.
			intent.putExtra("tabpage", 0);
			mContext.startActivity(intent);

		}

	}

	/**
	 * Sends the same extras as openDetail plus payment fields. It expects a non-null price, which
	 * openGame guarantees before routing here.
	 */
	public void openPaidDetail(Application application) {
		if (null != application) {
			Intent intent = new Intent();
			intent.setClass(mContext, GameDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isPay", true);
			// appOldPrice carries the list price and appNewPrice the price after discount.
			bundle.putFloat("appOldPrice", application.getPrice());
			bundle.putFloat("appNewPrice", application.getPriceAfterDiscount());
			bundle.putInt("commentnum", application.getCommentNum());
			bundle.putLong("appID", application.getId().intValue());
			bundle.putString("appName", application.getAppName());
			bundle.putString("packageName", application.getPackageName());
			bundle.putString("downloadUrl", application.getDownloadUrl());
			bundle.putString("imageName", application.getIcon());
			bundle.putString("packagesize", application.getSize());
			bundle.putString("version", application.getVersion());

			bundle.putString("type", application.getAppTypeName());
			bundle.putLong("ding", application.getDingNum().intValue());
			bundle.putString("date", DateFormat.format("yyyy-MM-dd", application.getUploadTime()).toString());
			bundle.putString("packageAPKname",
					new StringBuffer().append(application.getId() + "").append(".apk").toString());
			bundle.putString("gameintroduce", application.getDescription());
			List<OnlinePicture> ops = application.getPics();
			if (null != ops && ops.size() > 0) {
				ArrayList<String> pics = new ArrayList<String>();
				for (int i = 0; i < ops.size(); i++) {
					String url = ops.get(i).getAddress();
					pics.add(url);
				}
				bundle.putStringArrayList("pics", pics);
			} else {
				bundle.putStringArrayList("pics", null);
			}
			// 推荐界面标示图片
			String recommendImageUrl = "http://img.gamestore.example/EasyPlay/pic1.5/"
					+ application.getIcon();
			bundle.putString("imageIcoUri", recommendImageUrl);
			intent.putExtras(bundle);
			intent.putExtra("tabpage", 0);
			mContext.startActivity(intent);

		}
	}

}
