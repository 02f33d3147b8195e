// Stand-in for the injected ad kit's MultiDex: it hands on to the real support library's MultiDex.
package androidth.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
        android.support.multidex.MultiDex.install(context);
    }
}
