package cn.com.k12.os;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

import com.talroro.arad.http.INetResult;
import com.talroro.arad.utils.MessageUtils;
import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.openapi.Html5EventListener;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class MyAppsH5Activity extends ExternalActivity implements INetResult{
	public static MyAppsH5Activity instance;
	private int permissionRequestCode = 88;
	private H5Activity.PermissionCallback permissionRunnable;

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

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		bindSomething();
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindSomething() {
		Html5EventListener listener = new Html5EventListener("closeActivity") {
			@Override
			public void onReceive(WebViewProvider view, Object obj) {
				finish();
			}
		};
		addHtml5EventListener(listener);
	}

	@Override
	protected boolean onHtml5AccessRequest(final WebViewProvider pView,
			final UZModuleContext pAccess) {
		if ("close".equals(pAccess.optString("name"))){
			finish();
			return true;

		}else{
			return true;
		}
	}

	/**
	 * @param message
	 *            需要弹出权限的提示
	 * @param callback
	 *            回调接口
	 * @param permissions
	 *            权限集合
	 */
	public void performCodeWithPermissions(@NonNull String message, H5Activity.PermissionCallback callback, @NonNull String... permissions) {
		if (this.getApplication() == null) return;
		performCodeWithPermission(message, callback , permissions);
	}

	public void performCodeWithPermission(@NonNull String message, H5Activity.PermissionCallback permissionRunnable, @NonNull String... permissions) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		this.permissionRunnable = permissionRunnable;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {//6.0才用动态权限
			if (this.permissionRunnable != null) {
				this.permissionRunnable.hasPermission();
				this.permissionRunnable = null;
			}
		} else {
			requestPermission(message, permissionRequestCode, permissions);
		}
	}

	private boolean checkPermissionGranted(String[] permissions) {
		boolean flag = true;
		for (String per : permissions) {
			if (ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	private void requestPermission(String message, final int requestCode, final String[] permissions) {
		if (shouldShowRequestPermissionRationale(permissions)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage(message).
					setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(MyAppsH5Activity.this, permissions, requestCode);
						}
					}).show();
		} else {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}

	private boolean shouldShowRequestPermissionRationale(String[] permissions) {
		boolean flag = false;
		for (String per : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == this.permissionRequestCode) {
			if (verifyPermissions(grantResults)) {
				if (permissionRunnable != null) {
					permissionRunnable.hasPermission();
					permissionRunnable = null;
				}
			} else {
				//没有权限，弹框提示手动设置
				MessageUtils.showShortToast(getApplication(), "暂无权限执行相关操作，请手动设置！");
				if (permissionRunnable != null) {
					permissionRunnable.noPermission();
					permissionRunnable = null;
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public boolean verifyPermissions(int[] grantResults) {
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 请求响应成功的时候调此方法
	 *
	 * @param code
	 *            响应码
	 */
	@Override
	public void onRequestSuccess(int code) {

	}

	/**
	 * 没有网络或网络状况很差无法连接远程服务器，的时候调此方法
	 */
	@Override
	public void onNoConnect() {

	}

	/**
	 * 请求过程出现问题的时候调此方法
	 *
	 * @param errorCode
	 *            错误代码
	 * @param errorMessage
	 *            错误信息，调试用
	 */
	@Override
	public void onRequestFaild(String errorCode, String errorMessage) {

	}

}
