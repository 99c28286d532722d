/*
 * Injector for FansActitvty that copies the intent extra user_id into the target's user_id field.
 * inject expects a FansActitvty and throws ClassCastException otherwise. A missing extra leaves
 * the field null.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**生成代码*/
class `FansActitvty$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FansActitvty
    substitute.user_id = substitute.getIntent().getStringExtra("user_id")
  }
}
