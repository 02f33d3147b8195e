// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): the listener of its ads.
package com.sportsgame.stgm;

import com.sportsgame.stgm.ads.model.AdBase;

public interface AdListener {
    void onAdLoadSucceeded(AdBase adBase);

    void onAdNoFound(AdBase adBase);

    void onAdError(AdBase adBase, String message, Exception exception);

    void onAdClosed(AdBase adBase);

    void onRewarded(AdBase adBase);
}
