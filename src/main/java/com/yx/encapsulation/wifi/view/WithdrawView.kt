/*
 * Shows a withdraw panel with six amount TextViews and a withdraw button. The caller can change
 * each amount's text and background by index and supply the button's click action. The six views
 * are collected into textViewList by callbacks posted from init, so the index setters work only
 * after those callbacks have run. Index 0 is tv_withdraw_zero_point_3 and index 5 is
 * tv_withdraw_100.
 */
package com.yx.encapsulation.wifi.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jljz_wifi.R
import com.yx.encapsulation.wifi.ext.click

class WithdrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int=0):ConstraintLayout(context,attrs,defStyleAttr){

    private val textViewList= mutableListOf<TextView>()
    /**
     * Starts as a no-op, so taps before setBtnBlock do nothing.
     */
    private var btnClick:()->Unit={}

    init {
        inflate(context,R.layout.withdraw_activity_module,this)


        // The listener reads btnClick at tap time instead of capturing the block, so a block set
        // later with setBtnBlock still takes effect.
        findViewById<TextView>(R.id.btn_withdraw).click{
            btnClick()
        }

        findViewById<TextView>(R.id.tv_withdraw_zero_point_3).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_zero_point_3)
            // Each post inserts at a fixed index. add(index) requires the list to already hold
            // that many elements, so these callbacks must run in the order they were posted.
            textViewList.add(0,view)
        }
        findViewById<TextView>(R.id.tv_withdraw_1).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_1)
            textViewList.add(1,view)
        }
        findViewById<TextView>(R.id.tv_withdraw_5).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_5)
            textViewList.add(2,view)
        }
        findViewById<TextView>(R.id.tv_withdraw_10).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_10)
            textViewList.add(3,view)
        }
        findViewById<TextView>(R.id.tv_withdraw_50).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_50)
            textViewList.add(4,view)
        }
        findViewById<TextView>(R.id.tv_withdraw_100).post {
            val view=findViewById<TextView>(R.id.tv_withdraw_100)
            textViewList.add(5,view)
        }

    }



    fun setTextView(text:String,textViewIndex:Int){
        // Throws IndexOutOfBoundsException if textViewIndex is outside 0..5 or the posted
        // additions have not run yet.
        textViewList[textViewIndex].text=text
    }

    fun setTextViewBackGround(drawable:Drawable,textViewIndex:Int){
        textViewList[textViewIndex].background=drawable
    }

    fun setBtnBlock(btnBlock:()->Unit={}) {
        this.btnClick=btnBlock
    }

    fun setBtnBackGround(drawable:Drawable) {
        this.findViewById<TextView>(R.id.btn_withdraw).background=drawable
    }

}
