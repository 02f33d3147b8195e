// Stand-in for the injected ad kit's request: not the kit, and it sends nothing. The call only logs itself.
package utils.gamebox.req;

import android.content.Context;
import android.util.Log;

public class ProtocolBase {
    public static void postRequest(Context context) {
        Log.i("ProtocolBase", "postRequest " + context.getPackageName());
    }
}
