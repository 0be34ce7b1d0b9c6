// Stand-in for the ad SDK's toast guard (see AdSDK). The SDK wraps a toast's handler against a
// crash of old Android versions; the stand-in leaves the toast as it is.
package com.coohua.adsdkgroup.utils;

import android.widget.Toast;

public class SafelyHandlerWarpper {
    public static void hookToast(Toast toast) {
    }
}
