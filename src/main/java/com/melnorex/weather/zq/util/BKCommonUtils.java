/*
 * Keeps a scrolling parent from taking mostly horizontal drags away from a child view. Each
 * overload installs a touch listener on the child that compares movement between consecutive
 * events and, on each move, tells the RecyclerView or NestedScrollView whether it may intercept.
 * The listener returns false, so the child's own touch handling still runs, and it replaces any
 * touch listener already set on that view.
 */
package com.melnorex.weather.zq.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class BKCommonUtils {

    /**
     * 解决滚动冲突
     * @param view
     * @param scrollView
     */
    public static void solveScrollConflict(View view, final RecyclerView scrollView){
        view.setOnTouchListener(new View.OnTouchListener() {
            //水平滑动距离的放大系数，与竖直距离比较
            float ratio = 1.2f;
            float x0 = 0;
            float y0 = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x0 = event.getX();
                        y0 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x1 = Math.abs(event.getX() - x0);
                        float y1 = Math.abs(event.getY() - y0);

                        // The start point moves with each event, so the test uses only the latest
                        // step, not the whole drag since the press.
                        x0 = event.getX();
                        y0 = event.getY();

                        // E.g. a step of 10px across and 11px down gives 12 > 11, so the parent is
                        // barred from intercepting; 10 across and 13 down gives 12 < 13 and lets
                        // it intercept again.
                        if(x1 * ratio > y1){
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }else{
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 解决滚动冲突
     * @param view
     * @param scrollView
     */
    public static void solveScrollConflict(View view, final NestedScrollView scrollView){
        view.setOnTouchListener(new View.OnTouchListener() {
            //水平滑动距离的放大系数，与竖直距离比较
            float ratio = 1.2f;
            float x0 = 0;
            float y0 = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x0 = event.getX();
                        y0 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x1 = Math.abs(event.getX() - x0);
                        float y1 = Math.abs(event.getY() - y0);

                        x0 = event.getX();
                        y0 = event.getY();

                        // The same per-step test as the RecyclerView version, applied to the
                        // NestedScrollView.
                        if(x1 * ratio > y1){
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }else{
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });
    }
}
