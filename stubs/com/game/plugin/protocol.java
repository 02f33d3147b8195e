// Stand-in for the injected ad kit's protocol: not the kit. The call only logs itself.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    public static void r(Activity activity) {
        Log.i("protocol", "r " + activity.getLocalClassName());
    }
}
