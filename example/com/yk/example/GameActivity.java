package com.yk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yk.gamesdk.unity.YkSdkUnityPlugin;

/**
 * The game's activity, forwarding its lifecycle to the SDK as a Unity game's activity does.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YkSdkUnityPlugin.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YkSdkUnityPlugin.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YkSdkUnityPlugin.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YkSdkUnityPlugin.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YkSdkUnityPlugin.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YkSdkUnityPlugin.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YkSdkUnityPlugin.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YkSdkUnityPlugin.onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YkSdkUnityPlugin.onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YkSdkUnityPlugin.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YkSdkUnityPlugin.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YkSdkUnityPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
