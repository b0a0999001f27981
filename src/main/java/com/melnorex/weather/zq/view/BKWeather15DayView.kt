/*
 * Draws a multi-day forecast chart on a canvas in 64dp columns, one per day. Each column has
 * weekday and weather text on top and a second weather text at the bottom, and its day and night
 * temperatures are points joined into two lines. setList swaps the data and re-measures, because
 * the width follows the day count. setDayAndNightLineColor only redraws.
 */
package com.melnorex.weather.zq.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.melnorex.weather.zq.bean.BKWeather15DayBean

/** The 10/15-day trend: one column per day with its weekday, day and night temperature lines. */
class BKWeather15DayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val itemWidth = 64 * density
    private var list: List<BKWeather15DayBean> = emptyList()
    private var dayColor = Color.RED
    private var nightColor = Color.BLUE
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; textAlign = Paint.Align.CENTER; color = Color.parseColor("#333333") }
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2 * density }

    fun setList(list: MutableList<BKWeather15DayBean>?) {
        this.list = list ?: emptyList()
        requestLayout()
        invalidate()
    }

    fun setDayAndNightLineColor(dayColor: Int, nightColor: Int) {
        this.dayColor = dayColor
        this.nightColor = nightColor
        invalidate()
    }

    /**
     * Ignores the measure specs. The width is 64dp per day, so 15 days give 960dp, and the height
     * is always 220dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((itemWidth * list.size).toInt().coerceAtLeast(suggestedMinimumWidth), (220 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        if (list.isEmpty()) return
        // Max and min are taken over both day and night temperatures, so the two lines share one
        // scale.
        val max = list.maxOf { maxOf(it.tempDay, it.tempNight) }
        val min = list.minOf { minOf(it.tempDay, it.tempNight) }
        val top = 60 * density
        val span = 100 * density
        // Maps a temperature into the 100dp band that starts 60dp down, with the hottest at the
        // top. With max 30 and min 20, 25° lands 50dp into the band, at 110dp. When every
        // temperature is equal, each point sits mid-band and there is no division by zero.
        fun y(t: Int) = top + if (max == min) span / 2 else (max - t) * span / (max - min)
        val day = Path()
        val night = Path()
        list.forEachIndexed { i, b ->
            val x = itemWidth * i + itemWidth / 2
            canvas.drawText(b.weekDay ?: "", x, 20 * density, text)
            canvas.drawText(b.weatherText1 ?: "", x, 40 * density, text)
            // Day labels sit 6dp above their point and night labels 16dp below it, so the two sets
            // of labels do not overlap the lines.
            canvas.drawText("${b.tempDay}°", x, y(b.tempDay) - 6 * density, text)
            canvas.drawText("${b.tempNight}°", x, y(b.tempNight) + 16 * density, text)
            canvas.drawText(b.weatherText2 ?: "", x, top + span + 40 * density, text)
            if (i == 0) day.moveTo(x, y(b.tempDay)) else day.lineTo(x, y(b.tempDay))
            if (i == 0) night.moveTo(x, y(b.tempNight)) else night.lineTo(x, y(b.tempNight))
        }
        // One Paint serves both paths, so its color is set right before each draw.
        canvas.drawPath(day, line.apply { color = dayColor })
        canvas.drawPath(night, line.apply { color = nightColor })
    }
}
