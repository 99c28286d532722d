/*
 * Drives the publish-post screen: it opens a multi-image picker and sends a post made of text,
 * pictures, a circle and a location. sendDynamic checks the input. When two or more photos are
 * present it first uploads them, joins the returned addresses into one comma-separated string and
 * only then calls publicDynamic; otherwise it calls publicDynamic at once. publicDynamic builds
 * the request map from whichever parts are present, and on success shows a toast and closes
 * PubDynamicActitvty. Errors from either request appear as snack messages on the view.
 */
package com.android.gajipro.vm

import android.content.pm.ActivityInfo

import com.android.baselibrary.base.BaseApplication
import com.android.baselibrary.bean.circle.CircleInfo
import com.android.baselibrary.bean.dynamic.GeoPointInfo
import com.android.baselibrary.bean.user.MoreImage
import com.android.baselibrary.http.BaseSubscribeForV2
import com.android.baselibrary.http.RxSchedulers
import com.android.baselibrary.http.bean.BaseResponse
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory
import com.android.baselibrary.http.repositiory.UserDataRepositiory
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.StringUtils
import com.android.baselibrary.utils.ToastUtils
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.baselibrary.widget.GlideEngine
import com.android.gajipro.ui.activity.PubDynamicActitvty
import com.android.gajipro.view.IPubDynamicView
import com.android.gajipro.vm.i.IPubDynamicViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorUIStyle

class PubDynamicViewModel(view: IPubDynamicView) :
    BaseViewModel<IPubDynamicView>(view), IPubDynamicViewModel {

    /**
     * Opens the PictureSelector gallery for still images only, with up to nine picks and the given
     * list preselected; the picked, compressed images come back through the hosting screen's
     * activity result under PictureConfig.CHOOSE_REQUEST, not through this method.
     */
    override fun openPhoto(datas: MutableList<LocalMedia>?) {
        PictureSelector.create(this.view.context())
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎
            .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
            .isMaxSelectEnabledMask(true)// 选择数到了最大阈值列表是否启用蒙层效果
            .maxSelectNum(9)// 最大图片选择数量
            .imageSpanCount(4)// 每行显示个数
            .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
            .isOriginalImageControl(false)// 是否开启原图功能
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
            .isPreviewImage(true)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)//图片列表点击缩放效果
            .isEnableCrop(false)// 是否裁剪
            .isCompress(true)// 是否压缩
            .synOrAsy(false)//同步true或异步false压缩
            .isGif(false)// 是否显示gif图片
            .isWebp(false)// 是否显示webp图片
            .isBmp(false)// 是否显示bmp图片
            .isOpenClickSound(true)// 是否开启点击声音
            .selectionData(datas)// 传入已选图片
            .isPreviewEggs(true)//预览图片时背景是否透明
            .cutOutQuality(90)// 裁剪输出质量
            .minimumCompressSize(80)//小于XXkb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun sendDynamic(
        content: String?,
        photos: MutableList<LocalMedia>?,
        circleInfo: CircleInfo?,
        geoPointInfo: GeoPointInfo?
    ) {
        val uid: String = SpUtils.get(context(), "UID", "") as String
        // A post needs text or a photo list of at least two entries; for example, blank content
        // with a single-entry list shows the warning and sends nothing.
        if (StringUtils.isSpace(content) && (photos == null || photos.size <= 1)) {//都为空不执行
            view.showSnackWarningMessage("还是写点东西吧～")
            return
        }
        view.showSnackLoadingMessage("发布中...")
        // Only lists with two or more entries go through the upload; smaller lists fall to the
        // else branch and are published without images.
        if (photos != null && photos.size > 1) {
            // This shrinks the caller's own list, so the later position-by-position match against
            // the server reply runs on the filtered entries.
            photos.removeAll { StringUtils.isSpace(it.compressPath) } //移除没有压缩文件的图片
            val map = HashMap<String, Any>()
            map["uid"] = uid
            UserDataRepositiory.uploadMoreImg(map, photos)
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseSubscribeForV2<BaseResponse<MoreImage>>() {
                    override fun onSuccess(t: BaseResponse<MoreImage>) {
                        // Returned addresses are paired with photos by position, so the counts
                        // must agree; on any mismatch nothing is published and a warning is shown.
                        if (photos.size == t.data.src.size) {
                            val sb = StringBuffer()
                            val arrays: List<String> = t.data.src
                            for (i in arrays.indices) {
                                // A photo with a zero width or height is sent as the bare address;
                                // otherwise its size is appended, e.g. address a at 800 by 600
                                // becomes a?w=800&h=600 followed by a comma.
                                if (photos[i].width==0||photos[i].height==0){
                                    sb.append(arrays[i]).append(",")
                                }else {
                                    sb.append(arrays[i]).append("?w=").append(photos[i].width).append("&h=").append(photos[i].height).append(",")
                                }

                            }
                            // The substring drops the comma that closes the last entry, so two
                            // photos give a?w=800&h=600,b.
                            publicDynamic(
                                uid,
                                content,
                                sb.substring(0, sb.length - 1),
                                circleInfo,
                                geoPointInfo
                            )
                        } else {
                            view.showSnackWarningMessage("图片上传失败～")
                        }
                    }

                    override fun onFailure(message: String, code: Int) {
                        super.onFailure(message, code)
                        view.showSnackErrorMessage(message)
                    }
                })
        } else {
            publicDynamic(uid, content, null, circleInfo, geoPointInfo)
        }
    }

    private fun publicDynamic(
        uid: String,
        content: String?,
        imgs: String?,
        circleInfo: CircleInfo?,
        geoPointInfo: GeoPointInfo?
    ) {
        // uid is always sent; content and imgs are added only when not blank, so a post without
        // pictures carries no imgs key.
        val map = HashMap<String, Any>()
        map["uid"] = uid
        if (!StringUtils.isSpace(content)) {
            map["content"] = content!!
        }
        if (!StringUtils.isSpace(imgs)) {
            map["imgs"] = imgs!!
        }
        // Circle and location keys are sent only when the object is given, and then every listed
        // field must be non-null, since each is read with !!.
        if (circleInfo != null) {
            map["circle_id"] = circleInfo.circle_id!!
        }
        if (geoPointInfo != null) {
            map["prov"] = geoPointInfo.prov!!
            map["city"] = geoPointInfo.city!!
            map["town"] = geoPointInfo.town!!
            map["address"] = geoPointInfo.address!!
            map["longitude"] = geoPointInfo.longitude!!
            map["latitude"] = geoPointInfo.latitude!!
        }
        DynamicDataRepositiory.pubDynamic(map)
            .compose(RxSchedulers.io_main())
            .subscribe(object : BaseSubscribeForV2<BaseResponse<Any>>() {
                override fun onFailure(message: String, code: Int) {
                    super.onFailure(message, code)
                    view.showSnackErrorMessage(message)
                }

                // The toast is shown before finishActivity closes the publishing screen; the
                // response body is not read.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    ToastUtils.showLongToast("发布动态成功")
                    BaseApplication.finishActivity(PubDynamicActitvty::class.java)
                }

            })
    }


}
