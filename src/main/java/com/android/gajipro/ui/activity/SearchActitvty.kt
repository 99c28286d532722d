/*
 * Hosts a two-tab search screen whose titles and fragments come from the base view-pager activity,
 * and turns the text typed in ev_sourch into a local broadcast with action
 * "com.android.user.search" and the keyword under "parms". Searching starts either from a click on
 * title_rightTv or from an editor action on the input, and both paths send the same intent. The
 * base class's own toolbar is hidden, and the layout's sourch_toolbar is padded below an immersive
 * status bar instead.
 */
package com.android.gajipro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.BaseViewPagerActivity
import com.android.baselibrary.utils.StatusBarUtil
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.ui.fragment.SourchCircleFragment
import com.android.gajipro.ui.fragment.SourchUserFragment
import com.android.gajipro.view.ISearchView
import com.android.gajipro.vm.SearchViewModel
import com.android.gajipro.vm.i.ISearchViewModel
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.user_sourch_activity.*

import java.util.concurrent.TimeUnit

class SearchActitvty: BaseViewPagerActivity<ISearchViewModel>(),ISearchView {
    override fun createViewModel(): IBaseViewModel? {
        return SearchViewModel(this)
    }
    override fun getTitleList(): ArrayList<String> {
        // The list is built only once and later calls return the same instance, so the titles are
        // never added twice; the title order must match the fragment order in getFragmentList by
        // index.
        if (titleDatas==null) {
            titleDatas  = ArrayList()
            titleDatas.add("用户")
            titleDatas.add("圈子")
        }
        return titleDatas
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The status bar and toolbar padding are set up before the base class's own view setup
        // runs.
        initviewToolar()
        super.initView(savedInstanceState)

    }


    override fun showToolbar(): Boolean {
        return false
    }

    private fun initviewToolar() {

        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this,sourch_toolbar)
        StatusBarUtil.setStatusBarMode(this,true)
    }

    override fun getFragmentList(): ArrayList<Fragment> {
        // Each call builds a fresh list with new fragment instances, user search first and circle
        // search second.
        var datas = ArrayList<Fragment>()
        datas.add(SourchUserFragment())
        datas.add(SourchCircleFragment())
        return datas
    }

    override fun initListener() {
        // throttleFirst drops any further click that arrives within JITTER_SPACING_TIME seconds of
        // the last accepted one, so a double tap finishes the activity only once.
        addDisposable(RxView.clicks(title_back)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe{
                    finish()
                })
        addDisposable(RxView.clicks(icon_del)
                .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
                .subscribe {
                    ev_sourch.setText("")
                })
        addDisposable(RxView.clicks(title_rightTv)
            .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
            .subscribe {
                // Only surrounding whitespace is trimmed, so empty input is still broadcast as an
                // empty keyword.
                var keyword = ev_sourch.text.toString().trim()
                var intent = Intent("com.android.user.search")
                intent.putExtra("parms",keyword)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            })

        // The action id and key event are not checked, so any editor action searches; the lambda's
        // result is the Boolean returned by hideSoftInputFromWindow, which reports the event as
        // handled.
        ev_sourch.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
            var keyword = ev_sourch.text.toString().trim()
            var intent = Intent("com.android.user.search")
            intent.putExtra("parms",keyword)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

            var manager = getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(ev_sourch.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        })

    }

    override fun getBodyLayoutId(): Int {
        return R.layout.user_sourch_activity
    }
}
