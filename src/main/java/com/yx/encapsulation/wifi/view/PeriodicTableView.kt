/*
 * Seven-day sign-in strip that inflates seven SingleDaySignView cells and a sign button, gives
 * each cell a fixed award amount by position, and starts a breathing scale animation on the
 * button. setPeriodicType marks the cells before the current day as signed, the current day as
 * current or signed, and later cells as unsigned with the week days that follow. It then swaps the
 * button's text or hides the button, depending on the sign and double flags. The private helpers
 * return results through the shared needRenderDay and awardAmount fields, so each helper must run
 * just before its field is read.
 */
package com.yx.encapsulation.wifi.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talrevo.base.data.makemoneybean.WeekDay
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.getWeekDay
import com.yx.encapsulation.wifi.ext.setControlShow
import com.yx.encapsulation.wifi.ext.startScaleBreathAnimator
import com.yx.encapsulation.wifi.utils.AdUtils

// 万年历如星期天、星期一、星期二这样构成的控件
class PeriodicTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the result of getNeedRenderDay and getNextDay, and is read right after each of those
     * calls.
     */
    private var needRenderDay:WeekDay = WeekDay.MON
    private var awardAmount:String = ""
    /**
     * Kept in cell order, with index 0 as the first day. Award amounts and the day split in
     * setPeriodicType both rely on this order.
     */
    private var singleViewList:MutableList<SingleDaySignView> = mutableListOf()
    init {
        inflate(context,R.layout.sign_in_periodic_table,this)
        singleViewList = mutableListOf(
            findViewById(R.id.cstl_first_day),
            findViewById(R.id.cstl_second_day),
            findViewById(R.id.cstl_third_day),
            findViewById(R.id.cstl_four_day),
            findViewById(R.id.cstl_five_day),
            findViewById(R.id.cstl_six_day),
            findViewById(R.id.cstl_seven_day),
        )
        setAwardAmount()
        // 签到按钮的呼吸缩放动画
        startScaleBreathAnimator(findViewById<TextView>(R.id.btn_click_sign), 3000)
    }

    /**
     * The default drawable is looked up each time the method is called without one.
     */
    private fun setBtnText(btnText:String
        ,drawable:Drawable? = ContextCompat.getDrawable(context,R.mipmap.btn_sign_in)) {
        findViewById<TextView>(R.id.btn_click_sign).apply {
            text = btnText
            background = drawable
        }
    }

    /**
     * For example, index 2 makes getAwardAmount store "288", which that cell then shows.
     */
    private fun setAwardAmount() {
        // 按索引为每一天设置对应的奖励金额
        singleViewList.forEachIndexed { index, view ->
            // 根据签到索引获取对应金额
            getAwardAmount(index)
            // 渲染奖励信息
            view.setAwardAmount(awardAmount)
        }
    }

    // 签到按钮点击后先展示广告，签到交由外部处理
    fun setBtnClickListener(activity:Activity,doSignBlock:(ecpm:String)->Unit){
        // Signing is triggered only from the ad callback, and doSignBlock receives whatever string
        // AdUtils passes back.
        findViewById<TextView>(R.id.btn_click_sign).click {
            AdUtils.showAdvertisement(activity){
                doSignBlock(it)
            }
        }
    }

    /**
     * currentDay.day is treated as 1-based. For example, with day 3, indexes 0 and 1 are signed,
     * index 2 is current and indexes 3 to 6 are unsigned.
     */
    fun setPeriodicType(currentDay:WeekDay,isSign:Boolean? = false,isSignDouble:Boolean? = false) {
        // 此控件需要做的事就是将当前渲染的日期带着奖励数渲染到图表上
        singleViewList.filterIndexed{ index, _ ->
            index < currentDay.day - 1 // 小于当前日期的天数
        }.forEachIndexed { index, view ->
            getNeedRenderDay(index)
            // The filter keeps a prefix of the list, so the index here matches the cell's real
            // position, and index 0 maps to MON.
            view.setSignSituation("is_already_sign",needRenderDay)
        }
        singleViewList.filterIndexed { index, _ ->
            index == currentDay.day - 1
        }.forEachIndexed { index, view ->
            getNeedRenderDay(index)
            // The current cell always receives currentDay itself and not needRenderDay.
            if (!isSign!!) {
                view.setSignSituation("current_day",currentDay)
            }else {
                view.setSignSituation("is_already_sign",currentDay)
            }
        }
        singleViewList.filterIndexed { index, _ ->
            index > currentDay.day - 1
        }.forEachIndexed { index, view ->
            getNextDay(index,currentDay.day)
            view.setSignSituation("unsign_days",needRenderDay)
        }
        // Signed but not doubled: the double-award word on the double-award background. Unsigned
        // leaves the button unchanged.
        if (isSign!! && !isSignDouble!!) {
            // 如果状态为已签到,但尚未翻倍,则渲染按钮背景为翻倍按钮的背景.
            Log.e("wey","set btn double")
            setBtnText(context.getString(R.string.award_double_right_now), ContextCompat.getDrawable(context,R.mipmap.bg_award_double))
        }
        // Here isSign is already known to be non-null because of the check above.
        if (isSign && isSignDouble!!) { // 已签到且已翻倍，则隐藏签到按钮
            setControlShow(false, findViewById<TextView>(R.id.btn_click_sign))
        }
    }

    // 根据索引获取对应的天数
    private fun getNeedRenderDay(index: Int) {
        // An index outside 0 to 6 leaves needRenderDay unchanged.
        when(index){
            0 ->  needRenderDay = WeekDay.MON
            1 ->  needRenderDay = WeekDay.TUES
            2 ->  needRenderDay = WeekDay.WED
            3 ->  needRenderDay = WeekDay.THURS
            4 ->  needRenderDay = WeekDay.FRI
            5 ->  needRenderDay = WeekDay.SATE
            6 ->  needRenderDay = WeekDay.SUN
        }
    }

    // 与签到天数对应天数金额
    private fun getAwardAmount(index: Int) {
        when(index){
            0 -> awardAmount = "188"
            1 -> awardAmount = "228"
            2 -> awardAmount = "288"
            3 -> awardAmount = "368"
            4 -> awardAmount = "468"
            5 -> awardAmount = "588"
            6 -> awardAmount = "888"
        }
    }

    // 获取未签到的天数对应的星期
    private fun getNextDay(index: Int,currentDay:Int) {
        // At most six cells follow the current day, so only offsets 0 to 5 are handled.
        when(index){
            0 -> needRenderDay = getWeekDay(currentDay + 1)
            1 -> needRenderDay = getWeekDay(currentDay + 2)
            2 -> needRenderDay = getWeekDay(currentDay + 3)
            3 -> needRenderDay = getWeekDay(currentDay + 4)
            4 -> needRenderDay = getWeekDay(currentDay + 5)
            5 -> needRenderDay = getWeekDay(currentDay + 6)
        }
    }
}
