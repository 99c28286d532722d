/*
 * Shows a list screen of system messages, titled 系统消息, with a view model created with this
 * activity; tapping an item's immutip_tv view opens the /mydynamic/aty route through ARouter.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.notice.SystemMsgInfo
import com.android.gajipro.R
import com.android.gajipro.adapter.SystemMsgAdapter
import com.android.gajipro.view.ISystemMsgView
import com.android.gajipro.vm.SystemMsgViewModel
import com.android.gajipro.vm.i.ISystemMsgViewModel
import com.chad.library.adapter.base.BaseQuickAdapter

class SystemMsgActivity : KQListActivity<ISystemMsgViewModel, SystemMsgInfo>(), ISystemMsgView<SystemMsgInfo> {
    private lateinit var systemAdapter: SystemMsgAdapter
    override fun createViewModel() = SystemMsgViewModel(this)
    override fun setCenterTitle() = "系统消息"
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter starts with an empty list and is kept in the field.
        systemAdapter = SystemMsgAdapter(ArrayList())
        // Registering this id is needed for the child click listener below to fire for that view.
        systemAdapter.addChildClickViewIds(R.id.immutip_tv)
        systemAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.immutip_tv) {
                ARouter.getInstance().build("/mydynamic/aty").navigation()
            }
        }
        return systemAdapter
    }


}
