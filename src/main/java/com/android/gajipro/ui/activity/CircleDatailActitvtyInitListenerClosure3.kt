package com.android.gajipro.ui.activity

import io.reactivex.functions.Consumer

object CircleDatailActitvtyInitListenerClosure3 : Consumer<Any> {
    override fun accept(value: Any?) {
        // no-op
    }
}
