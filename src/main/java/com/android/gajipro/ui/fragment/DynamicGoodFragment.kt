/*
 * Shows a list of dynamic posts and handles row and child taps: opening the post detail,
 * previewing a single image, opening the circle or author page, and liking or unliking. getAdapter
 * creates the adapter into a nullable field and registers both listeners on it. The view model
 * gets this fragment as its view, and changeDynamic writes an updated post back into a row by
 * position.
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
import com.android.gajipro.view.IDynamicGoodView
import com.android.gajipro.vm.DynamicGoodViewModel
import com.android.gajipro.vm.i.IDynamicGoodViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class DynamicGoodFragment : KQListFragment<IDynamicGoodViewModel, DynamicMultipleItem>(),
    IDynamicGoodView<DynamicMultipleItem> {
    override fun loadData() {

    }

    override fun createViewModel(): IDynamicGoodViewModel {
        return DynamicGoodViewModel(this)
    }

    /**
     * Null until getAdapter runs; changeDynamic force-unwraps it and the row item, so it throws if
     * called before the adapter exists or for a posi that has no item.
     */
    private var multiAdapter: DynamicMultiAdapter? = null

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        val list = ArrayList<DynamicMultipleItem>()
        multiAdapter = DynamicMultiAdapter(list)
        // Registers the child views whose taps go to the child listener below; taps anywhere else
        // on the row open the detail screen instead.
        multiAdapter?.addChildClickViewIds(
            R.id.post_img,
            R.id.icon_circle,
            R.id.img_icon,
            R.id.tv_like
        );
        multiAdapter?.setOnItemClickListener { adapter, view, position ->
            val multipleItem = adapter.getItem(position) as DynamicMultipleItem
            val dynamicInfo = multipleItem.dynamicInfo

            ARouter
                .getInstance()
                .build("/dynamicdatail/Acy")
                .withString("dynamic_id", dynamicInfo.id)
                .navigation()
        }

        multiAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val id = view.id
                val multipleItem = adapter.getItem(position) as DynamicMultipleItem
                val dynamicInfo = multipleItem.dynamicInfo
                // The picture preview applies only to one_image rows. The path is a fixed host
                // prefix plus the first entry of imgs, shown as a single-item list starting at
                // index 0, with download turned off.
                if (multiAdapter?.getItemViewType(position) == DynamicMultipleItem.one_image) {
                    if (id == R.id.post_img) {
                        val localMedia = LocalMedia()
                        val path = "https://media.example" + dynamicInfo.imgs[0]
                        localMedia.path = path
                        localMedia.isCompressed = false
                        val selectList = ArrayList<LocalMedia>()
                        selectList.add(localMedia)
                        // 预览图片
                        PictureSelector.create(this@DynamicGoodFragment)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList)
                    }
                }


                // post_img is not among these ids, so after the preview block at most one of these
                // branches runs.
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
                    // The login flag is read with false as the default; when it is not set, the
                    // tap opens the login screen and returns before any like call.
                    val isLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
                    if (!isLogin) {
                        ARouter
                                .getInstance()
                                .build("/user/login/aty")
                                .navigation()
                        return
                    }
                    // A post with islike 0 gets setLike; any other value gets setUnLike, with the
                    // tapped position passed on.
                    if (dynamicInfo.islike == 0) {
                        viewModel?.setLike(dynamicInfo, position)
                    } else {
                        viewModel?.setUnLike(dynamicInfo, position)
                    }
                }
            }

        })
        // The field was just assigned, so this cast only turns the nullable type into the non-null
        // adapter the base fragment expects.
        return multiAdapter as DynamicMultiAdapter
    }

    /**
     * Replaces the post on the row item at posi, puts that item back into the adapter's data, and
     * notifies only that row, with R.id.tv_like as the payload.
     */
    override fun changeDynamic(dynamicInfo: DynamicInfo?, posi: Int) {
        val multipleItem = multiAdapter?.getItem(posi)
        multipleItem?.dynamicInfo = dynamicInfo
        multiAdapter!!.data[posi] = multipleItem!!
        multiAdapter?.notifyItemChanged(posi, R.id.tv_like)
    }
}
