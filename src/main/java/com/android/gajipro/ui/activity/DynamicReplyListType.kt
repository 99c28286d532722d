/*
 * Gson TypeToken subclass capturing the generic type List<DynamicReply> for parsing JSON reply
 * arrays.
 */
package com.android.gajipro.ui.activity

import com.android.baselibrary.bean.dynamic.DynamicReply
import com.google.gson.reflect.TypeToken

class DynamicReplyListType :
    TypeToken<List<DynamicReply>>() {
}
