/*
 * Renders one day cell of a sign-in week. setSignSituation picks a background from the sign state
 * and from whether the day is Sunday. It then sets the title text and color, and colors the award
 * line. The award line shows awardAmount, so setAwardAmount must run before setSignSituation. The
 * sign state is one of the strings unsign_days, current_day or is_already_sign; any other string
 * leaves the background and the texts unchanged.
 */
package com.yx.encapsulation.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ColorUtils
import com.talrevo.base.data.makemoneybean.WeekDay
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.ext.renderTextColor
import com.yx.encapsulation.wifi.ext.stringFormat

import org.jetbrains.anko.textColor

class SingleDaySignView @JvmOverloads constructor( context: Context,attrs: AttributeSet?=null,defStyleAttr:Int=0 ):ConstraintLayout(context,attrs,defStyleAttr){

    /**
     * Only renderAward reads this, so a new value appears only after the next setSignSituation
     * call.
     */
    private var awardAmount:String=""

    init {
        // Inflates single_day_sign into this view; every findViewById below depends on the ids in
        // that layout.
        inflate(context,R.layout.single_day_sign,this)
    }

    /**
     * Routes to either the Sunday drawable set or the ordinary one. Both sets map the same three
     * tags onto the background of the single_day_sign container.
     */
    private fun setBackground( signTag: String,isSevenDay:Boolean) {
        if(isSevenDay){
            setSevenBackGround(signTag)
        }else if(!isSevenDay){
            setBackGround(signTag)
        }

    }

    private fun setBackGround(signTag: String) {
        when (signTag) {
            "unsign_days" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_unsign_next_day)
            }
            "current_day" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_current_unsign)
            }
            "is_already_sign" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_single_sign)
            }

        }
    }

    private fun setSevenBackGround(signTag: String) {
        when (signTag) {
            "unsign_days" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_seven_day_unsign)
            }
            "current_day" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_current_seven_unsign)
            }
            "is_already_sign" -> {
                findViewById<ConstraintLayout>(R.id.single_day_sign).background =
                    ContextCompat.getDrawable(context, R.mipmap.bg_seven_day_sign)
            }

        }
    }

    /**
     * days defaults to WeekDay.MON, and its day field fills the the_number_day title. For example,
     * days = SUN with tag current_day gives bg_current_seven_unsign, a color_FE8F54 title, and an
     * award line drawn with color_FF750B for both colors.
     */
    fun setSignSituation(signTag: String,days: WeekDay?=WeekDay.MON){

        // Sunday is the seventh day of the sign-in week and uses its own backgrounds
        if(days==WeekDay.SUN){
            setBackground(signTag , true)
        }else{
            setBackground(signTag , false)
        }


        when(signTag){
            "unsign_days"->{
                findViewById<TextView>(R.id.tv_title_first_day).apply {
                    text=context.getString(R.string.the_number_day).stringFormat(days?.day.toString())
                    textColor = ColorUtils.getColor(R.color.color_666666)
                }
                // No colors are passed here, so the defaults apply: color_666666 for textViewColor
                // and color_999999 for goldColor.
                renderAward()
            }
            "current_day"->{
                findViewById<TextView>(R.id.tv_title_first_day).apply {
                    text=context.getString(R.string.the_number_day).stringFormat(days?.day.toString())
                    textColor = ColorUtils.getColor(R.color.color_FE8F54)
                }
                renderAward(ColorUtils.getColor(R.color.color_FF750B),ColorUtils.getColor(R.color.color_FF750B))
            }
            "is_already_sign"->{

                // An already signed cell replaces the day title with the already_sign string, so
                // for this tag days only affects the background.
                setAlreadySign()

            }

        }

    }


    private fun setAlreadySign() {
        findViewById<TextView>(R.id.tv_title_first_day).apply {
            text=context.getString(R.string.already_sign)
            textColor = ColorUtils.getColor(R.color.color_A9A9A9)
        }
        renderAward(ColorUtils.getColor(R.color.color_C1C1C1),ColorUtils.getColor(R.color.color_C1C1C1))
    }

    /**
     * Passes awardAmount, the the_most_gold string, the award TextView and both colors to
     * renderTextColor; goldColor goes before textViewColor in the argument order.
     */
    private fun renderAward(textViewColor: Int=ColorUtils.getColor(R.color.color_666666), goldColor: Int=ColorUtils.getColor(R.color.color_999999)) {
        val targetString=context.resources.getString(R.string.the_most_gold)
        renderTextColor(awardAmount,targetString,findViewById<TextView>(R.id.tv_sign_award_amount),goldColor,textViewColor)
    }

    fun setAwardAmount(awardAmount:String){
        this.awardAmount=awardAmount
    }
}
