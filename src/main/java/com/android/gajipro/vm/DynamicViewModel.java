/*
 * Binds an IDynamicView to the base view model and adds no requests or state of its own.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IDynamicView;
import com.android.gajipro.vm.i.IDynamicViewModel;

public class DynamicViewModel extends BaseViewModel<IDynamicView> implements IDynamicViewModel {

    public DynamicViewModel(IDynamicView view) {
        super(view);
    }
}
