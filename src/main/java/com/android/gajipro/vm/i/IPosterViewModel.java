/*
 * Contract for fetching a poster and saving a given Android Bitmap to the system gallery; neither
 * returns a value.
 */
package com.android.gajipro.vm.i;

import android.graphics.Bitmap;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface IPosterViewModel extends IBaseViewModel {

    void getPoster();

    void saveToSystemGallery(Bitmap bitmap);
}
