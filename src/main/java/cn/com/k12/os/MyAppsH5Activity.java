/*
 * Hosts an H5 page in a translucent window and closes itself on three signals: the back key, a
 * closeActivity event sent from the page, and an access request named close. onCreate publishes
 * the running object in the static instance field. HomeKeyReceiver reads that field to finish this
 * screen when the home key is pressed. Permission requests from script code are passed on to the
 * inherited performCodeWithPermission.
 */
package cn.com.k12.os;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.talroro.arad.http.INetResult;
import com.uzmap.pkg.openapi.Html5EventListener;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class MyAppsH5Activity extends PermissionActivity implements INetResult{
	/**
	 * Set in onCreate; nothing here clears it, so after finish() it still refers to this object
	 * and readers only check it for null.
	 */
	public static MyAppsH5Activity instance;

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
		// The listener must be registered in onCreate, before the page can send its closeActivity
		// event.
		addCloseActivityListener();
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key is consumed; it finishes the activity instead of
		// passing the key to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void addCloseActivityListener() {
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
		// Returns true for every request name, so all requests count as handled; only close has
		// any effect.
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
		// Returns without asking when the activity has no Application attached yet.
		if (this.getApplication() == null) return;
		performCodeWithPermission(message, callback , permissions);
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
