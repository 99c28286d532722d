/*
 * Screen for reporting a dynamic post. Picking a radio option copies its label into ev_report, the
 * first option is checked by default, and submit passes dynamic_id and the ev_report text to the
 * view model.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.widget.RadioButton

import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.view.IReportDynamicView
import com.android.gajipro.vm.ReportDynamicViewModel
import com.android.gajipro.vm.i.IReportDynamicViewModel
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_report_dynamic.*

import java.util.concurrent.TimeUnit

/***
 * 文件描述:    举报动态
 *
 *
 */
class ReportDynamicActivity : TSActivity<IReportDynamicViewModel>(), IReportDynamicView {

    @JvmField
    var dynamic_id: String? = null

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_report_dynamic;
    }

    override fun createViewModel(): IBaseViewModel? {
        return ReportDynamicViewModel(this)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initListener() {
        // Registered before check1 is checked, so the default choice also fills ev_report.
        radio_group.setOnCheckedChangeListener { _, checkedId ->
            ev_report.setText(findViewById<RadioButton>(checkedId).text.toString())
        }

        //默认选中第一个
        findViewById<RadioButton>(R.id.check1).isChecked = true;

        //提交
        addDisposable(RxView.clicks(btn_sumit!!).throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS).subscribe {
            // If there is no view model, the tap does nothing.
            viewModel?.run {
                reportDynamic(dynamic_id, ev_report.text.toString())
            }
        })
    }


    override fun setCenterTitle(): String {
        return "举报动态"
    }
}
