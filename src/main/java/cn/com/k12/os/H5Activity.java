/*
 * Hosts the H5 app as the main screen. On create it publishes itself in the static instance,
 * registers one HomeKeyReceiver for close-system-dialogs (sent on Home), screen-on, shutdown,
 * user-present and a logout action, and runs MyNewUpdate's check. The event, broadcast and restart
 * methods are public so code holding instance can call them. onDestroy unregisters the receiver.
 */
package cn.com.k12.os;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.com.k12.os.ServiceAndReceiver.HomeKeyReceiver;
import cn.com.k12.os.UpDate.MyNewUpdate;

/**
 * 主界面：通过引擎显示 H5 应用，接收系统广播并检查更新
 */
public class H5Activity extends PermissionActivity {
	public static H5Activity instance;
	private HomeKeyReceiver homeKeyReceiver;

	/**
	 * 获取到响应权限后执行的回调接口
	 */
	public interface PermissionCallback {
		void hasPermission();

		void noPermission();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// 只注册一个接收者，连按 Home 键的计数才有效
		homeKeyReceiver = new HomeKeyReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SHUTDOWN);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.android.launcher3.mdm.LOGOUT");
		registerReceiver(homeKeyReceiver, filter);
		new MyNewUpdate(this).check();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(homeKeyReceiver);
		// Clears instance only while it still points here, so a newer main screen created before
		// this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void sendEventToHtmlHomeKey() {
		sendEventToHtml5("homeKey", null);
	}

	public void sendEventToHtmlScreenOn() {
		sendEventToHtml5("screenOn", null);
	}

	public void sendEventToHtmlUserPresent() {
		sendEventToHtml5("userPresent", null);
	}

	public void SendBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	public void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// NEW_TASK together with CLEAR_TASK drops the existing task, so the launch screen starts
		// fresh instead of on top of old screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
