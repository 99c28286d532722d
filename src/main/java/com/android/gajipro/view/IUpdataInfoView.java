/*
 * A base view with one callback, updataState, that takes no arguments.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IBaseView;

public interface IUpdataInfoView extends IBaseView {

    void updataState();
}
