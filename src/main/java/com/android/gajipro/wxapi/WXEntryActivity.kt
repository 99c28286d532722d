/*
 * Receives callbacks from the WeChat SDK: the intent that starts this activity, and any later one,
 * goes to an IWXAPI created in onCreate, which calls back onReq or onResp here. onResp closes the
 * activity after a send-message-to-WeChat response, showing a toast on success and logging the
 * error code otherwise.
 */
package com.android.gajipro.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.baselibrary.utils.ToastUtils
import com.android.gajipro.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity:AppCompatActivity(),IWXAPIEventHandler {
    private var wxapi:IWXAPI ?= null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it, then lets the SDK dispatch it.
        setIntent(intent)
        wxapi?.handleIntent(intent,this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_w_x_entry)
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxapi?.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // Responses of any other type never call finish, so the activity stays open for them.
        if(baseResp?.errCode != BaseResp.ErrCode.ERR_OK){
            if (baseResp?.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                Log.i("WXEntryActivity", ">>>errCode = ${baseResp?.errCode}")
                finish()
            }
        }else{
            if (baseResp?.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                ToastUtils.showLongToast("分享成功")
                finish()
            }

        }

    }
}
