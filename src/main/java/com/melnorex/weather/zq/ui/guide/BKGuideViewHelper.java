/*
 * Builds a BKGuideView for an Activity, registers the views it points at, and adds it over the
 * window's decor view. Calls chain on the returned helper; the overlay is added only after the
 * next layout pass, so registered views have positions when it first draws.
 */
package com.melnorex.weather.zq.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BKGuideViewHelper {
	private Context context;
    private BKGuideView guideView;
    private ViewGroup rootView;

	public BKGuideViewHelper(Activity context) {
		rootView=(ViewGroup) context.getWindow().getDecorView();
		this.context = context;
		guideView = new BKGuideView(this.context);
	}

	public void show() {
		// The listener removes itself on its first run, so each show() adds the overlay once; a
		// second show() adds the same view again, which ViewGroup rejects with an exception.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
                        // removeGlobalOnLayoutListener is the older name of the same call, used
                        // below API 16.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
						showAll();
					}
				});

	}

	private void showAll() {
		FrameLayout.LayoutParams layoutParams=
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		rootView.addView(guideView,layoutParams);
	}

	public BKGuideViewHelper addView(View v ,int key) {
        guideView.setView(v, key);
		return this;
	}


	public BKGuideViewHelper addView(int vId ,int key) {
		// Looks the id up in the whole decor view; an id not found there registers null, which
		// that step treats as absent.
		View v=rootView.findViewById(vId);
        guideView.setView(v, key);
		return this;
	}
    /**
     * Without this call taps on the overlay never advance or close it.
     */
    public BKGuideViewHelper listenter() {
        guideView.setOnClickListener(guideView);
		return this;
	}
    public BKGuideViewHelper dismiss(BKGuideView.OnDismissListener listener) {
        guideView.setOnDismissListener(listener);
		return this;
	}
	

	
	
}
