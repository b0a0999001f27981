/*
 * SmartRefreshLayout 1.x (no registry serves it), handing on to the served 2.x layout
 * (com.scwang.smart.refresh.layout), whose API the app's calls match.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    /** When the header last opened to refresh (1.x kept this readable). */
    public long mLastOpenTime;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStateRefreshing(boolean notify) {
        mLastOpenTime = System.currentTimeMillis();
        super.setStateRefreshing(notify);
    }
}
