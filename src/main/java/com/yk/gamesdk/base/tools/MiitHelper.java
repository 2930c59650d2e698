/*
 * Collects device identifiers through the MDID SDK and also holds static helpers for screen
 * metrics, status-bar styling and JPEG size reduction. The identifier path starts with
 * CallFromReflect, which registers this object as the SDK listener. The SDK then reports through
 * OnSupport, which stores the OAID in the shared oaid field that getOaid reads. getDeviceIds goes
 * through DirectCall instead, so oaid can only be filled after a call to CallFromReflect. The
 * nested classes share no state with the outer class, and PixUtils reads display metrics from the
 * application held by AppGlobals.
 */
package com.yk.gamesdk.base.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.yk.gamesdk.global.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MiitHelper implements IIdentifierListener {
    //获取oaid
    public String oaid;

    public void getDeviceIds(Context cxt)  {
        System.currentTimeMillis();
        // DirectCall returns 0, so this path never reaches MdidSdkHelper and only logs that value.
        int result = DirectCall(cxt);
        System.currentTimeMillis();

        Log.d(this.getClass().getSimpleName(), "return value: " + result);
    }

    public int CallFromReflect(Context cxt)  {
        // Passes this as the listener, so the SDK's answer arrives in OnSupport; the returned int
        // is the SDK's own status code, passed through unchanged.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    public int DirectCall(Context cxt)  {
        return 0;
    }
    public String getOaid() {
        return oaid;
    }

    /**
     * Called by the SDK. A null supplier leaves oaid at its previous value, and VAID and AAID are
     * only logged, not kept.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        LogUtil.d("oaid OnSupport: " + idstext);
    }

    public static class PixUtils {
        /**
         * dp转px
         */
        public static int dp2px(int dp) {
            // Adds 0.5 before the int cast to round to the nearest pixel: density 2.75 and dp 10
            // give 27.5 + 0.5 = 28.0, so 28 px rather than the truncated 27.
            return (int) (AppGlobals.getApplication().getResources().getDisplayMetrics().density * dp + 0.5f);
        }

        /**
         * 获取屏幕的宽度px
         */
        public static int getScreenWidth() {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * 获取屏幕的高度px
         */
        public static int getScreenHeight() {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static class StatusBar{
        /**
         * 透明状态栏，内容布局延伸到状态栏下方，状态栏使用深色图标
         */
        public static void fitSystemBar(Activity activity) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices keep their
            // default status bar unchanged.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                return;
            }
            Window w = activity.getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent-status flag is off, so both flag changes come before the colour.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }

        public static void lightStatusBar(Activity activity, boolean isLight) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                return;
            }
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // Starts from the current flags so that only the light-status bit changes and layout
            // flags set by fitSystemBar survive.
            int vis = decorView.getSystemUiVisibility();
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (isLight) {
                vis |= flag;
            } else {
                vis &= (~flag);
            }
            decorView.setSystemUiVisibility(vis);
        }
    }


    public static class FileUtils{

        /**
         * 将Bitmap数据进行大小压缩
         */
        public static byte[] compressBitmap(Bitmap image, int maxSize) {

            // maxSize is in kilobytes. A null image or a non-positive limit returns null instead
            // of bytes.
            if (image == null || maxSize <= 0) {
                return null;
            }

            int quantity = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, quantity, baos);
            // Steps quality down by 5 from 100 until the output fits in maxSize * 1024 bytes, e.g.
            // 51200 bytes for maxSize 50. The loop also ends at quality 0, so the result can still
            // exceed the limit. A maxSize above 2097151 overflows the product into a negative
            // limit, which drives quality to 0.
            while (baos.toByteArray().length > maxSize * 1024 && quantity > 0) {
                // Without the reset, the next compress would append to the earlier output, and the
                // size would only grow.
                baos.reset();
                quantity = quantity - 5;
                image.compress(Bitmap.CompressFormat.JPEG, quantity, baos);
            }
            byte[] data = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

    }
}
