/*
 * Marker contract that adds no methods to the list view model interface it extends.
 */
package com.android.gajipro.vm.i;

import com.android.baselibrary.viewmodel.IKQListViewModel;

public interface ICirlcleListViewModel extends IKQListViewModel {

}
