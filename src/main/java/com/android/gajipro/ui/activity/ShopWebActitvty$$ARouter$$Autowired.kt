/*
 * Copies the string extras "url", "share_url", "title", "img" and "desc" from the launching Intent
 * into the same-named fields of a ShopWebActitvty when ARouter calls inject.
 */
package com.android.gajipro.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 将 Intent 中的参数注入到 ShopWebActitvty 的字段
 */
open class `ShopWebActitvty$$ARouter$$Autowired`:ISyringe {

  private var serializationService: SerializationService? = null

  override  fun inject(target : Any) {
            serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

            // The cast throws ClassCastException if ARouter passes any other target type.
            val substitute = target as ShopWebActitvty
            // getStringExtra yields null for an absent key, so each field may stay null.
            substitute.url = substitute.getIntent().getStringExtra("url")
        substitute.share_url = substitute.getIntent().getStringExtra("share_url")

            substitute.title = substitute.getIntent().getStringExtra("title")
            substitute.img = substitute.getIntent().getStringExtra("img")
        substitute.desc = substitute.getIntent().getStringExtra("desc")
    }
}
