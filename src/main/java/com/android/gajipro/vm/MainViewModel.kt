/*
 * Starts an APK download through the system DownloadManager, using the version details in
 * AppConfigInfo for the file path, title and description. It stores the returned task id with
 * SpUtils under DOWNLOAD_TASK_ID.
 */
package com.android.gajipro.vm

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import com.android.baselibrary.bean.user.AppConfigInfo
import com.android.baselibrary.utils.SpUtils
import com.android.baselibrary.utils.UpgradeHelper
import com.android.baselibrary.viewmodel.BaseViewModel
import com.android.gajipro.view.IMainView
import com.android.gajipro.vm.i.IMainViewModel

class MainViewModel(view: IMainView) : BaseViewModel<IMainView>(view), IMainViewModel {

    fun downloadApk(data: AppConfigInfo) {
        val downloadManager = view.context().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // apk_url is appended directly to a fixed server base, so it has to be a path such as
        // "/app.apk", not a full address.
        val url = "https://app-server.example${data.appversion.apk_url}"
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        //设置title
        request.setTitle("应用名称:${data.appversion.version_name}")
        //设置description
        request.setDescription(data.appversion.update_desc)
        //设置可见和可管理
        request.setVisibleInDownloadsUi(true)
        // The package-archive MIME type marks the finished file as an installable Android app.
        request.setMimeType("application/vnd.android.package-archive")
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
        // The destination is set only when external storage is mounted. Otherwise DownloadManager
        // uses its default location, and the file name from UpgradeHelper.downloadTempName is not
        // applied.
        if (Environment.getExternalStorageState()
                == Environment.MEDIA_MOUNTED
        ) {
            //设置apk存放路径
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    UpgradeHelper.downloadTempName(view.context().packageName)
            )
        }

        // enqueue returns an id at once; the download itself runs in the system service after this
        // method has returned.
        val taskId: Long = downloadManager.enqueue(request)
        SpUtils.put(view.context(),"DOWNLOAD_TASK_ID",taskId)
    }

}
