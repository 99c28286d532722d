/*
 * Lets the user pick a circle and returns it to the calling screen as an activity result. initView
 * sets up a list of circle types and a list of circles, then asks the view model for the types.
 * The view model answers through returnType and returncircleList, each of which replaces its
 * list's contents. Tapping a type requests that type's circles, and tapping join returns the
 * chosen circle once a login check passes.
 */
package com.android.gajipro.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.circle.CircleType
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.LinkTypeAdapter
import com.android.gajipro.adapter.SelectCircleAdapter
import com.android.gajipro.view.ICircleMoreView
import com.android.gajipro.vm.CircleMoreViewModel
import com.android.gajipro.vm.i.ICircleMoreViewModel

import kotlinx.android.synthetic.main.circle_activity_circle_more.*

class SelectCircleActitvty : TSActivity<ICircleMoreViewModel>(), ICircleMoreView {
    override fun createViewModel(): IBaseViewModel? {
        return CircleMoreViewModel(this)
    }

    private lateinit var circleAdapter: SelectCircleAdapter
    private lateinit var linktypeAdapter: LinkTypeAdapter
    override fun initView(savedInstanceState: Bundle?) {

        type_list.layoutManager = LinearLayoutManager(this)
        linktypeAdapter = LinkTypeAdapter(R.layout.link_type_item, ArrayList())
        // A tap marks only the type whose id matches the tapped one, compared without regard to
        // case, and then redraws the whole list; the circles arrive later through
        // returncircleList.
        linktypeAdapter.setOnItemClickListener { adapter, view, position ->
            var data = adapter.getItem(position) as CircleType
            viewModel?.getCircleList(data.id)

            for (type in linktypeAdapter.data) {
                type.ischeck= StringUtils.equalsIgnoreCase(type.id,data.id)
            }
            adapter.notifyDataSetChanged()
        }
        type_list.adapter = linktypeAdapter

        circle_list.layoutManager = LinearLayoutManager(this)
        circleAdapter = SelectCircleAdapter(R.layout.select_circle_item, ArrayList())

        // The join button has to be registered here, or the child click listener never fires for
        // it.
        circleAdapter.addChildClickViewIds(R.id.tv_join)
        circleAdapter.setOnItemChildClickListener { adapter, view, position ->
            var islogin = SpUtils.get(this,"UISLOGIN", false) as Boolean
           if (!islogin)
           {
               ARouter.getInstance().build("/user/login/aty")
                       .navigation();
              return@setOnItemChildClickListener
           }
           var data = adapter.getItem(position) as CircleInfo
            if (view.id==R.id.tv_join )
            {
               // The caller receives the tapped CircleInfo under the "bean" extra with RESULT_OK,
               // and then this screen closes.
               var intent= Intent()
                intent.putExtra("bean",data)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
        circle_list.adapter = circleAdapter
        // The types are requested only after both adapters exist, because returnType fills
        // linktypeAdapter.
        viewModel?.getCircleType()
    }

    override fun returnType(data: MutableList<CircleType>) {
        linktypeAdapter.setNewData(data)
    }

    override fun returncircleList(data: MutableList<CircleInfo>) {
        circleAdapter.setNewData(data)
    }

    override fun showToolBarDivider(): Boolean {
        return true
    }

    override fun setCenterTitle(): String? {
        return "选择圈子"
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.circle_activity_circle_more
    }

}
