/*
 * Lists circle types and, for the chosen type, the circles in it. initView wires both adapters and
 * asks the view model for the types. The view model answers through the ICircleLinkView callbacks
 * returnType, returncircleList and changeData. A join button toggles membership after a login
 * check. Tapping a circle opens its detail screen with request code 600 and remembers the row in
 * posi. onActivityResult then writes the returned circle back into that row.
 */
package com.android.gajipro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.circle.CircleType
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.gajipro.R
import com.android.gajipro.adapter.LinkCircleAdapter
import com.android.gajipro.adapter.LinkTypeAdapter
import com.android.gajipro.view.ICircleLinkView
import com.android.gajipro.vm.CircleLinkViewModel
import com.android.gajipro.vm.i.ICircleLinkViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import kotlinx.android.synthetic.main.activity_circle_link.*

class CircleLinkActivity :TSActivity<ICircleLinkViewModel>(),ICircleLinkView{
    // Holds the type rows; each CircleType carries an ischeck flag that marks the selected one.
    internal lateinit var linktypeAdapter:LinkTypeAdapter;
    private lateinit var circleAdapter:LinkCircleAdapter;
    // Row index of the last circle tapped. It stays -1 until a tap, which makes onActivityResult
    // skip the update.
    internal var posi=-1;
    override fun initView(savedInstanceState: Bundle?) {
        type_list.layoutManager = LinearLayoutManager(this)
        linktypeAdapter = LinkTypeAdapter(R.layout.link_type_item, arrayListOf())
        // Tapping a type requests that type's circles, then moves the check mark to it.
        linktypeAdapter?.setOnItemClickListener { adapter, view, position ->
            var type = adapter.getItem(position) as CircleType
            viewModel?.getCircleList(type.id)
            // ischeck ends true only for ids equal to the tapped id, ignoring case. Example: with
            // types "1", "2", "3", tapping "3" leaves only the third checked. notifyDataSetChanged
            // then redraws every row.
            for(ty in linktypeAdapter.data){
                ty.ischeck = StringUtils.equalsIgnoreCase(ty.id,type.id)
            }
            adapter.notifyDataSetChanged()
        }
        type_list.adapter = linktypeAdapter
        circle_list.layoutManager = LinearLayoutManager(this)
        circleAdapter = LinkCircleAdapter(R.layout.link_circle_item, arrayListOf())
        // Registering tv_join is what lets onItemChildClick receive taps on that button.
        circleAdapter.addChildClickViewIds(R.id.tv_join)
        circleAdapter?.setOnItemClickListener { adapter, view, position ->
            posi = position;
            var circle = adapter.getItem(position) as CircleInfo
            // Request code 600 here is the one onActivityResult matches. The circle_id is sent as
            // "cate_id".
            ARouter.getInstance().build("/circledatail/aty")
                .withString("cate_id",circle.circle_id).navigation(this,600)

        }
        circleAdapter?.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Reads the UISLOGIN flag from shared preferences, defaulting to false. A guest is
                // sent to the login route and nothing else happens.
                val isLogin = SpUtils.get<Any, Boolean>(
                    this@CircleLinkActivity,
                    "UISLOGIN",
                    false
                )
                if(!isLogin){
                    ARouter.getInstance().build("/user/login/aty").navigation()
                    return
                }
                var bean = adapter.getItem(position) as CircleInfo
                when (view.id) {
                    R.id.tv_join -> {
                        // A null is_join or any value other than 1 counts as not joined and calls
                        // joinCircle. Only is_join == 1 calls exitCircle. Example: is_join 0
                        // joins.
                        if(bean.is_join==null||bean.is_join!=1){
                            viewModel?.joinCircle(bean,position)
                        }else{
                            viewModel?.exitCircle(bean,position)
                        }
                    }
                }
            }
        })
        circle_list.adapter = circleAdapter
        // Types are requested once here. The circle list starts empty and fills only when
        // returncircleList is called.
        viewModel?.getCircleType()
    }
    override fun createViewModel(): IBaseViewModel {
        // Passes this activity as the ICircleLinkView that receives the view model's results.
        return CircleLinkViewModel(this);
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_circle_link
    }

    override fun setCenterTitle(): String? {
        return "热门圈子"
    }

    override fun returnType(data: MutableList<CircleType>) {
        // setNewData replaces the whole type list rather than appending to it.
        linktypeAdapter.setNewData(data);
    }

    override fun returncircleList(data: MutableList<CircleInfo>) {
        circleAdapter.setNewData(data);
    }

    override fun changeData(bean: CircleInfo, position: Int) {
        // Replaces only the row at the position that was passed to joinCircle or exitCircle,
        // leaving the other rows as they are.
        circleAdapter.setData(position, bean);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 600 with a non-null result and a recorded tap. The "bean" extra
        // then replaces the row at posi.
        if(requestCode==600){
            if(data!=null){
                if(posi != -1){
                    val bean = data.getSerializableExtra("bean") as CircleInfo;
                    circleAdapter.setData(posi, bean);
                }
            }
        }
    }
}
