package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the type and data string extras from an UpdataInfoActitvty's intent into its fields of
 * the same names; a target of any other type fails the cast.
 */
class `UpdataInfoActitvty$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UpdataInfoActitvty
    substitute.type = substitute.intent.getStringExtra("type")
    substitute.data = substitute.intent.getStringExtra("data")
  }
}
