// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): the listener of its task rewards.
package com.sportsgame.stgm;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int reward);
}
