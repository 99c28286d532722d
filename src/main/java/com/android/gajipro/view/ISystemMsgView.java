/*
 * A list view type that adds no methods to IKQListView.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IKQListView;

public interface ISystemMsgView<T> extends IKQListView<T> {
}
