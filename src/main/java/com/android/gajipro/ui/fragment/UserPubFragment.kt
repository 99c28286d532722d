/*
 * Shows one user's published dynamics as a list inside a KQListFragment, with the user id supplied
 * through newInstance arguments and exposed to the view model through getUser_id. getAdapter
 * builds the adapter and wires its listeners. Row taps open the dynamic's detail, and child taps
 * preview an image, open the circle or toggle a like. changeDynamic replaces one row's data by
 * position, the same kind of position passed to setLike and setUnLike, and redraws it. The user id
 * is read in onCreate, so it is set before createViewModel's view model can ask for it.
 */
package com.android.gajipro.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.KQListFragment
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.android.gajipro.adapter.MyDynamicMultipleItem
import com.android.gajipro.adapter.UserDynamicMultiAdapter
import com.android.gajipro.view.IUserPubView
import com.android.gajipro.vm.UserPubViewModel
import com.android.gajipro.vm.i.IUserPubViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class UserPubFragment: KQListFragment<IUserPubViewModel, MyDynamicMultipleItem>() ,
    IUserPubView<MyDynamicMultipleItem>
{
    /**
     * Assigned only in getAdapter, so calling changeDynamic before getAdapter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var multiAdapter: UserDynamicMultiAdapter
    private var user_id:String = ""
    /**
     * Holds the position of the most recent child click, and stays -1 until one happens.
     */
    private var posi:Int = -1

    override fun getUser_id(): String {
        return user_id
    }

    companion object {
        fun newInstance(user_id:String): UserPubFragment {
            val fragment =
                UserPubFragment()
            val bundle = Bundle()
            bundle.putString("user_id", user_id)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * posi must be a valid index into the adapter's data, because getItem and the indexed set both
     * go through that list.
     */
    override fun changeDynamic(dynamicInfo: DynamicInfo,posi:Int) {
        val oldItem = multiAdapter.getItem(posi)
        oldItem.setDynamicInfo(dynamicInfo)
        multiAdapter.data[posi] = oldItem
        // Passing R.id.tv_like as the payload lets the adapter do a partial bind of the like area
        // instead of a full rebind of the row.
        multiAdapter.notifyItemChanged(posi, R.id.tv_like)
    }

    override fun getAdapter(): BaseQuickAdapter<MyDynamicMultipleItem, BaseViewHolder> {
        multiAdapter =
            UserDynamicMultiAdapter(ArrayList())
        // Only taps on these three view ids reach the child click listener below, and each is
        // matched by one branch of the when.
        multiAdapter.addChildClickViewIds(R.id.icon_share, R.id.post_img, R.id.tv_like)
        multiAdapter.setOnItemClickListener(
            OnItemClickListener { adapter, view, i ->
                val multiItem = multiAdapter.getItem(i)
                val dynamicInfo = multiItem.getDynamicInfo()
                ARouter
                    .getInstance()
                    .build("/dynamicdatail/Acy")
                    .withString("dynamic_id", dynamicInfo.id)
                    .navigation()
            })
        multiAdapter.setOnItemChildClickListener(
            OnItemChildClickListener { adapter, view, i ->
                val multiItem =
                    adapter.getItem(i) as MyDynamicMultipleItem
                val dynamicInfo =
                    multiItem.getDynamicInfo()
                posi = i
                when (view.getId()) {
                    R.id.post_img -> {
                        val type = multiAdapter.getItemViewType(i)
                        // Only the single-image item type opens a preview, so taps on post_img in
                        // other layouts do nothing.
                        if (type == MyDynamicMultipleItem.one_image) {
                            val selectList = ArrayList<LocalMedia>()
                            val media = LocalMedia()
                            // Only the first image is previewed, so imgs must hold at least one
                            // entry for this item type.
                            val path = "https://media.example" + dynamicInfo.imgs.get(0)
                            media.setPath(path)
                            media.setCompressed(false)
                            selectList.add(media)

                            // The preview opens at index 0 of a one-element list, which shows just
                            // that image.
                            PictureSelector.create(this@UserPubFragment)
                                .themeStyle(R.style.picture_default_style)
                                .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(
                                    0,
                                    selectList
                                )

                        }
                    }
                    R.id.icon_share -> {
                        ARouter
                            .getInstance()
                            .build("/circledatail/aty")
                            .withString("cate_id", dynamicInfo?.circle?.circle_id)
                            .navigation()
                    }
                    R.id.tv_like -> {
                        // The stored login flag defaults to false, so a user with nothing saved is
                        // treated as logged out.
                        val isLogin = SpUtils.get(activity, "UISLOGIN", false) as Boolean
                        if (!isLogin) {
                            ARouter.getInstance()
                                .build("/user/login/aty")
                                .navigation()
                            // Returning here sends a logged-out user to the login screen and
                            // leaves the like state untouched.
                            return@OnItemChildClickListener
                        }
                        // islike equal to 0 means not yet liked, so it is liked, and any other
                        // value unlikes it.
                        if (dynamicInfo.islike == 0) {
                            viewModel?.setLike(dynamicInfo, i)
                        } else {
                            viewModel?.setUnLike(dynamicInfo, i)
                        }
                    }
                }
            })

        // Nested scrolling is only enabled while the list is scrolled to the top
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {


                super.onScrolled(recyclerView, dx, dy)
                Log.i(
                    "TAG",
                    "--------------------------------------"
                )
                // canScrollVertically(-1) is true while there is still content above, which means
                // the list is not at the top.
                if (mRvList.canScrollVertically(-1)) {
                    Log.i("TAG", "direction -1: true")
                    mRvList.setNestedScrollingEnabled(false)
                } else {
                    Log.i("TAG", "direction -1: false")
                    mRvList.setNestedScrollingEnabled(true)
                }
            }
        })
        mRefreshlayout.setEnableOverScrollDrag(false)
        return multiAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! assertion makes a missing "user_id" argument throw, so the fragment must be built
        // through newInstance.
        user_id = arguments?.getString("user_id")!!
    }

    override fun loadData() {

    }

    override fun createViewModel(): IUserPubViewModel {
        return UserPubViewModel(this)
    }

    override fun isNeedRefreshAnimation(): Boolean {
        return false
    }

    /**
     * Together with isNeedRefreshAnimation, this turns off pull-to-refresh for this list.
     */
    override fun isRefreshEnable(): Boolean {
        return false
    }
}
