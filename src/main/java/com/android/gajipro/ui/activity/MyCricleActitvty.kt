/*
 * Shows the user's circles through KQListActivity's list screen, with a custom empty layout whose
 * button opens the circle-join screen. getAdapter builds a MyCirleAdapter, keeps it in a field,
 * and wires row taps to the circle detail screen and the exit button to a confirmation dialog.
 * Confirming passes the item and its position to viewModel.exitCircle, and the deleteSucc view
 * callback later removes the row at that position from the same adapter.
 */
package com.android.gajipro.ui.activity

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.MyCirleAdapter
import com.android.gajipro.view.IMyCricleView
import com.android.gajipro.vm.MyCricleViewModel
import com.android.gajipro.vm.i.IMyCricleViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyCricleActitvty : KQListActivity<IMyCricleViewModel, CircleInfo>(), IMyCricleView<CircleInfo> {
    override fun createViewModel(): IBaseViewModel {
        return MyCricleViewModel(this)
    }

    override fun getEmptyView(): Int {
        return R.layout.circle_empty_view
    }

    override fun setBtnEmptyText(): String {
        return "加入圈子"
    }

    override fun setBtnEmptyClick() {
        ARouter.getInstance().build("/CircleLink/aty").navigation()
    }

    override fun setCenterTitle(): String {
        return "我的圈子"
    }

    override fun showToolBarDivider(): Boolean {
        return true
    }

    /**
     * Each call creates a new adapter and overwrites the field, so deleteSucc always acts on the
     * most recent one.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        adapter = MyCirleAdapter(R.layout.user_mycircle_item, java.util.ArrayList())
        // Registering tv_exit is what makes the child-click listener fire for taps on it.
        adapter?.addChildClickViewIds(R.id.tv_exit)
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CircleInfo?
                if (view.id == R.id.tv_exit) {
                    CommomDialog(this@MyCricleActitvty, R.style.dialog, "确定退出《${item?.name}》圈子么？",
                            object : CommomDialog.OnCloseListener {
                                override fun onClick(dialog: Dialog, confirm: Boolean) {
                                    if (confirm) {
                                        // The position is passed along so that the later
                                        // deleteSucc call targets this same row; the dialog is
                                        // dismissed here only on confirm.
                                        viewModel?.exitCircle(item, position)
                                        dialog.dismiss()
                                    }
                                }
                            }).setTitle("提示").show()

                }
            }

        })
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CircleInfo?
                ARouter.getInstance().build("/circledatail/aty").withString("cate_id", item?.circle_id).navigation()
            }
        })
        return adapter as MyCirleAdapter
    }

    override fun setListBackColor(): Int {
        return R.color.bg_write
    }

    /**
     * Stays null until getAdapter runs, and deleteSucc does nothing before then.
     */
    private var adapter: MyCirleAdapter? = null
    override fun deleteSucc(position: Int) {
        adapter?.run {
            // Removes the row at position, which has to still be the index of the circle that was
            // exited.
            remove(position)
        }
    }
}
