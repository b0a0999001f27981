package com.talrevo.luck.listener;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.luck.ads.LuckSource;

import java.util.Map;

/** One custom ad source: LuckSource fills the fields, calls onLoad, and gets its events as yPostListener. */
public abstract class YBaseParams {
    public Activity activity;
    public String luckId;
    public LuckTypeId luckTypeId;
    public String mFromPage;
    public int status;
    public LuckSource yPostListener;
    public ATAdInfo yatAdInfo;
    public Map<String, Object> mLocalCustomMap;
    public long reqLoadTime;
    public long fillDoneTime;
    public long adFillTime;
    public long showDoneTime;
    public long adShowTime;
    public long clickDoneTime;
    public long adClickTime;

    public abstract void onLoad();

    /** Ends this source's request: it keeps no extras and reports nothing more. */
    public void onRecycle() {
        mLocalCustomMap = null;
    }
}
