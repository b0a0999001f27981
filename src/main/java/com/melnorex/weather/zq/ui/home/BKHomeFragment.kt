/*
 * Home screen that shows one weather page per selected city in a swipeable pager, with a toolbar
 * title naming the current city and a dot indicator. The cities list is the shared state: the
 * adapter, the title and the indicator all read it, and it is reloaded from
 * BKCityUtils.getSelectCitys after a location update or an EventBus message. initView registers
 * with EventBus and onDestroy unregisters. Each reload calls notifyDataSetChanged, which rebuilds
 * the pages, and then resets the title and the indicator.
 */
package com.melnorex.weather.zq.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.app.BKMyApplication
import com.melnorex.weather.zq.bean.BKAdressManagerBean
import com.melnorex.weather.zq.bean.BKMessageEvent
import com.melnorex.weather.zq.ui.adress.BKCityManagerActivity
import com.melnorex.weather.zq.ui.base.BaseFragment
import com.melnorex.weather.zq.util.BKCityUtils
import com.melnorex.weather.zq.util.BKLocationUtils
import com.melnorex.weather.zq.util.BKRxUtils
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.view.BKCustomViewPager
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 首页
 */
class BKHomeFragment : BaseFragment() {
    /**
     * Set true when hidden(true) hides the toolbar and locks swiping. It can also be set through
     * setTop and is read through isTop().
     */
    private var isTop = false
    /**
     * Last page reported by onPageSelected. toCityManager uses it to pick the city it marks. It is
     * not reset when the list reloads.
     */
    private var mPosition: Int = 0
    /**
     * Holds the selected cities and backs the adapter count, the page contents, the title and the
     * indicator visibility. Each reload replaces the whole list.
     */
    private var cities: List<BKAdressManagerBean>? = null
    private lateinit var viewpagerAdapter: MyViewPagerAdapter// 自定义PagerAdapter
    /**
     * Masking with 0x00FFFFFF clears the alpha byte so change() can OR in its own. For example,
     * 0xFF336699 becomes 0x00336699.
     */
    private var color: Int =
        ContextCompat.getColor(BKMyApplication.instance.getContext(), 2131099722) and 0x00FFFFFF

    override fun setLayoutResId(): Int {
        return 2131492928
    }

    /**
     * The adapter must be set on the pager before the indicator is bound to it with setViewPager,
     * so the indicator sees the page count.
     */
    override fun initView() {
        //注册事件
        EventBus.getDefault().register(this)
        cities = BKCityUtils.getSelectCitys()
        BKStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.toolbar))
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<BKCustomViewPager>(R.id.viewpager).adapter = viewpagerAdapter
        requireView().findViewById<CircleIndicator>(R.id.indicator).setViewPager(requireView().findViewById<BKCustomViewPager>(R.id.viewpager))
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no cities, the error layout is shown, the app name becomes the title and no
        // location is requested. Otherwise the title uses the first city's district, then its
        // city, then its province, taking the first that is not empty.
        if (cities!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                getString(R.string.app_name) ?: ""
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            // Keeps one page on each side of the current page alive.
            requireView().findViewById<BKCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district else if (!TextUtils.isEmpty(
                        cities!![0].city
                    )
                ) cities!![0].city else cities!![0].province ?: ""
            requestLocation()
        }

        // Lets the indicator redraw its dots whenever notifyDataSetChanged changes the page count.
        viewpagerAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)

        requireView().findViewById<BKCustomViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Records the position and retitles with the same district, city and province
            // fallback. It then posts the city's id with "up" so EventBus subscribers can react to
            // the page switch.
            override fun onPageSelected(position: Int) {
                mPosition = position
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                    (if (!TextUtils.isEmpty(cities!![position].district)) cities!![position].district else if (!TextUtils.isEmpty(
                            cities!![position].city
                        )
                    ) cities!![position].city else cities!![position].province ?: "")
                EventBus.getDefault().post(BKMessageEvent(cities!![position].cityId, "up"))
            }
        })
        //城市管理
        BKRxUtils.doubleClick(requireView().findViewById(R.id.ivHomeAddAddress), object : BKRxUtils.OnEvent {
            // Both the add-address icon and the address row open the city manager through
            // toCityManager.
            override fun onEventClick() {
                toCityManager()
            }
        })
        //切换
        BKRxUtils.doubleClick(requireView().findViewById(R.id.llAddress), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
    }


    /**
     * 颜色渐变
     *
     * @param changeHeight 颜色变化高度
     * @param scrollY       滑动高度
     */
    fun change(changeHeight: Int, scrollY: Int) {
        // Height is min(changeHeight, scrollY), and alpha scales it to 0..255. With changeHeight
        // 200 and scrollY 100, alpha is 255*100/200 = 127; any scrollY of 200 or more gives 255.
        // changeHeight must not be zero, because integer division by zero throws
        // ArithmeticException.
        val min = Math.min(changeHeight, scrollY)
        val height = if (min > changeHeight) changeHeight else min
        val alpha = 255 * height / changeHeight
        //设置Toolbar的颜色和透明度
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(alpha shl 24 or color)
    }

    /**
     * Returns the base RGB that change() combines with its computed alpha.
     */
    fun getColor(): Int {
        return color
    }

    /**
     * Replaces the base color. Any alpha bits in the value are ORed into the alpha byte that
     * change() produces.
     */
    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Sets the toolbar to a fixed color resource without computing any alpha. onEvent applies the
     * same resource after jumping to a selected city.
     */
    fun setTrans() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(2131099891))
    }

    //隐藏
    fun hidden(flag: Boolean) {
        // true hides the toolbar and disables paging via setScroll(false); false restores both.
        if (flag) {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            isTop = true
            requireView().findViewById<BKCustomViewPager>(R.id.viewpager).setScroll(false)
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            requireView().findViewById<BKCustomViewPager>(R.id.viewpager).setScroll(true)
            isTop = false
        }
    }

    fun setTop(top: Boolean) {
        isTop = top
    }

    fun isTop(): Boolean {
        return isTop
    }

    /**
     * Intentionally empty; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * The observer must be set before startLocation so the result is caught. The callback casts
     * the observable back to BKLocationUtils and acts only when state is 1. It reloads only when
     * updateLocation returns 1, and then jumps to page 0.
     */
    private fun requestLocation() {
        BKLocationUtils.getInstance().setObserver(object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                val city = (observable as BKLocationUtils).city

                if (city.state != null && city.state == 1) {
                    //更新定位城市
                    val code = BKCityUtils.updateLocation(city)
                    if (code == 1) {
                        cities = ArrayList()
                        cities = BKCityUtils.getSelectCitys()
                        // Because getItemPosition returns POSITION_NONE, this call rebuilds every
                        // page from the reloaded list.
                        viewpagerAdapter.notifyDataSetChanged()
                        requireView().findViewById<BKCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                        requireView().findViewById<BKCustomViewPager>(R.id.viewpager).currentItem = 0
                        requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                            if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district else if (!TextUtils.isEmpty(
                                    cities!![0].city
                                )
                            ) cities!![0].city else cities!![0].province
                                ?: ""
                        setIndicatorVisibility()
                    }
                }
            }

        })
        BKLocationUtils.getInstance().startLocation()
    }

    /**
     * 显示指示器
     **/
    private fun setIndicatorVisibility() {
        // Hides the error layout when at least one city exists; it never shows it again. The
        // indicator appears only for two or more cities.
        if (cities!!.size > 0) requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        if (cities!!.size == 0 || cities!!.size == 1)
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.GONE
        else
            requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.VISIBLE
    }

    //城市管理
    private fun toCityManager() {
        // The bounds check stops a stale mPosition from indexing past a shorter list. The current
        // city is marked with updateCityBean(..., true) before BKCityManagerActivity opens.
        if (cities != null) {
            if (cities!!.size > mPosition) {
                BKCityUtils.updateCityBean(cities!![mPosition], true)
            }
        }
        startActivity(Intent(activity!!, BKCityManagerActivity::class.java))
    }

    /**
     * Runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BKMessageEvent) {
        when (event.message) {
            "city_select" -> {//添加城市回调
                // Message sent after a city is added. The page whose cityId equals code becomes
                // current without animation; p stays 0 if none matches. For example, with [A, B,
                // C] and code equal to B's id, p is 1 and the title shows B.
                val code = event.code
                Log.i("HomeFragment", "===$code")
                cities = ArrayList()
                cities = BKCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<BKCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                var p: Int = 0
                for (city in cities!!) {
                    if (city.cityId == code) {
                        p = cities!!.indexOf(city)
                        requireView().findViewById<BKCustomViewPager>(R.id.viewpager).setCurrentItem(p, false)
                        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(2131099891))
                        Log.i("HomeFragment", "===to${cities!!.indexOf(city)}")
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                    if (!TextUtils.isEmpty(cities!![p].district)) cities!![p].district else if (!TextUtils.isEmpty(
                            cities!![p].city
                        )
                    ) cities!![p].city else cities!![p].province ?: ""
                setIndicatorVisibility()
            }
            "city_select_change" -> {//城市位置变换
                // Message sent after cities are reordered. The list reloads and the pager returns
                // to page 0.
                Log.i("HomeFragment", "===city_select_change")
                cities = ArrayList()
                cities = BKCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<BKCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                requireView().findViewById<BKCustomViewPager>(R.id.viewpager).currentItem = 0
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text =
                    if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district else if (!TextUtils.isEmpty(
                            cities!![0].city
                        )
                    ) cities!![0].city else cities!![0].province ?: ""
                setIndicatorVisibility()
            }
        }
    }

    /**
     * Pairs with the register call in initView, so events stop reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解注册事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * Creates one BKHomeCityWeatherFragment per city, passing the city and its isDefault flag. It
     * reads the cities field on every call, so the count and pages follow each reassignment.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return BKHomeCityWeatherFragment.getInstance(BKHomeCityWeatherFragment.TYPE_DEFAULT, cities!![position].isDefault, cities!![position])
        }

        override fun getCount(): Int = cities!!.size


        /**
         * Marks every existing page as stale on notifyDataSetChanged. Without this, reordered or
         * replaced cities would keep showing their old fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }
}
