/*
 * Binds each saved city to a row showing its most specific name, its stored weather range, its
 * location and default marks, and an icon from its provider; edit mode adds delete and set-default
 * buttons. isEdit only sets the flag, so rows change only once the owner rebinds them.
 */
package com.melnorex.weather.zq.ui.adress

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.util.BKWeatherTools

/** Rows of the city manager; in edit mode each row shows its delete and set-default buttons. */
class BKCityManagerAdapter : BaseQuickAdapter<BKAdressManagerBean, BaseViewHolder>(R.layout.bk_item_city_manager) {
    var edit = false

    init {
        // Clicks on these views, including the whole row, go to the owner's child click listener.
        addChildClickViewIds(R.id.iv_adress_manager_delete, R.id.iv_adress_manager_default, R.id.ll_city_manager_item)
    }

    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    override fun convert(holder: BaseViewHolder, item: BKAdressManagerBean) {
        // The name falls back from district to city to province, skipping null or empty values: a
        // row with district "" shows its city.
        holder.setText(R.id.tv_city_name, item.district?.takeIf { it.isNotEmpty() } ?: item.city?.takeIf { it.isNotEmpty() } ?: item.province)
            .setText(R.id.tv_city_weather, item.weatherRange ?: "")
            .setGone(R.id.iv_city_location, !item.isLocation)
            .setGone(R.id.tv_city_default, !item.isDefault)
            .setGone(R.id.iv_adress_manager_delete, !edit)
            .setGone(R.id.iv_adress_manager_default, !edit)
        // The default button is marked selected only for the current default city.
        holder.getView<View>(R.id.iv_adress_manager_default).isSelected = item.isDefault
        // The page saves its provider (type 1 hf, 2 moji) and that provider's weather code.
        when (item.type) {
            // Any other type, such as the default 0 of a newly added city, clears the icon so a
            // recycled row shows no stale one.
            1 -> holder.setImageResource(R.id.iv_city_weather, BKWeatherTools.getHFWeatherIcon(item.iconId))
            2 -> holder.setImageResource(R.id.iv_city_weather, BKWeatherTools.getMojiWeatherIcon(item.iconId))
            else -> holder.setImageDrawable(R.id.iv_city_weather, null)
        }
    }
}
