/*
 * Lets a screen turn off swipe paging: when scroll is false, both touch hooks return false before
 * ViewPager sees the event, so dragging neither pages nor steals touches from the pages' children.
 */
package com.melnorex.weather.zq.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be turned off. */
class BKCustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Starts as true, so the pager swipes normally until setScroll(false) is called.
     */
    private var scroll = true

    fun setScroll(scroll: Boolean) {
        this.scroll = scroll
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scroll && super.onInterceptTouchEvent(ev)
}
