/*
 * Application base that builds the shared services held in Arad's static fields at process start,
 * from the config a subclass returns. Multidex is installed while the base context is attached,
 * before onCreate runs.
 */
package com.talroro.arad;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.talroro.arad.utils.DeviceInformant;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public abstract class AradApplication extends MultiDexApplication {

    public AradApplicationConfig config;
    public DeviceInformant deviceInfo;


    /**
     * Called once from onCreate; must not return null, because the preferences file name is read
     * from it.
     */
    protected abstract AradApplicationConfig appConfig();


    @Override
    public void onCreate() {
        super.onCreate();
        // Has to come first, since the preferences below take their file name from it.
        config = appConfig();
        Arad.app = this;
        Arad.http = Http.instance(this);
        Arad.imageLoader = Picasso.with(getApplicationContext());
        Arad.preferences = new Preferences(getSharedPreferences(
                config.preferencesName, Context.MODE_PRIVATE));

        deviceInfo = new DeviceInformant(getApplicationContext());
        Arad.bus = new EventBus();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
