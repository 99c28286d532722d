/*
 * A view type that adds nothing to the base view contract.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IBaseView;

public interface IDynamicView extends IBaseView {
}
