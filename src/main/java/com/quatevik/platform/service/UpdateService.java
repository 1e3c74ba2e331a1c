/*
 * Downloads an update package from the url given in the start intent, shows a progress
 * notification and then opens the package installer. onStartCommand reads the extras, picks the
 * file under external storage and starts updateRunnable on a new thread. That worker calls
 * downloadUpdateFile and posts DOWNLOAD_SUCCEED or DOWNLOAD_FAIL to updateHandler, which stops the
 * service after handling either result. BusinessInfo.noDowned is set true while chunks are written
 * and false once a result is handled.
 */
package com.quatevik.platform.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.app.Notification;

import com.quatevik.platform.R;
import com.quatevik.platform.activity.MainActivity;
import com.quatevik.platform.business.BusinessInfo;
import com.quatevik.platform.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载服务，适合市场升级; 使用方式：Intent intent = new
 * Intent(this,UpdateService.class);
 * intent.putExtra("titleId",R.string.app_name);
 * intent.putExtra("url","http://download.example/app.apk");
 * startService(intent); titleId: 应用程序的名字 url: 下载路径
 */
public class UpdateService extends Service {

	// 下载状态
	private final static int DOWNLOAD_COMPLETE = 0;
	private final static int DOWNLOAD_FAIL = 1;

	/* 添加:开启服务必须传进来的参数 url,titleId */
	private int titleId = 0;
	private String url;

	private final static int DOWNLOAD_SUCCEED = 2;

	// 下载包安装路径
	private File updateDir = null;
	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;

	// Intent
	private Intent updateIntent = null;
	private Intent mainIntent = null;
	private PendingIntent updatePendingIntent = null;

	private Notification.Builder mBuilder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * With a null intent, the url and mainIntent from an earlier start stay in place.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 获取传值
		if (intent != null) {
			mainIntent = intent;
			titleId = intent.getIntExtra("titleId", 0);
			url = intent.getStringExtra("url");
		}

		// 创建文件
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			// This runs only when storage is mounted. Otherwise updateDir stays null on a first
			// start, so the worker's exists() call throws and the catch reports DOWNLOAD_FAIL.
			updateDir = new File(Environment.getExternalStorageDirectory(), "/quatevik/");

			FileUtil.deleteDirAllFile(updateDir);
			updateFile = new File(updateDir.getPath(), "微付充.apk");
		}

		this.updateNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		this.updateIntent = new Intent(this, MainActivity.class);
		this.updatePendingIntent = PendingIntent.getActivity(this, 0, this.updateIntent, 0);

		// 开始下载
		new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载更新文件
	 * 
	 * @return 已下载的字节数
	 * @throws Exception
	 */
	public long downloadUpdateFile(String down_url, File file) throws Exception {
		int downloadCount = 0;// 提示step
		int currentSize = 0;// 续载起点
		long totalSize = 0;// 已下载好的大小
		HttpURLConnection httpConnection = null; // http链接
		InputStream is = null; // 联网读取流
		FileOutputStream fos = null; // 文件读取流
		try {
			URL url = new URL(down_url);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

			if (currentSize > 0) { // 设置联网长度（以便于后期续载）
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// Read before the body, this value is the divisor for percentages and the progress bar
			// maximum.
			int updateTotalSize = httpConnection.getContentLength(); // 更新包总大小
			// Only 404 becomes an exception here. Any exception leaves through finally and reaches
			// updateRunnable's catch.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Because append is false, an earlier file with this name is overwritten from byte 0.
			fos = new FileOutputStream(file, false);
			byte buffer[] = new byte[4096]; // 每次存取的大小默认设定为4096
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				BusinessInfo.noDowned = true;
				fos.write(buffer, 0, readsize);

				totalSize += readsize;
				// 为了防止频繁的通知导致应用吃紧，百分比超过提示step 5以上才通知
				if ((downloadCount == 0) || ((int) (totalSize * 100 / updateTotalSize) - 5 > downloadCount)) {
					// The first chunk always notifies, and after that downloadCount grows by 2 per
					// notice. Once it is 2, the next notice needs 8%, then 10%, 12% and so on. A
					// large jump notifies on each following chunk until the count catches up.
					downloadCount = downloadCount + 2;
					int percentage = (int) (totalSize * 100 / updateTotalSize);
					/* 显示进度 */
					showDownLoadProgress(percentage, totalSize, updateTotalSize);
				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// If zero bytes are read, updateRunnable sends no message, so neither handler branch runs.
		return totalSize;
	}

	private void showDownLoadProgress(int progress, long totalSize, int updateTotalSize) {
		// The builder is made once with title, ticker and tap intent; later calls only change the
		// text and the bar.
		if (mBuilder == null) {
			mBuilder = new Notification.Builder(UpdateService.this);
			mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(updatePendingIntent).setOngoing(false).setPriority(Notification.PRIORITY_DEFAULT)
					.setSmallIcon(R.mipmap.logo).setContentTitle(getString(R.string.Updateing)).setContentText(getString(R.string.settingAppDown) + progress + "%")
					.setTicker(getString(R.string.UpdatePresentDownload)).setProgress(updateTotalSize, (int) totalSize, false);
		} else if (mBuilder != null) {
			// The bar uses raw bytes: the maximum is the content length and the progress is
			// totalSize cast to int.
			mBuilder.setContentText(getString(R.string.settingAppDown) + progress + "%").setProgress(updateTotalSize, (int) totalSize, false);
		}

		// Reusing the id replaces the same notification instead of stacking new ones.
		updateNotificationManager.notify(1818, mBuilder.build());
	}

	@SuppressLint("InlinedApi")
	private void showDownLoadError() {
		// A fresh local builder with no progress bar or tap intent, posted under the same id so it
		// replaces the progress notice.
		Notification.Builder mBuilder = new Notification.Builder(UpdateService.this);
		mBuilder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setSmallIcon(R.mipmap.logo)
				.setTicker(getString(R.string.UpdateNError)).setContentTitle(getString(R.string.UpdateNError));

		updateNotificationManager.notify(1818, mBuilder.build());
	}

	/**
	 * 线程下载文件
	 */
	class updateRunnable implements Runnable {
		/**
		 * Obtained when onStartCommand builds the runnable. run sets what to DOWNLOAD_SUCCEED
		 * first, and the catch overwrites it with DOWNLOAD_FAIL.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_SUCCEED;
			try {

				// The directory must exist before FileOutputStream can open the file inside it.
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				long downloadSize = downloadUpdateFile(url, updateFile);
				if (downloadSize > 0) {
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 由线程触发下载情况
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created with the service, so these cases run on that thread rather
			// than on the download thread.
			switch (msg.what) {
			case DOWNLOAD_FAIL:
				BusinessInfo.noDowned = false;
				showDownLoadError();
				// 下载失败
				if (mainIntent != null) {
					// Calling stopService with the intent that started this service stops it.
					stopService(mainIntent);
				}
				break;
			case DOWNLOAD_SUCCEED:
				BusinessInfo.noDowned = false;
				// 下载成功
				// 安装文件
				Uri uri = Uri.fromFile(updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				// NEW_TASK is needed because the installer is started from the application
				// context, not from an Activity.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateNotificationManager.cancel(1818);

				getApplicationContext().startActivity(installIntent);
				if (mainIntent != null) {
					stopService(mainIntent);
				}
				break;
			default:
				break;
			}
		}
	};
}
