package com.yk.gamesdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.yk.gamesdk.base.tools.LoadConfig;
import com.yk.gamesdk.base.tools.PluginUtils;

/**
 * The SDK's Application, named in the manifest: it loads the plugins named in
 * yk_plugin_config.json and forwards the Application lifecycle to YKImp.
 */
public class YKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YKImp.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoadConfig.loadConfig();
        PluginUtils.getInstance().preparePlugin(LoadConfig.getYKGameSdkPlugin());
        YKImp.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        YKImp.getInstance().onTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YKImp.getInstance().onConfigurationChanged(newConfig);
    }
}
