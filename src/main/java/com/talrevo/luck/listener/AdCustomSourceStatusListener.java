/*
 * Adapts the ad SDK's ad-source status callbacks for one placement. Each event is wrapped by
 * YATAdInfoFactory under this listener's luckId and handed to the LuckSource, and that step is
 * skipped when the LuckSource is null. Bidding and load outcomes also go to callBack, where a fill
 * has a null error and a failure carries its error; attempts do not go to callBack. A load failure
 * is also tracked with the activity's simple class name, the luckId and the type.
 */
package com.talrevo.luck.listener;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.luck.ads.LuckSource;
import com.talrevo.luck.mode.YATAdInfoFactory;
import com.talrevo.luck.tracker.AdTracker;

/** Relays the ad SDK's ad-source events of one placement to its LuckSource, and each result to callBack. */
public class AdCustomSourceStatusListener implements APAdSourceStatusListener {
    /**
     * Called once for each bidding or load outcome; adError is null on a fill.
     */
    public interface AdSourceCallBack {
        void onResult(ATAdInfo adInfo, AdError adError);
    }

    private final Activity activity;
    private final LuckTypeId luckTypeId;
    private final LuckSource post;
    private final String luckId;
    private final LuckTypeId type;
    private final AdSourceCallBack callBack;

    public AdCustomSourceStatusListener(Activity activity, LuckTypeId luckTypeId, LuckSource post, String luckId,
                                        LuckTypeId type, AdSourceCallBack callBack) {
        this.activity = activity;
        this.luckTypeId = luckTypeId;
        this.post = post;
        this.luckId = luckId;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
        // post may be null, in which case only callBack and the tracker receive anything.
        if (post != null) post.onAdSourceBiddingAttempt(YATAdInfoFactory.create(luckId, adInfo));
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
        if (post != null) post.onAdSourceBiddingFilled(YATAdInfoFactory.create(luckId, adInfo));
        if (callBack != null) callBack.onResult(adInfo, null);
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
        // The source info and the error are both wrapped under luckId, so one bidding failure
        // becomes a YATAdInfo and a YAdError for the same placement.
        if (post != null) post.onAdSourceBiddingFail(YATAdInfoFactory.create(luckId, adInfo), YATAdInfoFactory.createFail(luckId, adError));
        if (callBack != null) callBack.onResult(adInfo, adError);
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo adInfo) {
        if (post != null) post.onAdSourceAttempt(YATAdInfoFactory.create(luckId, adInfo));
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo adInfo) {
        if (post != null) post.onAdSourceLoadFilled(YATAdInfoFactory.create(luckId, adInfo));
        if (callBack != null) callBack.onResult(adInfo, null);
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
        if (post != null) post.onAdSourceLoadFail(YATAdInfoFactory.create(luckId, adInfo), YATAdInfoFactory.createFail(luckId, adError));
        // Unlike post and callBack, activity is used here without a null check, so it must be
        // non-null by the time a load fails.
        AdTracker.INSTANCE.adLoadFailedTracker(activity.getClass().getSimpleName(), luckId, type, adError);
        if (callBack != null) callBack.onResult(adInfo, adError);
    }
}
