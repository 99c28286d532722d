/*
 * Lets the user pick a nearby place and returns it to the caller. The screen is a paged list whose
 * rows come from a POI search run by the view model. No search runs until updataLocationInfo
 * supplies a location; that call also enables the search button and runs the first query. Each
 * query reads the keyword box. Tapping a row packs its coordinates and the location's province,
 * city and district into a GeoPointInfo, returns it as the RESULT_OK extra "bean", and closes the
 * screen.
 */
package com.android.gajipro.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.PoiItem
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.dynamic.GeoPointInfo
import com.android.baselibrary.utils.StatusBarUtil
import com.android.gajipro.R
import com.android.gajipro.adapter.AddressAdapter
import com.android.gajipro.view.ISrouchAddressView
import com.android.gajipro.vm.SrouchAddressViewModel
import com.android.gajipro.vm.i.ISrouchAddressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SrouchAddressActitvty : KQListActivity<ISrouchAddressViewModel, PoiItem>(),
    ISrouchAddressView<PoiItem> {
    /**
     * Becomes true only in updataLocationInfo; until then, taps on the right title do nothing.
     */
    var islocation = false
    /**
     * The most recent location; it is passed to every search and fills the region fields of the
     * result.
     */
    var amapLocation: AMapLocation? = null
    private var adapter: AddressAdapter? = null
    /**
     * Returns false so no list request starts when the screen opens; the first search starts from
     * updataLocationInfo once a location exists.
     */
    override fun isstartRequestData() = false
    override fun createViewModel() = SrouchAddressViewModel(this)
    override fun initView(savedInstanceState: Bundle?) {
        // The toolbar and status bar are set up before super.initView builds the rest of the
        // screen.
        initviewToolar()
        super.initView(savedInstanceState)
        viewModel!!.getAddress()

    }

    override fun initListener() {
        // throttleFirst lets one tap through per JITTER_SPACING_TIME seconds and drops the rest,
        // so a double tap does not start two searches.
        addDisposable(
            RxView.clicks(findViewById<TextView>(R.id.title_rightTv)).throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
                .subscribe {
                    if (islocation) {
                        getNewDataFromNet()
                    }
                }
        )
        addDisposable(
            RxView.clicks(findViewById<ImageView>(R.id.title_back)).throttleFirst(
                BaseActivity.JITTER_SPACING_TIME,
                TimeUnit.SECONDS
            )
                .subscribe {
                    finish()
                }
        )
    }

    override fun getBodyLayoutId() = R.layout.dynamic_activity_srouch_address
    override fun showToolbar() = false
    private fun initviewToolar() {
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.sourch_toolbar))
        setSupportActionBar(findViewById(R.id.sourch_toolbar)) //为Activity设置Toolbar

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(leftIcon)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(true)
        }

    }
    override fun getAdapter(): BaseQuickAdapter<PoiItem, BaseViewHolder> {
        // Each call makes a new adapter with an empty list, and the field keeps the latest one.
        adapter=AddressAdapter(R.layout.dynamic_address_item, ArrayList())
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PoiItem
            val info = GeoPointInfo()
            info.latitude = item.latLonPoint.latitude
            info.longitude = item.latLonPoint.longitude
            // Joins the district and the POI title, e.g. district Haidian and title Library give
            // Haidian·Library; with no location, the prefix is the text null.
            info.address = amapLocation?.district + "·" + item.title
            info.prov = amapLocation?.province
            info.city = amapLocation?.city
            info.town = amapLocation?.district
            val intent = Intent()
            intent.putExtra("bean", info)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        return adapter as AddressAdapter
    }

    override fun updataLocationInfo(amapLocation: AMapLocation) {
        findViewById<TextView>(R.id.tv_address).text = amapLocation.city
        this.amapLocation = amapLocation
        islocation = true
        // Starts a search at once with the new location.
        getNewDataFromNet()
    }

    override fun requestNetData(pages: Int, isLoadMore: Boolean) {
        viewModel?.apply {
            // The keyword is read and trimmed on every call, so later pages use whatever the box
            // holds at that moment.
            statrPoiSourch(findViewById<EditText>(R.id.ev_sourch).text.toString().trim(), amapLocation, pages, isLoadMore)
        }
    }

}
