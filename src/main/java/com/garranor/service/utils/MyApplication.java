/*
 * Static helpers used by the game list: a lazily created singleton, network and install checks,
 * resource lookup by name through reflection, download-count formatting, a shared image loader,
 * and the download-or-launch action. A button click goes through downloadOrLaunch. If the app is
 * installed, launchApp starts its first launcher activity. Otherwise the download URL is opened in
 * a VIEW intent, and recordDownload then logs the download on a background thread. getResourceId
 * builds its class names from the static classPrefix field, so every lookup depends on that value.
 */
package com.garranor.service.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.privaria.easyplay.bean.v1_5.DownloadRecord;
import com.privaria.easyplay.service.EasyPlayService;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private List<Activity> activities = new LinkedList<Activity>();
	private static MyApplication instance;

	private MyApplication() {
		
	}
	
	/**
	 * The instance is created with the private constructor on the first call and returned on every
	 * later call, and the check is not synchronized.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static  boolean isNetworkConnected(Context context) {
		boolean isConnected = false;// 先不管网络通不通
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only the CONNECTED state counts, so a network that is still connecting reports
			// false, and any exception also yields false.
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				isConnected = true;// 网络通畅
			}
		} catch (Exception e) {
			isConnected = false;
		}

		return isConnected;
	}
	
	/**
	 * 渠道ID
	 */
	public static String channelId = "638003";

	/**
	 * 根据内部类的名字作为参数获取R.java 中内部类的一个变量的常量
	 * 
	 * @param subClassName
	 *            String
	 * @param resourceName
	 *            String
	 * @return Integer
	 */
	public static Integer getResourceId(String subClassName,
			String resourceName) {
		Object name = null;
		// 使用反射获得类
		try {
			// The nested class name is formed as prefix, "$", kind; for example, the prefix
			// "a.b.R" and the kind "string" give "a.b.R$string".
			Class<?> subClass = Class.forName(classPrefix + "$"
					+ subClassName);
			// An instance is created only to pass to field.get; the value of a static field does
			// not depend on it.
			Object object = subClass.newInstance();
			// 获得类里边的字段
			Field field = subClass.getField(resourceName);
			// 获得字段的值
			name = field.get(object);
		} catch (Exception e) {
			// Any reflection failure, including a missing class or field, becomes an unchecked
			// exception that the callers shown here do not catch.
			throw new RuntimeException(e);
		}
		return Integer.parseInt(name.toString());

	}
	
	public static String getVersionName(Context cx) {
		String versionname = "";
		try {
			PackageInfo pi = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0);
			// A null or empty versionName, or any exception, leaves the result as the empty
			// string.
			if (pi != null && pi.versionName!=null) {
				if (pi.versionName.length() > 0) {
					versionname = pi.versionName;
				}
			}
		} catch (Exception e) {
		}
		return versionname;
	}
	
	public static String classPrefix = "";
	public static String basePackage = "com.garranor.service";
	
	public static String apkUrl = "http://cdn.gamestore.example/lmstation/easyplay/60003/easyPlay.apk";
	
	public static String formatDownloadCount(long downCount) {
		// Integer division by 100 rounds down: 1234 gives 12 and "1200+", 250 gives "200+", and
		// 150 gives x = 1, which is not above 1, so it returns "150".
		long x = downCount / 100;
		return  x > 1 ? (x+"00+"):downCount+"";
	}

	public static ImageLoadCallbacks getImageLoader() {
		// Created on first use and then shared by every caller, so all rows use one loader and its
		// cache.
		if (null == imageLoader) {
			imageLoader = new ImageLoadCallbacks();
		}
		return imageLoader;
	}

	public static ImageLoadCallbacks imageLoader = null;
	
	public boolean isAppInstalled(Context ctx,String packageName) {
		PackageManager pm = ctx.getPackageManager();
		boolean installed = false;
		try {
			// The lookup result is not used; only whether it throws NameNotFoundException decides
			// the answer.
			pm.getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	public static void launchApp(Context ctx,String packageName)
    {
      try {
          PackageInfo pi=ctx.getPackageManager().getPackageInfo(packageName, 0);
          Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
          resolveIntent.setPackage(pi.packageName);
          List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);
          
          // The first activity that answers ACTION_MAIN within the package is used; if there is
          // none, nothing is started.
          ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
          if (ri != null ) {
              String pn= ri.activityInfo.packageName;
              String className = ri.activityInfo.name;

              Intent intent = new Intent(Intent.ACTION_MAIN);
              ComponentName cn = new ComponentName(pn, className);

              intent.setComponent(cn);
              ctx.startActivity(intent);
          }
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
    }
	
	public static void downloadOrLaunch(Context ctx,long appId,String packageName,String downloadUrl) 
	{
		if (MyApplication.getInstance().isAppInstalled(ctx,packageName)) {
			launchApp(ctx,packageName);
		} else {
			// The download is started only when external storage is mounted; otherwise the user
			// sees a toast.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(downloadUrl));
				ctx.startActivity(intent);
				// The download is recorded only after startActivity returns, so if starting the
				// activity throws, nothing is logged.
				recordDownload(appId);
			} else {
				// The Integer is unboxed so that the resource-id overload of makeText is chosen.
				Toast.makeText(ctx, getResourceId("string",
						"easygame_no_sdcard"), Toast.LENGTH_LONG).show();
			}

		}
	}
	
	public static void recordDownload(final long appId) {
		// The service call runs on its own low-priority thread so the caller, often a click
		// handler, does not wait on it.
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				try {
					EasyPlayService es = EasyPlayService.getEasyPlayService();
					if (es != null) {
						DownloadRecord rc = new DownloadRecord();
						// The long id is narrowed to int, so values outside the int range are
						// truncated.
						rc.setAppId((int) appId);
						rc.setDownloadTime(new Date(System
								.currentTimeMillis()));
						rc.setChannelId(channelId);
						rc.setUserName(null);
						es.addDownloadRecord(rc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
