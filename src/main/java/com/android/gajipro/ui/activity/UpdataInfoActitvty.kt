/*
 * Edits one profile field, either nickname or signature, chosen by the type extra, with the data
 * extra as the starting text. initData sets the hint, title and character cap for that type.
 * Listeners keep a length counter current and cap the number of lines. Save on the right title
 * sends the trimmed text to the view model under that type's field key, and updataState closes the
 * screen.
 */
package com.android.gajipro.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.android.baselibrary.base.TSActivity
import com.android.baselibrary.utils.StringUtils
import com.android.gajipro.R
import com.android.gajipro.view.IUpdataInfoView
import com.android.gajipro.vm.UpdataInfoViewModel
import com.android.gajipro.vm.i.IUpdataInfoViewModel
import com.jakewharton.rxbinding2.widget.RxTextView

class UpdataInfoActitvty : TSActivity<IUpdataInfoViewModel>(), IUpdataInfoView {
    override fun updataState() {
        finish()
    }

    companion object {
        /**
         * These are the values expected in the type extra; the keys sent on save are different:
         * name and sign_info.
         */
        val USER_SIGN = "sign"
        val USER_NICK = "name"
    }

    /**
     * A plain public field, so the injector can set it from the intent extra type.
     */
    @JvmField
    var type: String? = null

    @JvmField
    var data: String? = null

    override fun createViewModel() = UpdataInfoViewModel(this)


    override fun initView(savedInstanceState: Bundle?) {
        initData()

    }

    override fun setRightClick() {
        // For any other type, saving does nothing.
        if (type == USER_NICK) {
            viewModel?.apply {
                updataUserInfo("name", findViewById<EditText>(R.id.ev_info).text.toString().trim())
            }
        } else if (type == USER_SIGN) {
            viewModel?.apply {
                updataUserInfo("sign_info", findViewById<EditText>(R.id.ev_info).text.toString().trim())
            }
        }
    }

    override fun initListener() {
        addDisposable(RxTextView.textChanges(findViewById<EditText>(R.id.ev_info)).subscribe {
            findViewById<TextView>(R.id.tv_num).text = it.length.toString() + "/" + maxLength
        })
        findViewById<EditText>(R.id.ev_info).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The line cap is one for nickname (compared ignoring case) and six otherwise; an
                // edit over the limit is undone one character at a time.
                if (findViewById<EditText>(R.id.ev_info).lineCount > if (StringUtils.equalsIgnoreCase(
                        type,
                        USER_NICK
                    )
                ) 1 else 6) {
                    val str = s.toString()
                    val selectionForEdit: Int = findViewById<EditText>(R.id.ev_info).selectionStart
                    var lastStr = ""
                    // With a bare cursor strictly inside the text, the character before the cursor
                    // is removed; otherwise the last character is removed. E.g. a nickname abc
                    // plus Enter at the end makes two lines, so the newline is dropped, leaving
                    // abc.
                    if (selectionForEdit == findViewById<EditText>(R.id.ev_info).selectionEnd
                        && selectionForEdit < str.length && selectionForEdit >= 1
                    ) {
                        // 删除光标前的一个字符
                        lastStr =
                            str.substring(0, selectionForEdit - 1) + str.substring(selectionForEdit)//后半部分
                    } else {
                        // 正常输入时.删除最后一个字符
                        lastStr = str.substring(0, s!!.length - 1)
                    }
                    // setText fires afterTextChanged again, so the trimming repeats until the line
                    // count fits; afterwards the cursor moves to the end.
                    findViewById<EditText>(R.id.ev_info).setText(lastStr)
                    findViewById<EditText>(R.id.ev_info).setSelection(findViewById<EditText>(R.id.ev_info).text.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    private fun initData() {
        findViewById<EditText>(R.id.ev_info).setText(data)
        if (type == USER_SIGN) {
            findViewById<EditText>(R.id.ev_info).hint = "请输入个性签名"
            // 60 and 8 are the character caps; for any other type, maxLength stays 0 and the
            // filter below admits no text.
            maxLength = 60
            mToolbarCenter.text = "个性签名"
        } else if (type == USER_NICK) {
            findViewById<EditText>(R.id.ev_info).hint = "请输入昵称"
            maxLength = 8
            mToolbarCenter.text = "昵称"
        }
        findViewById<EditText>(R.id.ev_info).filters = arrayOf(InputFilter.LengthFilter(maxLength))
        findViewById<TextView>(R.id.tv_num).text = data?.length.toString() + " +'/'+" + maxLength

    }

    /**
     * Set by initData and read by the counter and the length filter.
     */
    private var maxLength = 0
    override fun getBodyLayoutId() = R.layout.user_activity_updata_info

    override fun setCenterTitle() = "个人资料"
    override fun setRightTitle() = "保存"
}
