/*
 * Shows a list of dynamic posts and routes taps on each row. A row tap opens the post detail, a
 * single-image post's picture opens a full-screen preview, the circle icon and avatar open their
 * pages, and the like button toggles a like through the view model. getAdapter builds the adapter
 * and wires both listeners. The view model is created with this fragment as its view, and
 * changeDynamic patches a row in place when called with an updated post and its position.
 */
package com.android.gajipro.ui.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.android.gajipro.adapter.DynamicMultiAdapter
import com.android.gajipro.adapter.DynamicMultipleItem
import com.android.gajipro.view.IDynamicFollowView
import com.android.gajipro.vm.DynamicFollowViewModel
import com.android.gajipro.vm.i.IDynamicFollowViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class DynamicFollowFragment : KQListFragment<IDynamicFollowViewModel, DynamicMultipleItem>(),
    IDynamicFollowView<DynamicMultipleItem> {
    override fun loadData() {

    }

    override fun setEmptyText(): String? {
        return "快去关注一下阿旗其他的用户吧\n你可以在这里看到他们发布的动态了"
    }

    /**
     * Assigned only inside getAdapter, so changeDynamic must not run before the adapter has been
     * created, or the lateinit access throws.
     */
    internal lateinit var multiAdapter: DynamicMultiAdapter
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        val list = ArrayList<DynamicMultipleItem>()
        multiAdapter = DynamicMultiAdapter(list)
        // Only these views reach the child click listener; a tap elsewhere in the row goes to the
        // item click listener, which opens the detail screen with the post id.
        multiAdapter.addChildClickViewIds(
            R.id.post_img,
            R.id.icon_circle,
            R.id.img_icon,
            R.id.tv_like
        );
        multiAdapter.setOnItemClickListener { adapter, view, position ->
            val multipleItem = adapter.getItem(position) as DynamicMultipleItem
            val dynamicInfo = multipleItem.dynamicInfo

            ARouter
                .getInstance()
                .build("/dynamicdatail/Acy")
                .withString("dynamic_id", dynamicInfo.id)
                .navigation()
        }

        multiAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val id = view.id
                val multipleItem = adapter.getItem(position) as DynamicMultipleItem
                val dynamicInfo = multipleItem.dynamicInfo
                // The preview only happens for rows of the one_image type: the first entry of imgs
                // gets a fixed host prefix, and a one-item list is opened at index 0 with
                // downloading turned off.
                if (multiAdapter.getItemViewType(position) == DynamicMultipleItem.one_image) {
                    if (id == R.id.post_img) {
                        val localMedia = LocalMedia()
                        val path = "https://media.example" + dynamicInfo.imgs[0]
                        localMedia.path = path
                        localMedia.isCompressed = false
                        val selectList = ArrayList<LocalMedia>()
                        selectList.add(localMedia)
                        // 预览图片
                        PictureSelector.create(this@DynamicFollowFragment)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList)
                    }
                }


                // This chain runs after the preview check rather than instead of it, but post_img
                // matches none of these ids, so one tap triggers at most one action.
                if (id == R.id.icon_circle) {
                    ARouter
                        .getInstance()
                        .build("/circledatail/aty")
                        .withString("cate_id", dynamicInfo?.circle?.circle_id)
                        .navigation()
                } else if (id == R.id.img_icon) {
                    ARouter
                        .getInstance()
                        .build("/userpage/acy")
                        .withString("user_id", dynamicInfo?.user?.user_id)
                        .navigation()
                } else if (id == R.id.tv_like) {
                    // The stored login flag defaults to false, so a missing entry counts as logged
                    // out: the user is sent to login and the like state is left untouched.
                    val isLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
                    if (!isLogin) {
                        ARouter
                                .getInstance()
                                .build("/user/login/aty")
                                .navigation()
                        return
                    }
                    // islike 0 means not yet liked, so 0 calls setLike and any other value, such
                    // as 1, calls setUnLike; the row position is passed along with the post.
                    if (dynamicInfo.islike == 0) {
                        viewModel?.setLike(dynamicInfo, position)
                    } else {
                        viewModel?.setUnLike(dynamicInfo, position)
                    }
                }
            }

        })
        return multiAdapter
    }

    override fun createViewModel(): IDynamicFollowViewModel {
        return DynamicFollowViewModel(this)
    }

    /**
     * Stores the new post on the existing row item and writes it back at posi. The R.id.tv_like
     * payload lets a payload-aware bind refresh just the like area rather than the whole row.
     */
    override fun changeDynamic(dynamicInfo: DynamicInfo?, posi: Int) {
        val multipleItem = multiAdapter.getItem(posi)
        multipleItem!!.dynamicInfo = dynamicInfo
        multiAdapter.data[posi] = multipleItem
        multiAdapter.notifyItemChanged(posi, R.id.tv_like)
    }
}
