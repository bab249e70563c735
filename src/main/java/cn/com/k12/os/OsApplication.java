/*
 * Runs on each launch: it records itself as a static singleton, starts the APICloud runtime,
 * stores serverTag 3 in Arad preferences and turns off Umeng analytics debug mode.
 */
package cn.com.k12.os;

import com.talroro.arad.Arad;
import com.talroro.arad.AradApplication;
import com.talroro.arad.AradApplicationConfig;
import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.openapi.APICloud;

public class OsApplication extends AradApplication {
    // 单例模式
    private static OsApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        APICloud.initialize(this);
        Arad.preferences.putInteger("serverTag", 3);
        Arad.preferences.flush();
        MobclickAgent.setDebugMode(false);
    }

    @Override
    protected AradApplicationConfig appConfig() {
        return new AradApplicationConfig();
    }

    /**
     * Null until onCreate has run.
     */
    public synchronized static OsApplication getContext() {
        return instance;
    }
}
