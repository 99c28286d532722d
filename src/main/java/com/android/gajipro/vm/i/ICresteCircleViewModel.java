/*
 * Contract for createCircle from three strings (name, dis, path) plus an openphoto action.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface ICresteCircleViewModel extends IBaseViewModel {
    void createCircle(String name, String dis, String path);

    void openphoto();
}
