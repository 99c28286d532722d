/*
 * When ARouter's inject is called with a ReportDynamicActivity, sets its dynamic_id from the
 * "dynamic_id" intent extra, which is null if absent. Any other object type throws
 * ClassCastException.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReportDynamicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ReportDynamicActivity
        substitute.dynamic_id = substitute.intent.getStringExtra("dynamic_id")
    }
}
