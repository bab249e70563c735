package cn.com.k12.os;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import cn.com.k12.os.ServiceAndReceiver.HomeKeyReceiver;
import cn.com.k12.os.UpDate.MyNewUpdate;

import com.talroro.arad.utils.MessageUtils;
import com.uzmap.pkg.openapi.ExternalActivity;

/**
 * 主界面：通过引擎显示 H5 应用，接收系统广播并检查更新
 */
public class H5Activity extends ExternalActivity {
	public static H5Activity instance;
	private final int permissionRequestCode = 88;
	private PermissionCallback permissionRunnable;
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

	public void sendEventToHtml() {
		sendEventToHtml5("userPresent", null);
	}

	public void SendBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	public void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * @param message     需要弹出权限的提示
	 * @param callback    回调接口
	 * @param permissions 权限集合
	 */
	public void performCodeWithPermission(@NonNull String message, PermissionCallback callback, @NonNull final String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		permissionRunnable = callback;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(permissions)) {
			permissionRunnable = null;
			callback.hasPermission();
		} else if (showRationale(permissions)) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(H5Activity.this, permissions, permissionRequestCode);
						}
					}).show();
		} else {
			ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
		}
	}

	private boolean allGranted(String[] permissions) {
		for (String per : permissions) {
			if (ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private boolean showRationale(String[] permissions) {
		for (String per : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode != permissionRequestCode) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		PermissionCallback callback = permissionRunnable;
		permissionRunnable = null;
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (!granted) {
			//没有权限，弹框提示手动设置
			MessageUtils.showShortToast(getApplication(), "暂无权限执行相关操作，请手动设置！");
		}
		if (callback != null) {
			if (granted) {
				callback.hasPermission();
			} else {
				callback.noPermission();
			}
		}
	}
}
