package com.android.baselibrary.widget.myIndicator.abs;

/**
 * 指示器中的单个标题
 */
public interface IPagerTitleView {

    /**
     * 被选中
     */
    void onSelected(int index, int totalCount);

    /**
     * 取消选中
     */
    void onDeselected(int index, int totalCount);
}
