/*
 * Loads the first page of posters from the user repository and hands them to the view, and saves a
 * bitmap into the device gallery. The repository call runs through the io-to-main scheduler, so
 * success and failure callbacks reach the view on the main thread. Saving writes a JPEG file
 * first, then registers that file with the media store, and then asks the media scanner to index
 * it.
 */
package com.android.gajipro.vm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.baselibrary.bean.user.PosterInfo;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.utils.StringUtils;
import com.android.baselibrary.utils.ToastUtils;
import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IPosterView;
import com.android.gajipro.vm.i.IPosterViewModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterViewModel extends BaseViewModel<IPosterView> implements IPosterViewModel {

    public PosterViewModel(IPosterView view) {
        super(view);
    }

    @Override
    public void getPoster() {
        // The stored UID defaults to an empty string, and a blank or whitespace-only value leaves
        // "uid" out of the request entirely.
        String s_uid = (String) SpUtils.get(context(), "UID", "");
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isSpace(s_uid)) {
            params.put("uid", s_uid);
        }
        // The page is fixed at 1, so only the first page of results is ever requested.
        params.put("page", 1);
        UserDataRepositiory.getPosterList(params).compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<List<PosterInfo>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<PosterInfo>> t) {
                        view.posterData(t.getData());
                    }

                    @Override
                    protected void onFailure(String message, int code) {
                        super.onFailure(message, code);
                        // The base handler runs before the error message is shown on the view.
                        view.showSnackErrorMessage(message);
                    }
                });
    }

    @Override
    public void saveToSystemGallery(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "vgmap");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names the file, for example 1700000000000.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("保存失败～");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("保存失败～");
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // A write failure has already returned, so this step runs only once the file exists on
            // disk.
            MediaStore.Images.Media.insertImage(view.context().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            ToastUtils.showShortToast("保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("保存失败～");
        }
        // 最后通知图库更新
        view.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

    }
}
