// Stand-in for the OAID service's library entry (MSA device identifier SDK), which loads the
// service's native code; the stand-in has none to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
