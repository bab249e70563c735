/*
 * Checks the server for a new app version and, if one is offered, asks the user to update,
 * downloads the package and opens it for install. check() starts the request through UpdateDao,
 * and the reply arrives in onRequestSuccess, which stores the hash, force flag and URL and calls
 * showResultDialog. Accepting that dialog requests storage permission, then sets up the progress
 * notification and dialog before doDownloadTheFile runs on a new thread. The worker reports
 * progress through handler messages, and the file must match the server hash before openFile hands
 * it to the installer.
 */
package cn.com.k12.os.UpDate;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.com.k12.os.H5Activity;
import cn.com.k12.os.R;
import cn.com.k12.os.UpDate.util.Dialog;

import com.talroro.arad.http.INetResult;
import com.qiniu.android.utils.Etag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyNewUpdate implements INetResult {
    /**
     * Set true in showResultDialog and false when the server offers nothing; being static, it is
     * shared by all instances.
     */
    static boolean hasNewVersion;
    private static final String TAG = "AutoUpdate";
    private String url;
    private String fileHash;
    /**
     * Parsed from the server's force field; 1 selects the dialog that cannot be dismissed.
     */
    private int updateMust = 0;
    private UpdateDao updateDao;
    private NotificationManager nm;
    private Notification mNotification;
    private String strURL;
    /**
     * Written by the worker thread and read by handler when progress reaches 100 percent.
     */
    File myTempFile;
    private String fileExtension = "";
    private String fileName = "";
    private ProgressDialog dialog;
    private Activity context;
    /**
     * When true, the no-update branches of onRequestSuccess show a toast; otherwise they stay
     * silent.
     */
    private boolean isSetting;

    /**
     * The context must be an H5Activity because it is cast to one. The handler field is also
     * created during construction on the calling thread, which therefore needs a Looper, normally
     * the main thread.
     */
    public MyNewUpdate(Context context) {
        this.context = (H5Activity) context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        updateDao = new UpdateDao(this);
    }

    /**
     * Posts under notification id 0, the same id handler reposts under, so each progress update
     * replaces this notification rather than adding another.
     */
    private void notificationInit() {
        mNotification = new Notification();
        mNotification.icon = R.drawable.ic_launcher;
        mNotification.tickerText = "正在下载...";
        mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_progress_bar);
        nm.notify(0, mNotification);
    }
    /**
     * Must run before downloadTheFile, because the worker thread sets the maximum and progress of
     * this dialog and dismisses it.
     */
    public void showWaitDialog() {//实例化进度条对话框
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载进度");
        dialog.setIndeterminate(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }
    /**
     * The percent at which progress was last reported, advanced in steps of 5 by
     * doDownloadTheFile.
     */
    int downLoadCount;
    /**
     * Message 1 redraws the progress notification from fileSize and downLoadFileSize; message 2
     * shows a failure toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The long product keeps large byte counts from overflowing int: 500000 of 2000000
                // bytes gives 50000000 / 2000000 = 25. An unknown length (-1) shows 0.
                int percent = fileSize > 0 ? (int) (downLoadFileSize * 100L / fileSize) : 0;
                Log.i(TAG, "进度：" + percent);
                mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_progress_bar);
                mNotification.contentView.setProgressBar(R.id.progress_bar, fileSize, downLoadFileSize, false);
                mNotification.contentView.setTextViewText(R.id.progress_detail, percent + "%");
                // At 100 percent, tapping the notification opens the downloaded file with the type
                // from getMIMEType.
                if (percent == 100) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    String mimeType = getMIMEType(myTempFile);
                    // From Android 7.0 on, file URIs cannot be handed to other apps, so a
                    // FileProvider content URI with authority packageName.fileprovider is used and
                    // read access is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上只能交出content地址
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileprovider", myTempFile), mimeType);
                    } else {
                        intent.setDataAndType(Uri.fromFile(myTempFile), mimeType);
                    }
                    PendingIntent intentPending = PendingIntent.getActivity(context, 0, intent, 0);
                    mNotification.contentView.setOnClickPendingIntent(R.id.update_notification, intentPending);
                }
                nm.notify(0, mNotification);
            } else if (msg.what == 2) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    int fileSize;// 文件总大小
    private int hashRetries;// 哈希不符后已重新下载的次数
    int downLoadFileSize;// 已下载文件大小

    // 下载文件
    private void downloadTheFile(final String u) {
        // Name and extension come from strURL, not the u argument: for a path ending in
        // /app-v2.apk, fileName is app-v2 and fileExtension is apk. The URL needs a dot after its
        // last slash for these substring bounds to hold.
        fileExtension = strURL.substring(strURL.lastIndexOf(".") + 1, strURL.length()).toLowerCase();
        fileName = strURL.substring(strURL.lastIndexOf("/") + 1, strURL.lastIndexOf("."));
        try {
            // Network I/O runs off the calling thread; any exception dismisses the dialog and
            // posts message 2 so the failure toast appears.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        doDownloadTheFile(u);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        dialog.dismiss();
                        handler.sendEmptyMessage(2);
                    }
                }
            };

            new Thread(r).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doDownloadTheFile(String URL) throws Exception {
        Log.i(TAG, "getDataSource()");

        // A URL that is not http or https is only logged: nothing is written and the dialog stays
        // open.
        if (!URLUtil.isNetworkUrl(URL)) {
            Log.i(TAG, "getDataSource() It's a wrong URL!");

        } else {
            URL myURL = new URL(URL);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();

            File sdDir = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/resources");
            if (!sdDir.exists()) {

                sdDir.mkdirs();
            }

            myTempFile = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/resources/" + fileName + "." + fileExtension);
            if (myTempFile.exists()) {
                myTempFile.delete();
            }
            // Counters are reset because a hash retry runs this method again on the same object.
            downLoadFileSize = 0;
            downLoadCount = 0;

            // 更新进度条
            dialog.setMax(100);
            // Subtracting the current progress brings the bar back to 0 for a new or repeated
            // download.
            dialog.incrementProgressBy(-dialog.getProgress());
            fileSize = conn.getContentLength();
            if (is == null)
                throw new RuntimeException("stream is null");
            FileOutputStream fos = new FileOutputStream(myTempFile);
            try {
                byte buf[] = new byte[1024];
                // Reads 1024-byte chunks until read returns -1 at end of stream; a zero-byte read
                // also ends the loop.
                do {
                    //循环读取
                    int numread = is.read(buf);
                    if (numread <= 0) {
                        break;
                    }

                    fos.write(buf, 0, numread);
                    downLoadFileSize += numread;
                    // 更新进度条
                    int percent = fileSize > 0 ? (int) (downLoadFileSize * 100L / fileSize) : 0;
                    // Throttles reports to about every 5 percent: the first chunk always reports
                    // and raises downLoadCount to 5, so the next report needs 10%, then 15%, and
                    // the chunk that reaches 100% always reports.
                    if (downLoadCount == 0 || percent - downLoadCount >= 5 || percent == 100) {
                        downLoadCount += 5;
                        handler.sendEmptyMessage(1);
                        dialog.setProgress(percent);

                    }

                } while (true);
            } finally {
                // Streams are closed whether the loop ends normally or throws; an error while
                // closing is logged, not rethrown.
                try {
                    is.close();
                    fos.close();
                } catch (Exception ex) {
                    Log.e(TAG, "getDataSource() error: " + ex.getMessage(), ex);
                }
            }

            Log.i(TAG, "getDataSource() Download  ok...");
            dialog.dismiss();
            //判断文件哈希是否正确
            String etag = Etag.file(myTempFile);
            Log.i("Etag", etag);
            if (etag.equals(fileHash)) {
                openFile(myTempFile);
                dialog.dismiss();
            } else if (hashRetries++ < 1) {//哈希不符时只重新下载一次
                downloadTheFile(url);
            } else {
                throw new IOException("文件哈希不符");
            }
        }
    }

    /**
     * Opens the file as an Android package whatever its extension, using a content URI from 7.0 on
     * and a file URI before.
     */
    private void openFile(File f) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上使用此方法
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数三：共享的文件
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", f);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {//小于7.0就简单了
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private String getMIMEType(File f) {

        String end = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length()).toLowerCase();
        String type = "";

        switch (end) {
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                type = "audio";
                break;
            case "3gp":
            case "mp4":
                type = "video";
                break;
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                type = "image";
                break;
            case "apk":
                type = "application/vnd.android.package-archive";
                break;
            default:
                type = "*";
                break;
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }

    /**
     * Starts the version request; the answer comes back in onRequestSuccess with code 1.
     */
    public void check() {
        updateDao.getUpdateInfo();
    }

    @Override
    public void onRequestSuccess(int code) {
        switch (code) {
            case 1:
                // Status 0 with data present means an update is on offer; any other status, or no
                // data, is treated as already up to date.
                if (updateDao.getStatus().equals("0")) {
                    UpdateInfo data = updateDao.getData();
                    if (data != null) {
                        String remark = "";
                        if (!TextUtils.isEmpty(data.getRemark())) {
                            remark = data.getRemark();
                        }
                        fileHash = data.getHash();
                        // force is parsed only when non-empty, so a missing field leaves
                        // updateMust at its previous value; when present it must be numeric text,
                        // or parseInt throws.
                        if (!TextUtils.isEmpty(data.getForce())) {//防止没取到该字段

                            updateMust = Integer.parseInt(data.getForce());
                        }
                        try {

                            url = data.getUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showResultDialog(remark);
                    } else {
                        hasNewVersion = false;
                        if (isSetting) {
                            Toast toast = Toast.makeText(context, "无需更新，已是最新版本", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 400);
                            toast.show();
                        }
                    }
                } else {
                    hasNewVersion = false;
                    if (isSetting) {
                        Toast toast = Toast.makeText(context, "无需更新，已是最新版本", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                    }

                }
                break;
            default:
                break;
        }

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
     * @param errorCode    错误代码
     * @param errorMessage 错误信息，调试用
     */
    @Override
    public void onRequestFaild(String errorCode, String errorMessage) {

    }

    /**
     * @param message  需要弹出权限的提示
     * @param callback 回调接口
     * @param permissions 权限集合
     */
    public void performCodeWithPermissions(@NonNull String message, H5Activity.PermissionCallback callback, @NonNull String... permissions) {
        // Nothing is asked when the activity has no Application; the request itself goes through
        // H5Activity.performCodeWithPermission.
        if (this.context.getApplication() == null) return;
        if (context instanceof H5Activity) {
            ((H5Activity) context).performCodeWithPermission(message, callback, permissions);
        }
    }



    /**
     * strURL is copied from url here, and downloadTheFile takes the file name from strURL, so this
     * must run before any download starts.
     */
    public void showResultDialog(final String remark) {
        strURL = url;
        hasNewVersion = true;
        // With updateMust 1 the dialog offers no later option, and back exits the whole process
        // via System.exit(0); otherwise a later button simply dismisses it.
        if (updateMust == 1) {
            //强制更新，不能取消
            Dialog.showCustomDialogNotCancel(context, R.string.update, remark, R.string.toUpate,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty URL only closes the dialog. Otherwise storage write
                            // permission is requested, and on grant the notification and progress
                            // dialog are created before the download, since the worker and handler
                            // both use them.
                            if (strURL == null || strURL.equals("") || strURL.length() == 0) {
                                dialog.dismiss();
                            } else {
                                performCodeWithPermissions("12xue 请求访问存储权限", new H5Activity.PermissionCallback() {
                                    @Override
                                    public void hasPermission() {
                                        notificationInit();
                                        showWaitDialog();
                                        downloadTheFile(strURL);
                                    }

                                    @Override
                                    public void noPermission() {

                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            }
                        }
                    }, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // A repeat count of 0 limits the exit to the first key event of a
                            // press, not the repeats sent while the key is held.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                dialog.dismiss();
                                System.exit(0);
                                return true;
                            }
                            return false;
                        }
                    });
        } else {
            Dialog.showCustomDialog(context, R.string.update, remark, R.string.toUpate, R.string.nextTime,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (strURL == null || strURL.equals("") || strURL.length() == 0) {
                                dialog.dismiss();
                            } else {
                                performCodeWithPermissions("12xue 请求访问存储权限", new H5Activity.PermissionCallback() {
                                    @Override
                                    public void hasPermission() {
                                        notificationInit();
                                        showWaitDialog();
                                        downloadTheFile(strURL);
                                    }

                                    @Override
                                    public void noPermission() {

                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
        }
    }


}
