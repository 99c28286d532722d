/*
 * Connects an ISetView to BaseViewModel and adds nothing of its own beyond the constructor.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.ISetView;
import com.android.gajipro.vm.i.ISetViewModel;

public class SetViewModel extends BaseViewModel<ISetView> implements ISetViewModel {
    public SetViewModel(ISetView view) {
        super(view);
    }


}
