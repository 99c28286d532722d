/*
 * Picks which of three background colors TSnackbar.setPromptThemBackground applies.
 */
package com.android.baselibrary.widget;

/**
 * TSnackbar 的提示类型（决定背景色）
 */
public enum Prompt {
    SUCCESS,
    ERROR,
    WARNING
}
