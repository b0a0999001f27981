/*
 * Lists six-digit area codes from BKCityUtils.cityData, where a code ending in 0000 is a province
 * and one ending in 00 is a city. Tapping a code that has children drills one level down. A leaf,
 * or any hit while a search is typed, is saved as a BKAdressManagerBean built from the names of
 * its province, city and district codes.
 */
package com.melnorex.weather.zq.ui.adress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.util.BKCityUtils
import com.melnorex.weather.zq.util.BKStatusBarUtil
import org.greenrobot.eventbus.EventBus

/**
 * Add a city: pick province → city → district from the app's city data, or search by name.
 * The picked city is saved, the home tab is told to show it ("city_select"), and when opened from
 * the city manager (type 1) the manager opens again.
 */
class BKCitySelectActivity : BaseActivity() {
    /**
     * 1 when the activity was opened from the city manager, which is reopened after a pick.
     */
    private var type = 0
    /**
     * Rows hold area codes, and each row shows that code's name from cityData.
     */
    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setText(android.R.id.text1, BKCityUtils.cityData[item])
        }
    }

    override fun setLayoutId() = R.layout.bk_activity_city_select

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        BKStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_select_top))
        findViewById<ImageButton>(R.id.ibn_select_back).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(R.id.recycler_select).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_select).adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> pick(adapter.data[position]) }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString().trim()
                // An empty query returns to the province list. Otherwise every non-province code
                // whose name contains the text is listed, so a match can list a city together with
                // its districts.
                if (key.isEmpty()) showLevel(0)
                else adapter.setList(BKCityUtils.cityData.filter { it.key % 10000 != 0 && it.value.contains(key) }.keys.toList())
            }
        })
        showLevel(0)
    }

    override fun initData() {
    }

    /** Shows the places under [parent] (0: the provinces). */
    private fun showLevel(parent: Int) {
        // The province level keeps codes ending in 0000. Under a province it keeps the cities
        // ending in 00: parent 440000 yields 440100 but not 440103. Under a city it keeps every
        // other code sharing the city's first four digits.
        val codes = BKCityUtils.cityData.keys.filter {
            when {
                parent == 0 -> it % 10000 == 0
                parent % 10000 == 0 -> it / 10000 == parent / 10000 && it % 100 == 0 && it != parent
                else -> it / 100 == parent / 100 && it != parent
            }
        }
        // The title is the parent's name, or the add-city string at the top level.
        findViewById<TextView>(R.id.tv_select_title).text = if (parent == 0) getString(R.string.bk_add_city) else BKCityUtils.cityData[parent]
        adapter.setList(codes)
    }

    private fun pick(code: Int) {
        // A code ending in 00 has children when any other code shares its first two digits
        // (province) or first four digits (city).
        val hasChildren = code % 100 == 0 && BKCityUtils.cityData.keys.any {
            it != code && if (code % 10000 == 0) it / 10000 == code / 10000 else it / 100 == code / 100
        }
        // While searching, a hit is saved even if it has children.
        if (hasChildren && findViewById<EditText>(R.id.et_search).text.isEmpty()) {
            showLevel(code)
            return
        }
        val data = BKCityUtils.cityData
        // For example, 440103 saves province data[440000], city data[440100] and district
        // data[440103]; 440100 saves no district; province 440000 uses its own name as both
        // province and city.
        BKCityUtils.addCity(
            BKAdressManagerBean(
                data[code / 10000 * 10000],
                if (code % 10000 != 0) data[code / 100 * 100] else data[code],
                if (code % 100 != 0) data[code] else null,
                code
            )
        )
        // The code goes out on EventBus as the city id so the home tab can show this city.
        EventBus.getDefault().post(BKMessageEvent(code, "city_select"))
        // Only the city-manager path reopens BKCityManagerActivity; the picker closes either way.
        if (type == 1) startActivity(Intent(this, BKCityManagerActivity::class.java))
        finish()
    }

    companion object {
        /**
         * type travels as the intent extra that initView reads.
         */
        fun show(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, BKCitySelectActivity::class.java).putExtra("type", type))
        }
    }
}
