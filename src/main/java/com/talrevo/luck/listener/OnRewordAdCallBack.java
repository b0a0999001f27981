/*
 * Rewarded-video listener that LuckSource feeds with play start, end, failure, reward and close
 * events. A load failure of any ad type also arrives here as onRewardedVideoAdPlayFailed, with
 * null ad and extra info.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APExtraInfo;

public interface OnRewordAdCallBack {
    void onRewardedVideoAdPlayStart(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdPlayEnd(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdPlayFailed(String luckId, AdError adError, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdPlayClicked(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onReward(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onRewardedVideoAdClosed(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
