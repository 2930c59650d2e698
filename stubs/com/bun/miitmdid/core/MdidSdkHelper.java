// Stand-in for the OAID service (MSA device identifier SDK), a device service no registry serves.
// It answers as the service does, later on the main thread, with this device's identifiers: the
// OAID is made once per device and kept, the VAID and AAID belong to the app.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid_device", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        final String deviceOaid = oaid;
        final String appId = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return deviceOaid;
            }

            @Override
            public String getVAID() {
                return appScoped("vaid", deviceOaid, appId);
            }

            @Override
            public String getAAID() {
                return appScoped("aaid", deviceOaid, appId);
            }
        }));
        return 0;
    }

    private static String appScoped(String kind, String oaid, String appId) {
        return UUID.nameUUIDFromBytes((kind + oaid + appId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
