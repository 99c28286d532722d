/*
 * A shared consumer that ignores every value, for subscriptions whose emissions need no handling.
 */
package com.android.gajipro.ui.activity

import io.reactivex.functions.Consumer

object NoActionConsumer : Consumer<Any> {
    override fun accept(value: Any?) {
    }
}
