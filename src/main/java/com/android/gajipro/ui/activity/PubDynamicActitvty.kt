/*
 * Screen for composing and publishing a post with text, images, an optional circle and an optional
 * location. Photos sit in a four-column grid whose data normally ends with an empty LocalMedia
 * placeholder, and image picking, circle choice (request 300) and location choice (request 400)
 * all come back through onActivityResult. The right title button passes the text, the adapter
 * data, the circle and the geo point to the view model's sendDynamic. Any edit clears
 * canLeaveWithoutPrompt, so back then asks for confirmation. On first entry a rules dialog is
 * shown, and declining it closes the screen.
 */
package com.android.gajipro.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.baselibrary.base.BaseActivity
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.dynamic.DynamicInfo
import com.android.baselibrary.bean.dynamic.GeoPointInfo
import com.android.baselibrary.dialog.CommomDialog
import com.android.baselibrary.dialog.PubRoleDiaolog
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.ToastUtils
import com.android.baselibrary.viewmodel.IBaseViewModel
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.R
import com.android.gajipro.adapter.PhotoAdapter
import com.android.gajipro.view.IPubDynamicView
import com.android.gajipro.vm.PubDynamicViewModel
import com.android.gajipro.vm.i.IPubDynamicViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dynamic_activity_pub_dynamic.*

class PubDynamicActitvty : TSActivity<IPubDynamicViewModel>(), IPubDynamicView {

    // The view model receives this activity as its view, so its callbacks reach this screen.
    override fun createViewModel(): IBaseViewModel? {
        return PubDynamicViewModel(this)
    }


    // Stays null until a location comes back under request 400, and is passed to sendDynamic as it
    // is.
    private var bmobGeoPoint: GeoPointInfo? = null
    var photoAdapter: PhotoAdapter? = null
    /**
     * Circle the post is published to
     */
    private var circleInfo: CircleInfo? = null

    /**
     * 动态实体
     */
    var dynamicInfo: DynamicInfo = DynamicInfo()

    override fun initView(savedInstanceState: Bundle?) {
        // The "bean" extra is optional; without it circleInfo stays null and the circle label
        // keeps its layout text.
        circleInfo = intent.getSerializableExtra("bean") as CircleInfo?
        circleInfo?.let {
            lay_circle.setRightText(circleInfo?.name)
        }
      // The flag defaults to true, so the rules dialog keeps appearing on every entry until the
      // user accepts it once.
      val show=  SpUtils.get(viewModel!!.context(),"isfirstpub",true)
        if(show as Boolean){
          showPrivateDialog()
        }
        initList()
    }
    private fun showPrivateDialog(){
        PubRoleDiaolog.newInstance().setSureClick(object : PubRoleDiaolog.PrivateListener {
            // Declining stores nothing, so the dialog is shown again the next time the screen
            // opens.
            override fun isno() {
                finish()
            }

            override fun isyes() {
                SpUtils.put(this@PubDynamicActitvty,"isfirstpub",false)

            }

        }).show(supportFragmentManager, "selectfamily")

    }

    private fun initList() {
        list_photo?.layoutManager = GridLayoutManager(this, 4)
        val selectList = ArrayList<LocalMedia>()
        // The grid starts with a single blank item, which acts as the add-photo slot.
        selectList.add(LocalMedia())
        photoAdapter = PhotoAdapter(R.layout.user_image_user_item, selectList)
        list_photo.adapter = photoAdapter
        photoAdapter?.run {
            addChildClickViewIds(R.id.img_album, R.id.img_detele)
            setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as LocalMedia?
                when (view.id) {
                    R.id.img_album -> {
                        // A blank compressPath marks the placeholder: tapping it opens the picker
                        // with the current photos, after dropping the trailing placeholder so no
                        // empty entry is handed over.
                        if (StringUtils.isSpace(data?.compressPath)) {
                            //末尾是空的占位项,不足9项时先去掉
                            val selectList = ArrayList<LocalMedia>()
                            selectList.addAll(photoAdapter?.data!!)
                            if (StringUtils.isSpace(selectList[selectList.size - 1].compressPath))
                                selectList.removeAt(selectList.size - 1)
                            viewModel?.openPhoto(selectList)
                        } else {
                            // 预览
                            val selectList = ArrayList<LocalMedia>()
                            selectList.addAll(photoAdapter?.data!!)
                            // The placeholder is always the last item, so removing it leaves the
                            // tapped position valid for the preview.
                            if (StringUtils.isSpace(selectList[selectList.size - 1].compressPath))
                                selectList.removeAt(selectList.size - 1)
                            PictureSelector.create(this@PubDynamicActitvty)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)

                        }
                    }
                    R.id.img_detele -> {
                        // With 9 real photos and no placeholder, removing one leaves 8 items whose
                        // last is real, so a blank slot is appended again; if the last item is
                        // already the placeholder nothing is added.
                        photoAdapter?.remove(position)
                        //删除后若最后一项不是空的占位项,就再添加一个
                        val item = photoAdapter?.data?.get(photoAdapter?.data!!.size - 1)
                        if (!StringUtils.isSpace(item?.compressPath)) {
                            photoAdapter?.addData(LocalMedia())
                        }
                    }
                }
            }
        }
    }


    override fun setRightClick() {
        var selectList = ArrayList<LocalMedia>()
        // The adapter data is copied unfiltered, so a trailing placeholder is part of the list
        // sent to sendDynamic.
        selectList.addAll(photoAdapter?.data!!)
        viewModel?.sendDynamic(dynamic_content.text.toString().trim(), selectList, circleInfo, bmobGeoPoint)
    }
    // Cleared by text changes, a circle pick or a location pick, and never set back to true in
    // this class.
    private var canLeaveWithoutPrompt = true      //初始化canLeaveWithoutPrompt为true

    override fun initListener() {
        // skipInitialValue ignores the value emitted on subscription, so only real typing counts
        // as an edit.
        RxTextView.textChanges(dynamic_content).skipInitialValue().subscribe(object : Consumer<CharSequence> {
            override fun accept(t: CharSequence?) {
                canLeaveWithoutPrompt=false
            }
        }).let { addDisposable(it) }
        // throttleFirst lets only the first click through within the jitter interval, preventing
        // the selection screen from opening twice.
        RxView.clicks(lay_circle)
            .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    ARouter.getInstance().build("/selectCircle/frg").navigation(this@PubDynamicActitvty, 300);
                }
            }).let { addDisposable(it) }
        // Each click first goes through the location permission request; the resulting Boolean
        // decides between opening the address search and showing a warning.
        RxView.clicks(lay_address)
            .throttleFirst(BaseActivity.JITTER_SPACING_TIME, TimeUnit.SECONDS)
            .compose(mRxPermissions.ensure(android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS))

            .subscribe(object : Consumer<Boolean> {
                override fun accept(t: Boolean?) {
                    if (t!!)
                        ARouter.getInstance().build("/sourch_address/frg").navigation(this@PubDynamicActitvty, 400);
                    else
                        showSnackWarningMessage("请允许定位权限")

                }
            }).let { addDisposable(it) }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The picker result replaces the whole adapter data, because the picker was opened
            // with the previous selection.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择器回调
                val selectList = PictureSelector.obtainMultipleResult(data)

                for (media in selectList) {
                    if (photoAdapter?.data?.size!! > 9) {
                        ToastUtils.showLongToast("最多上传8张图片")
                        break
                    }
                    Log.e("eee", media.compressPath)
                }
                // The add slot is appended only below 9 items; for example, picking 9 images
                // leaves no placeholder, so no further photos can be added.
                if (selectList.size < 9)
                    selectList.add(LocalMedia())
                photoAdapter?.setNewData(selectList)

            }
            // The circle selection screen returns the chosen CircleInfo under "bean" and updates
            // the label.
            if (requestCode == 300) {
                circleInfo = data!!.getSerializableExtra("bean") as CircleInfo
                lay_circle.setRightText(circleInfo?.name)
                canLeaveWithoutPrompt=false
            }
            // The address search screen returns a GeoPointInfo under "bean", and its address
            // becomes the location label.
            if(requestCode==400){
              bmobGeoPoint =data?.getSerializableExtra("bean") as GeoPointInfo
                canLeaveWithoutPrompt=false
                lay_address.setRightText(bmobGeoPoint?.address)
            }
        }
    }
    override fun onBackPressed() {
        // Once anything has been edited, back shows a confirmation dialog instead of leaving at
        // once.
        if (!canLeaveWithoutPrompt) {
            showEditDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showEditDialog() {
        val dialog = CommomDialog(this, R.style.dialog, "确定退出？当前已经编辑内容",

            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    // Only confirmation finishes the screen; cancelling keeps the draft open.
                    if (confirm) {
                        finish()
                    }
                }
            }).setTitle("提示")
        dialog.show()
    }
    override fun getBodyLayoutId(): Int {
        return R.layout.dynamic_activity_pub_dynamic
    }

    override fun setCenterTitle() = "说点什么"
    override fun setRightTitle() = "发布"
    override fun usePermisson() = true
}
