/*
 * Runs a callback once a set of runtime permissions is held. performCodeWithPermission stores the
 * callback, then either calls it at once (below Android 6.0, or all already granted) or asks the
 * system, showing a rationale dialog first when any permission needs one. The answer arrives in
 * onRequestPermissionsResult, which calls hasPermission or noPermission and clears the stored
 * callback. Only one callback is pending at a time: a second call before the answer replaces the
 * first.
 */
package cn.com.k12.os;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.talroro.arad.utils.MessageUtils;
import com.uzmap.pkg.openapi.ExternalActivity;

/**
 * 主界面和“我的应用”界面共用的动态权限申请
 */
public class PermissionActivity extends ExternalActivity {
	/**
	 * Fixed code that marks this class's own requests; results with any other code go to the
	 * superclass.
	 */
	private int permissionRequestCode = 88;
	private H5Activity.PermissionCallback permissionRunnable;

	public void performCodeWithPermission(@NonNull String message, H5Activity.PermissionCallback permissionRunnable, @NonNull String... permissions) {
		// With no permissions nothing is asked and the callback is never called.
		if (permissions == null || permissions.length == 0) {
			return;
		}
		this.permissionRunnable = permissionRunnable;
		// Below Android 6.0 permissions come with the install, so there is nothing to ask.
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
		// One permission needing a rationale is enough to show the dialog; the request is made
		// only from its OK button.
		if (shouldShowRequestPermissionRationale(permissions)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage(message).
					setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(PermissionActivity.this, permissions, requestCode);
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
		// An empty result, which Android gives when the request is cancelled, counts as denied.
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
}
