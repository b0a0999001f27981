/*
 * Native ad listener. LuckSource forwards impressions and closes to it, and the video methods take
 * only the id, with progress passed as an int.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

public interface OnNativeAdCallBack {
    void onAdClicked(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onAdImpressed(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onAdClose(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onAdVideoStart(String luckId);
    void onAdVideoProgress(String luckId, int progress);
    void onAdVideoEnd(String luckId);
}
