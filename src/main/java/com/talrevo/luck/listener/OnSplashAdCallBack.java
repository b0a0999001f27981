/*
 * Splash listener. LuckSource forwards show and dismiss to it, each with the placement id as
 * luckId.
 */
package com.talrevo.luck.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.publish.core.api.APExtraInfo;

public interface OnSplashAdCallBack {
    void onAdShow(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onAdClick(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
    void onAdDismiss(String luckId, ATAdInfo adInfo, APExtraInfo extraInfo);
}
