// Stand-in for the third-party ad SDK com.coohua.adsdkgroup (no registry serves it; ad services are
// not rebuilt). It serves plain ads with no UI and no network. The public fields are the knobs that
// a run or a test may set; the project's own code never sets them.
package com.coohua.adsdkgroup;

import android.app.Application;
import android.content.Context;

import com.coohua.adsdkgroup.model.video.CAdVideoData;

import java.util.ArrayList;
import java.util.List;

public class AdSDK {
    private static AdSDK instance = new AdSDK();

    /** Whether the SDK lets another ad be shown. */
    public boolean canExposure = true;
    /** Whether a load is served an ad; false answers "no fill". */
    public boolean fill = true;
    public double ecpm = 10.5;
    public int renderType = 1;
    public int adid = 1;
    public String hid = "hid";
    /** How long a load takes before it answers, in milliseconds. */
    public long loadMillis = 0;
    /** The kind of each load asked for, in order: "video", "fullScreenVideo" or "screen". */
    public final List<String> loads = new ArrayList<>();
    /** The ad on screen, or null when none is. */
    public CAdVideoData<?> onScreen;

    private Context context;

    public static AdSDK instance() {
        return instance;
    }

    /** A run or a test starts again from a new, uninitialised SDK with the default knobs. */
    public static void reset() {
        instance = new AdSDK();
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCanExposure() {
        return canExposure;
    }

    public String getSdkVersion() {
        return "stand-in-1.0";
    }
}
