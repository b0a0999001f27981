/*
 * Shows a detail screen for one air-quality reading, placing a value marker along six adjacent
 * progress bars that form a banded scale. The reading arrives through actionStart, which stores it
 * in a companion field before the activity starts. After the first layout pass, initView's
 * listener measures the six bar widths and calls init. init uses the reading's type to fill the
 * text and image views and pick six ascending band limits. airAualityIndex then sizes each bar to
 * its band and moves the marker to the matching offset in pixels.
 */
package com.melnorex.weather.zq.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKQualityParameterBean
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.util.BKArithUtil
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.util.BKWeatherTools
import com.blankj.utilcode.util.LogUtils

/**
 * The marker can only be placed after the bars have been laid out, because it depends on the
 * measured widths.
 */
class BKAirQualityDetailActivity : BaseActivity() {

    /**
     * Pixel widths of the six bars, in order. They stay 0 until the first global layout, so any
     * marker math run before that would collapse to an offset of 0.
     */
    private var width_1 = 0
    private var width_2 = 0
    private var width_3 = 0
    private var width_4 = 0
    private var width_5 = 0
    private var width_6 = 0

    override fun setLayoutId(): Int {
        return 2131492897
    }

    /**
     * Layout runs before any measuring, so the call to init is deferred to a global layout
     * callback rather than made here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_air_detail_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes this body run only once, even though global
                // layout fires again whenever the tree changes.
                findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                //这里就能获取到该View的控件大小
                width_1 = findViewById<ProgressBar>(R.id.progressBar_air_detail_1).width
                width_2 = findViewById<ProgressBar>(R.id.progressBar_air_detail_2).width
                width_3 = findViewById<ProgressBar>(R.id.progressBar_air_detail_3).width
                width_4 = findViewById<ProgressBar>(R.id.progressBar_air_detail_4).width
                width_5 = findViewById<ProgressBar>(R.id.progressBar_air_detail_5).width
                width_6 = findViewById<ProgressBar>(R.id.progressBar_air_detail_6).width


                LogUtils.e("air detail 1 ${findViewById<ProgressBar>(R.id.progressBar_air_detail_1).width} ---${findViewById<ProgressBar>(R.id.progressBar_air_detail_2).width}")
                LogUtils.e("air detail 2 ${findViewById<ProgressBar>(R.id.progressBar_air_detail_3).width} ---${findViewById<ProgressBar>(R.id.progressBar_air_detail_4).width}")
                LogUtils.e("air detail 3 ${findViewById<ProgressBar>(R.id.progressBar_air_detail_5).width} ---${findViewById<ProgressBar>(R.id.progressBar_air_detail_6).width}")

                // This runs only after the six widths above are stored, because airAualityIndex
                // needs them to compute the marker offset.
                init()

            }
        })

    }

    /**
     * Left empty because all data work waits for the layout callback in initView.
     */
    override fun initData() {

    }


    /**
     * rank must hold at least six ascending limits. The first bar covers 0 to rank[0], and bar i
     * covers rank[i-1] to rank[i]. The marker goes into the first band whose upper limit is not
     * below the value. Inside that band it is shifted by the widths of all earlier bars plus that
     * bar's width times the rate. A value above rank[5] matches no branch, so the marker keeps its
     * previous background and translation.
     */
    private fun airAualityIndex(rank: IntArray) {
        findViewById<TextView>(R.id.tv_air_detail_1).text = rank[0].toString()
        findViewById<TextView>(R.id.tv_air_detail_2).text = rank[1].toString()
        findViewById<TextView>(R.id.tv_air_detail_3).text = rank[2].toString()
        findViewById<TextView>(R.id.tv_air_detail_4).text = rank[3].toString()
        findViewById<TextView>(R.id.tv_air_detail_5).text = rank[4].toString()
        findViewById<TextView>(R.id.tv_air_detail_6).text = rank[5].toString()

        // Each bar's max is the span of its own band, not a running total. For limits
        // 35,75,115,150,250,500 the maxima are 35,40,40,35,100,250.
        findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max = rank[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max = rank[1] - rank[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max = rank[2] - rank[1]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max = rank[3] - rank[2]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max = rank[4] - rank[3]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max = rank[5] - rank[4]

        // The branches are tested in order, so a value exactly on a limit goes to the lower band.
        // For example, 35 with limits 35,75 lands in band one at full width_1.
        if (mQualityParameterBean!!.value <= rank[0]) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558407)
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble(), findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max)
            LogUtils.e("air detail  rate $rate")
            findViewById<TextView>(R.id.tv_air_value).translationX = (width_1 * rate).toFloat()

        } else if (rank[0] <= mQualityParameterBean!!.value && rank[1] >= mQualityParameterBean!!.value) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558410)
            // Example: with limits 35,75 and value 50, the offset into the band is 15 against a
            // band max of 40. That rate scales width_2, which is added to width_1.
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble() - rank[0], findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max)
            findViewById<TextView>(R.id.tv_air_value).translationX = width_1 + (width_2 * rate).toFloat()


        } else if (rank[1] <= mQualityParameterBean!!.value && rank[2] >= mQualityParameterBean!!.value) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558409)
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble() - rank[1], findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max)
            findViewById<TextView>(R.id.tv_air_value).translationX = width_1 + width_2 + (width_3 * rate).toFloat()


        } else if (rank[2] <= mQualityParameterBean!!.value && rank[3] >= mQualityParameterBean!!.value) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558406)
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble() - rank[2], findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max)
            findViewById<TextView>(R.id.tv_air_value).translationX = width_1 + width_2 + width_3 + (width_4 * rate).toFloat()


        } else if (rank[3] <= mQualityParameterBean!!.value && rank[4] >= mQualityParameterBean!!.value) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558405)
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble() - rank[3], findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max)
            findViewById<TextView>(R.id.tv_air_value).translationX = width_1 + width_2 + width_3 + width_4 + (width_5 * rate).toFloat()


        } else if (rank[4] <= mQualityParameterBean!!.value && rank[5] >= mQualityParameterBean!!.value) {
            // Last band. Its right edge is the sum of all six widths when the value equals
            // rank[5].
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(2131558408)
            var rate = BKArithUtil.div(mQualityParameterBean?.value!!.toDouble() - rank[4], findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max)
            findViewById<TextView>(R.id.tv_air_value).translationX = width_1 + width_2 + width_3 + width_4 + width_5 + (width_6 * rate).toFloat()
        }

    }


    /**
     * Only six type strings are handled. Any other type, or a null reading, matches no branch and
     * leaves every view as laid out, so airAualityIndex is never reached and its !! checks are
     * never hit.
     */
    private fun init() {
        when (mQualityParameterBean?.type) {
            "细颗粒物" -> {
                // For this type and the third one, the title joins type and name. The other four
                // types show the type alone.
                findViewById<TextView>(R.id.tv_title).text =String.format(mQualityParameterBean?.type+mQualityParameterBean?.name)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558427)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689551)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(2131689550)

                // The six limits for each type are hard-coded here. The marker position depends
                // only on this array and the measured widths.
                airAualityIndex(intArrayOf(35,75,115,150,250,500))

                // The marker text is the raw value followed by the label from the matching
                // BKWeatherTools status method. That label is set after the marker has been
                // positioned, and the same pattern repeats in every branch.
                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getPM2_5Status(mQualityParameterBean?.value!!, 1))

            }
            "一氧化碳" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558428)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689543)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(2131689542)

                airAualityIndex(intArrayOf(5,10,35,60,90,150))

                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getCOStatus(mQualityParameterBean?.value!!, 1))
            }
            "粗颗粒物" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type+mQualityParameterBean?.name
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558423)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689541)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(2131689540)

                airAualityIndex(intArrayOf(50,150,250,350,420,600))

                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getPM10Status(mQualityParameterBean?.value!!, 1))

            }
            "二氧化硫" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558426)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689549)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(2131689548)

                airAualityIndex(intArrayOf(50,150,475,800,1600,2100))

                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getSo2Status(mQualityParameterBean?.value!!, 1))

            }
            "二氧化氮" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558425)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689545)
                findViewById<TextView>(R.id.tv_health_impact).text =resources.getString(2131689544)

                airAualityIndex(intArrayOf(100,200,700,1200,2340,3840))

                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getNo2Status(mQualityParameterBean?.value!!, 1))

            }
            "臭氧" -> {
                findViewById<TextView>(R.id.tv_title).text = mQualityParameterBean?.type
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(2131558424)
                findViewById<TextView>(R.id.tv_source).text = resources.getString(2131689547)
                findViewById<TextView>(R.id.tv_health_impact).text = resources.getString(2131689546)

                airAualityIndex(intArrayOf(160,200,300,400,800,1200))

                findViewById<TextView>(R.id.tv_air_value).text = String.format(mQualityParameterBean?.value.toString() + BKWeatherTools.getO3Status(mQualityParameterBean?.value!!, 1))

            }

        }
    }


    /**
     * The reading is kept in a companion field rather than in Intent extras. Because of that, only
     * one reading is held at a time, and a later call to actionStart replaces it for any screen
     * that runs init afterwards.
     */
    companion object {

        private var mQualityParameterBean: BKQualityParameterBean?=null

        /**
         * Pass the reading here rather than starting the activity directly. init reads only the
         * companion field, so any other way of starting the screen shows whatever reading was
         * stored last.
         */
        fun actionStart(context: Context, qualityParameterBean: BKQualityParameterBean?) {
            val intent = Intent(context, BKAirQualityDetailActivity::class.java)
            // The field is assigned before startActivity, so the reading is stored before the new
            // activity's layout callback calls init.
            mQualityParameterBean=qualityParameterBean
            context.startActivity(intent)
        }
    }

}
