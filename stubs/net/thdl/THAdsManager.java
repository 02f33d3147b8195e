// Stand-in for the injected ad kit's manager: not the kit. Each call only logs itself.
package net.thdl;

import android.app.Activity;
import android.util.Log;

public class THAdsManager {
    public static void a(Activity activity) {
        Log.i("THAdsManager", "a " + activity.getLocalClassName());
    }

    public static void b(String type) {
        Log.i("THAdsManager", "b " + type);
    }
}
