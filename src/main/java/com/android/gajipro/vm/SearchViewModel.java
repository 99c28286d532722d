/*
 * Binds an ISearchView to the base view model and adds no behaviour beyond the inherited
 * constructor wiring.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.ISearchView;
import com.android.gajipro.vm.i.ISearchViewModel;

public class SearchViewModel extends BaseViewModel<ISearchView> implements ISearchViewModel {
    public SearchViewModel(ISearchView view) {
        super(view);
    }
}
