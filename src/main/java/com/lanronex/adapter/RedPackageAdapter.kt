/*
 * Renders a seven-day red-packet strip. convert picks an asset set by dayIndex and checks whether
 * the cell is the claimable current day, then hands off to setLottie for an animated cell or to
 * setRedItem for a static image. Each helper hides one of the Lottie view and img_red_status and
 * shows the other, and each sets the background and the day label. The public list helpers edit
 * the list shared with the base adapter, so setAllRedPackageBean must keep redData and the
 * adapter's list as the same object.
 */
package com.lanronex.adapter

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanronex.R
import com.lanronex.ext.stringFormat

/**
 * Binds one day's red-packet cell. The list given here is also handed to the base adapter, so the
 * helpers below change that same list; setAllRedPackageBean hands its new list to both.
 */
class RedPackageAdapter(private var redData: MutableList<RedPackageBean>) :
    BaseQuickAdapter<RedPackageBean, BaseViewHolder>(R.layout.take_red_item_base, redData) {

    /**
     * Each day group makes the same three-way choice: unopened and current gets the looping
     * animation, unopened and not current gets the original static icon, and opened gets the
     * opened icon with the already-awarded label. For example, dayIndex 5 with isOpened false and
     * isCurrentDay true loads lottie_1356_red/data.json on the can-award background, while
     * dayIndex 2 with isOpened true shows ic_2_opened. A dayIndex outside 1 to 7 matches no
     * branch, so none of the views is set here.
     */
    override fun convert(holder: BaseViewHolder, item: RedPackageBean) {
        //不可复用View
        holder.setIsRecyclable(false)
        Log.e("wey", "item dayIndex: ${item.dayIndex}")
        when (item.dayIndex) {
            // Days 1, 3, 5 and 6 share one asset set, while days 2, 4 and 7 each have their own.
            1, 3, 5, 6 -> {
                // Comparing with false sends a null isOpened to the opened branch, as if it were
                // already claimed.
                if (item.isOpened == false) {
                    // isCurrentDay is read only when isOpened is false, and a null value here
                    // throws a NullPointerException.
                    if (item.isCurrentDay!!) {//可领取
                        Log.e("wey", "item dayIndex:------ ${item.isCurrentDay}")
                        // item.isOpened is always false at this point, so setLottie takes its
                        // day-number branch with white text.
                        setLottie(
                            holder, "lottie_1356_red/data.json",
                            "lottie_1356_red/images",
                            R.drawable.x_bg_red_can_award, item.isOpened, item.dayIndex
                        )
                    } else {//不可领取
                        setRedItem(
                            holder,
                            R.drawable.x_bg_red_already_award,
                            R.mipmap.ic_1356_original,
                            item.isOpened, item.dayIndex
                        )
                    }
                } else {
                    // Passes true rather than item.isOpened because a null isOpened also lands
                    // here, and the label must still read as already awarded.
                    setRedItem(
                        holder,
                        R.drawable.x_bg_red_already_award,
                        R.mipmap.ic_1356_red_unselect,
                        true, item.dayIndex
                    )
                }
            }
            2 -> {
                if (item.isOpened == false) {
                    if (item.isCurrentDay!!) {
                        setLottie(
                            holder, "lottie_2_red/data.json",
                            "lottie_2_red/images",
                            R.drawable.x_bg_red_can_award, item.isOpened, item.dayIndex
                        )
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.x_bg_red_already_award,
                            R.mipmap.ic_2_original,
                            item.isOpened, item.dayIndex
                        )
                    }
                } else {
                    setRedItem(
                        holder,
                        R.drawable.x_bg_red_already_award,
                        R.mipmap.ic_2_opened,
                        true, item.dayIndex
                    )
                }
            }

            4 -> {
                if (item.isOpened == false) {
                    if (item.isCurrentDay!!) {
                        setLottie(
                            holder,
                            "lottie_4_red/data.json",
                            "lottie_4_red/images",
                            R.drawable.x_bg_red_can_award, item.isOpened, item.dayIndex
                        )
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.x_bg_red_already_award,
                            R.mipmap.ic_4_original,
                            item.isOpened, item.dayIndex
                        )
                    }
                } else {
                    setRedItem(
                        holder,
                        R.drawable.x_bg_red_already_award,
                        R.mipmap.ic_4_opened,
                        true, item.dayIndex
                    )
                }
            }

            7 -> {
                if (item.isOpened == false) {
                    if (item.isCurrentDay!!) {
                        setLottie(
                            holder,
                            "lottie_7_red/data.json",
                            "lottie_7_red/images",
                            R.drawable.x_bg_red_can_award, item.isOpened, item.dayIndex
                        )
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.x_bg_red_already_award,
                            R.mipmap.ic_7_original,
                            item.isOpened, item.dayIndex
                        )
                    }
                } else {
                    setRedItem(
                        holder,
                        R.drawable.x_bg_red_already_award,
                        R.mipmap.ic_7_opened,
                        true, item.dayIndex
                    )
                }
            }

        }
    }

    /**
     * Shows the animated state. The static image is hidden, and the Lottie view is loaded from the
     * asset path lottieJson, with its images taken from imageFolder, then played in a loop. Its
     * label branch matches setRedItem except for the white colour of the day text.
     */
    private fun setLottie(
        holder: BaseViewHolder,
        lottieJson: String,
        imageFolder: String,
        bgDrawable: Int,
        isOpened: Boolean?,
        dayIndex: Int
    ) {
        Log.e("wey", "当前位置 ${holder.layoutPosition}")
        val imgRed = holder.getView<ImageView>(R.id.img_red_status)
        imgRed.visibility = View.GONE
        val lottieView = holder.getView<LottieAnimationView>(R.id.lottie_red_package)
        lottieView.visibility = View.VISIBLE
        lottieView.setAnimation(lottieJson)
        lottieView.imageAssetsFolder = imageFolder
        lottieView.repeatCount = ValueAnimator.INFINITE//动画无限循环
        lottieView.playAnimation()
        val ivRedBg = holder.getView<ImageView>(R.id.iv_red_bg)
        ivRedBg.setImageDrawable(ContextCompat.getDrawable(ivRedBg.context, bgDrawable))
        val tvDayIndex = holder.getView<TextView>(R.id.tv_day_index_get_247)
        // When opened, the label is the fixed already_award text in color_FDC784. Otherwise it is
        // the day_index string filled by stringFormat with the day number, so dayIndex 3 passes
        // "3".
        if (isOpened == true) {
            tvDayIndex.text = tvDayIndex.context.resources.getString(R.string.already_award)
            //设置颜色
            tvDayIndex.setTextColor(
                ContextCompat.getColor(
                    tvDayIndex.context,
                    R.color.color_FDC784
                )
            )
        } else {
            Log.e("wey", " adapter index: $dayIndex")
            tvDayIndex.text = stringFormat(
                tvDayIndex.context.resources.getString(R.string.day_index),
                dayIndex.toString()
            )
            //设置颜色
            tvDayIndex.setTextColor(
                ContextCompat.getColor(
                    tvDayIndex.context,
                    R.color.white
                )
            )
        }

    }

    /**
     * Shows the static state by hiding the Lottie view and showing img_red_status, whose drawable
     * is set last from redDrawable. Unlike setLottie, it colours the unopened day label
     * color_C29257.
     */
    private fun setRedItem(
        holder: BaseViewHolder,
        itemBackGround: Int,
        redDrawable: Int,
        isOpened: Boolean?,
        dayIndex: Int
    ) {

        Log.e("wey", "当前位置 ${holder.layoutPosition}")
        val lottieRed = holder.getView<LottieAnimationView>(R.id.lottie_red_package)
        lottieRed.visibility = View.GONE
        val imgRed = holder.getView<ImageView>(R.id.img_red_status)
        imgRed.visibility = View.VISIBLE
        val ivRedBg = holder.getView<ImageView>(R.id.iv_red_bg)
        ivRedBg.setImageDrawable(ContextCompat.getDrawable(ivRedBg.context, itemBackGround))
        val tvDayIndex = holder.getView<TextView>(R.id.tv_day_index_get_247)
        if (isOpened == true) {
            tvDayIndex.text = tvDayIndex.context.resources.getString(R.string.already_award)

            //设置颜色
            tvDayIndex.setTextColor(
                ContextCompat.getColor(
                    tvDayIndex.context,
                    R.color.color_FDC784
                )
            )
        } else {
            Log.e("wey", " adapter index: $dayIndex")
            tvDayIndex.text = stringFormat(
                tvDayIndex.context.resources.getString(R.string.day_index),
                dayIndex.toString()
            )
            //设置颜色
            tvDayIndex.setTextColor(
                ContextCompat.getColor(
                    tvDayIndex.context,
                    R.color.color_C29257
                )
            )

            tvDayIndex.setTextColor(
                ContextCompat.getColor(
                    tvDayIndex.context,
                    R.color.color_C29257
                )
            )
        }


        // Runs for both label branches, so the icon always matches the redDrawable that convert
        // chose.
        imgRed.setImageDrawable(ContextCompat.getDrawable(imgRed.context, redDrawable))
    }

    /**
     * Replaces this field and the base adapter's list with the same list, and redraws the view.
     */
    fun setAllRedPackageBean(redPackageBeanList: MutableList<RedPackageBean>) {
        // Without reassigning the field, the helpers below would keep editing the old list while
        // the adapter shows the new one.
        this.redData = redPackageBeanList
        setNewInstance(redPackageBeanList)
    }

    /**
     * Writes into the shared list at index, which must lie within 0 until size or an
     * IndexOutOfBoundsException is thrown. Only the list changes, and a cell shows the new bean
     * when that position is bound again.
     */
    fun setRedPackageData(index: Int, redBean: RedPackageBean) {
        this.redData[index] = redBean
    }

    /**
     * Appends to the shared list, so the new day takes the last position.
     */
    fun addRedPackageData(redBean: RedPackageBean) {
        this.redData.add(redBean)
    }

    /**
     * Removes the first element equal to redBean under data-class equality on all three fields. If
     * none matches, the list is unchanged.
     */
    fun removeRedPackageData(redBean: RedPackageBean) {
        this.redData.remove(redBean)
    }


}
