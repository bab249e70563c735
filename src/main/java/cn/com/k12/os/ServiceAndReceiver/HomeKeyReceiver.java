/*
 * Turns system broadcasts into actions on the app's screens, reaching them through their static
 * instance fields. A home-key press finishes MyAppsH5Activity and AppListActivity, tells the
 * H5Activity page, and counts toward an app restart through RestartApp and its three-second
 * TimeCount. Screen-on and user-present events are forwarded to the page. Shutdown and the
 * LINSPIRER_MDM_LOGOUT action make H5Activity send the logout broadcast.
 */
package cn.com.k12.os.ServiceAndReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import cn.com.k12.os.H5Activity;
import cn.com.k12.os.MyAppsH5Activity;
import cn.com.k12.os.myapplicotion.activity.AppListActivity;

public class HomeKeyReceiver extends BroadcastReceiver {

    final String SYSTEM_DIALOG_REASON_KEY = "reason";

    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    //林斯特的登出广播
    final String LINSPIRER_MDM_LOGOUT = "com.android.launcher3.mdm.LOGOUT";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The reason extra may be absent, so null is checked before comparing with homekey;
            // any other reason, such as recentapps, falls through with no action.
            if (reason != null
                    && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {

                if (MyAppsH5Activity.instance != null) {
                    MyAppsH5Activity.instance.finish();
                }
                if (AppListActivity.instance != null) {
                    AppListActivity.instance.finish();
                }
                if (H5Activity.instance != null) {
                    H5Activity.instance.sendEventToHtmlHomeKey();
                }
                RestartApp();
            }
        }else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
            if (H5Activity.instance != null) {
                H5Activity.instance.sendEventToHtmlScreenOn();
            }
        }else if(Intent.ACTION_SHUTDOWN.equals(intent.getAction())){
            if (H5Activity.instance != null) {
                H5Activity.instance.SendBroadcast("com.linspirer.edu.logout");
            }
        }else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
            if (H5Activity.instance != null) {
                H5Activity.instance.sendEventToHtmlUserPresent();
            }
        }else if(LINSPIRER_MDM_LOGOUT.equals(intent.getAction())){
            Log.i("12xueHD", "com.android.launcher3.mdm.LOGOUT");
            if (H5Activity.instance != null) {
                H5Activity.instance.SendBroadcast("com.linspirer.edu.logout");
            }
        }
    }

    /**
     * Bounds the three-second window in which home presses are counted; when it finishes the count
     * returns to zero, so the next press opens a new window.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            times = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
        }
    }

    private TimeCount timeCount;
    private int times = 0;

    /**
     * The first press starts a 3000 ms timer and each press below the limit adds one. Presses 1 to
     * 9 bring times to 9, so a tenth press inside the window resets the count, stops the timer and
     * restarts the app through H5Activity.
     */
    public void RestartApp() {
        if (times == 0) {
            timeCount = new TimeCount(3000, 1000);
            timeCount.start();
        }
        if (times > 8) {
            times = 0;
            timeCount.cancel();
            H5Activity.instance.restartApplication();
        } else {
            times++;
        }

    }
}
