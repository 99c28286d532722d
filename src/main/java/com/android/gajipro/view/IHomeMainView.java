/*
 * A list view type that adds no methods to IKQListView.
 */
package com.android.gajipro.view;

import com.android.baselibrary.viewmodel.IKQListView;

public interface IHomeMainView<T> extends IKQListView<T> {
}
