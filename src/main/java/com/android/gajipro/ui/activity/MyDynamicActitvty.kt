/*
 * Shows the signed-in user's own posts as a list and turns taps on each row into navigation or
 * view-model requests. getAdapter builds the adapter, stores it in multiAdapter and attaches all
 * click handling. Row taps open the post's detail screen. Taps on the image, like, delete and
 * share views open an image preview, like or unlike the post, confirm a delete, or open the post's
 * circle. The view model reports results through deleteDynamic and changeDynamic, which edit
 * multiAdapter by row position.
 */
package com.android.gajipro.ui.activity

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListActivity
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.CommonBottonDialog
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.android.gajipro.adapter.MyDynamicMultiAdapter
import com.android.gajipro.adapter.MyDynamicMultipleItem
import com.android.gajipro.view.IMyDynamicView
import com.android.gajipro.vm.MyDynamicViewModel
import com.android.gajipro.vm.i.IMyDynamicViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class MyDynamicActitvty : KQListActivity<IMyDynamicViewModel, MyDynamicMultipleItem>(), IMyDynamicView<MyDynamicMultipleItem> {
    override fun setCenterTitle(): String {
        return "我的动态"
    }
    /**
     * Set only inside getAdapter. deleteDynamic and changeDynamic read it without a check, so the
     * view model must not call them before the base class has asked for the adapter.
     */
    lateinit var multiAdapter: MyDynamicMultiAdapter
    override fun setBtnEmptyClick() {
        // The empty-state button opens the publishing screen, matching the label returned by
        // setBtnEmptyText.
        ARouter.getInstance().build("/publish_dynamic/frg").navigation()
    }

    override fun setBtnEmptyText(): String {
       return  "去发布"
    }

    override fun createViewModel(): IBaseViewModel {
       return  MyDynamicViewModel(this)
    }

    override fun getAdapter(): BaseQuickAdapter<MyDynamicMultipleItem, BaseViewHolder> {
         // A fresh adapter with an empty list is created on each call and replaces the field, so
         // callbacks always act on the latest adapter.
         multiAdapter =
            MyDynamicMultiAdapter(  arrayListOf())
            // Only the view ids registered here reach the child-click listener below. A new
            // clickable view must be added both here and to the when block.
            multiAdapter.addChildClickViewIds(R.id.icon_share,R.id.post_img,R.id.tv_delete,R.id.tv_like)
            multiAdapter.setOnItemClickListener{
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                val item=multiAdapter.getItem(position)
                val dynamicInfo = item.dynamicInfo
                // The post id is passed under the key "dynamic_id", which the detail screen reads.
                ARouter.getInstance().build("/dynamicdatail/Acy").withString("dynamic_id", dynamicInfo.id).navigation()

            }
            multiAdapter.setOnItemChildClickListener { adapter, view, position ->
                val id=view.id
                val item=adapter.getItem(position) as MyDynamicMultipleItem
                val dynamicInfo=item.dynamicInfo
                // View type 1 is a single-image post: tapping the image opens a full-screen preview
                if (multiAdapter.getItemViewType(position)==1&&id==R.id.post_img){
                    // The preview API takes a list and a start index. A single-entry list opened
                    // at index 0 shows just the first image, whose URL is the host prefix joined
                    // to imgs[0].
                    val selectList: MutableList<LocalMedia> = ArrayList()
                    val media = LocalMedia()
                    val url= "https://media.example"+dynamicInfo.imgs.get(0)
                    media.path = url
                    media.isCompressed = false
                    selectList.add(media)
                    PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, selectList)
                }
                // This when block runs after the preview check. post_img matches none of its
                // branches, so an image tap triggers only the preview.
                when(id){
                    R.id.tv_like->{
                        // The login flag comes from shared preferences and defaults to false. A
                        // guest is sent to the login screen and the tap goes no further.
                        val loginStatus = SpUtils.get(
                            this,
                            "UISLOGIN",
                            false
                        ) as Boolean
                        if (!loginStatus) {
                            ARouter.getInstance()
                                .build("/user/login/aty").navigation()
                            return@setOnItemChildClickListener
                        }
                        // islike 0 asks for a like and any other value asks for an unlike. The row
                        // position goes along so the view model can hand it back to changeDynamic.
                        if (dynamicInfo?.islike==0) {
                            viewModel?.setLike(dynamicInfo,position)
                        } else {
                            viewModel?.setUnLike(dynamicInfo,position)
                        }
                    }
                    R.id.tv_delete->{
                        showDeleteDialog(dynamicInfo,position)
                    }
                    R.id.icon_share->{
                        ARouter.getInstance().build("/circledatail/aty").withString("cate_id", dynamicInfo?.circle?.circle_id).navigation()
                    }
                }
            }
        return multiAdapter
    }

    private fun showDeleteDialog(dynamicInfo: DynamicInfo?,position: Int) {
        val dialog = CommonBottonDialog.newInstance()
        dialog.setItem1Text("删除动态")
        dialog.setItem3Text("取消")
        dialog.setOnItemClickListener(object : CommonBottonDialog.OnItemClickListener{
                override fun onItem1Click() {
                    // Choosing the first item only sends the request. The row disappears only when
                    // the view model calls deleteDynamic with this position.
                    viewModel?.deleteDynamic(dynamicInfo?.id,position)
                }

                override fun onItem2Click() {

                }

                override fun onItem3Click() {
                }
            }).show(supportFragmentManager,"tag")
    }

    override fun deleteDynamic(position: Int) {
         // Removes the row at the position the view model passes back, which is the position
         // captured at tap time.
         multiAdapter.remove(position)
    }

    override fun changeDynamic(dynamicInfo: DynamicInfo?, posi: Int) {
        // Keeps the existing row wrapper, swaps in the updated post and writes the wrapper back
        // into the data list at the same index.
        var item=multiAdapter.getItem(posi)
        item?.dynamicInfo=dynamicInfo
        var list=multiAdapter.data
        list.set(posi,item!!)
        // Passing R.id.tv_like as the payload lets the adapter rebind just the like view. For
        // example, liking row 3 goes setLike(info, 3), then changeDynamic(updated, 3), then only
        // row 3 is refreshed.
        multiAdapter.notifyItemChanged(posi,R.id.tv_like)
    }
}
