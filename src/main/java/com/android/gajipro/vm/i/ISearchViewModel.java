/*
 * Marker contract that adds no methods to the base view model interface.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IBaseViewModel;

public interface ISearchViewModel extends IBaseViewModel {
}
