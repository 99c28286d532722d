/*
 * Connects an IShopWebView to BaseViewModel and adds no requests or state beyond its constructor.
 */
package com.android.gajipro.vm;

import com.android.baselibrary.viewmodel.BaseViewModel;
import com.android.gajipro.view.IShopWebView;
import com.android.gajipro.vm.i.IShopWebViewModel;

public class ShopWebViewModel extends BaseViewModel<IShopWebView> implements IShopWebViewModel {
    public ShopWebViewModel(IShopWebView view) {
        super(view);
    }
}
