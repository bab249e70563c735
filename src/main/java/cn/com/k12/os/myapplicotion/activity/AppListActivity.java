/*
 * Publishes the latest created list screen in the static instance for other code to reach.
 */
package cn.com.k12.os.myapplicotion.activity;

import android.app.Activity;
import android.os.Bundle;

public class AppListActivity extends Activity {
	public static AppListActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
