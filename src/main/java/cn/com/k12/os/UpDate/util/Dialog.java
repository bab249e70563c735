package cn.com.k12.os.UpDate.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class Dialog {
	static CustomDialog customDialog;

	public static CustomDialog showCustomDialog(Context context, int title, int message) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, int message, boolean isdismiss) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(isdismiss)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, String message) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, String message, boolean isHtml) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message, isHtml)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, int message,
												String positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, String message,
												int positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialogNotCancel(Context context, int title, String message,
														 int positiveButtonText, DialogInterface.OnClickListener positiveButtonClickListener,
														 DialogInterface.OnKeyListener keyListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.show();
		if (keyListener != null) {
			customDialog.setOnKeyListener(keyListener);
		}
		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, String message,
												int positiveButtonText, int negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener, boolean isHTML) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(isHTML)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, String title, String message,
												int positiveButtonText, int negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener, boolean isHTML) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(isHTML)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, int message,
												int positiveButtonText, int negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener, boolean isHTML) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(isHTML)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, String title, int message,
												int positiveButtonText, int negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener, boolean isHTML) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(isHTML)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, int title, String message,
												int positiveButtonText, int negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener,
												DialogInterface.OnDismissListener dismissListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();
		if (dismissListener != null) {
			customDialog.setOnDismissListener(dismissListener);
		}
		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, int title, int message,
												String positiveButtonText, String negativeButtonText,
												DialogInterface.OnClickListener positiveButtonClickListener,
												DialogInterface.OnClickListener negativeButtonClickListener,
												DialogInterface.OnDismissListener dismissListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButtonText, positiveButtonClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.show();
		if (dismissListener != null) {
			customDialog.setOnDismissListener(dismissListener);
		}
		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, int title, int item,
												DialogInterface.OnClickListener itemClickListener) {
		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setItems(item, itemClickListener)
				.show();

		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, int title, String[] item,
												DialogInterface.OnClickListener itemClickListener) {
		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setItems(item, itemClickListener)
				.show();

		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, String title, String[] item,
												DialogInterface.OnClickListener itemClickListener) {
		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setItems(item, itemClickListener)
				.show();

		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, int title, ListAdapter item, DialogInterface.OnClickListener itemClickListener) {

		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setCancelable(false)
				.setItems(item, itemClickListener)
				.show();

		return customDialog;

	}

	public static CustomDialog showCustomDialog(Context context, String title, ListAdapter item,
												DialogInterface.OnClickListener itemClickListener) {
		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setCancelable(false)
				.setItems(item, itemClickListener)
				.show();

		return customDialog;
	}

	public static CustomDialog showCustomDialog(Context context, int title, ListAdapter item,
												DialogInterface.OnClickListener itemClickListener,
												int negativeButtonText,
												DialogInterface.OnClickListener negativeButtonClickListener) {
		customDialog = new CustomDialog.Builder(context)
				.setTitle(title)
				.setItems(item, itemClickListener)
				.setNegativeButton(negativeButtonText, negativeButtonClickListener)
				.setCancelable(false)
				.show();

		return customDialog;
	}

}
