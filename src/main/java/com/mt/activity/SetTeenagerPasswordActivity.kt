/*
 * Drives a code-entry screen that either sets a teen-mode password (enter, then confirm) or checks
 * it to turn the mode off. stepMode holds the state: steps 0 and 2 form the set-and-confirm path,
 * and step 1 is the verify path. onPageStarted picks the step from the teenagerEnabled flag that
 * onPageHide reads. Each completed code goes to handleInput, which either moves to the next step
 * or asks the presenter to change the mode. The presenter answers through onTeenModeUpdated, which
 * stores the new flag and closes the page on success, or clears the input on a null result.
 */
package com.mt.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.contract.TeenModeContract
import android.widget.TextView
import app.display.setupBackButton
import app.net.service.TeenagerPasswordService
import app.presenter.TeenModePresenterImpl
import app.resources.R
import app.storage.UserPreferences as SpUser
import app.util.ViewHelper
import com.tg.core.base.TgBaseActivity
import com.elralix.ui.widget.VerificationCodeView

/**
 * 青少年模式，设置密码页面
 */
class SetTeenagerPasswordActivity : TgBaseActivity(), TeenModeContract.TeenModeView {


    /**
     * 帮助按钮初始的底部边距
     */
    private var originalBottomMargin = 0

    /**
     * 是否已经开启青少年模式
     */
    private var teenagerEnabled = false

    /**
     * 0:首次输入密码，不可见“忘记密码”提示
     * 1:验证密码，可见“忘记密码”提示
     * 2:再次确认密码
     */
    private var stepMode = 0

    /**
     * 首次输入的密码
     */
    private var firstInput: String? = null

    private var presenter: TeenModeContract.TeenModePresenter? = null

    private val activity_teenager_password_help by lazy { findViewById<TextView>(R.id.activity_teenager_password_help) }
    private val activity_teenager_password_tips by lazy { findViewById<TextView>(R.id.activity_teenager_password_tips) }
    private val activity_teenager_password_title by lazy { findViewById<TextView>(R.id.activity_teenager_password_title) }
    private val activity_teenager_password_des by lazy { findViewById<TextView>(R.id.activity_teenager_password_des) }
    private val vcCode by lazy { findViewById<VerificationCodeView>(R.id.vcCode) }

    private val helpParams: ConstraintLayout.LayoutParams by lazy {
        activity_teenager_password_help.layoutParams as ConstraintLayout.LayoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_teenager_password
    }

    /**
     * Reads the saved teen-mode flag that onPageStarted uses to pick the step, so this must run
     * before that method; if it has not, the flag stays false and step 0 is shown.
     */
    override fun onPageHide() {
        super.onPageHide()
        val userPreferences = SpUser.getInstance()
        teenagerEnabled = userPreferences.isTeenagerMode()
        getToolbar()?.let { it.setupBackButton(this) }
        originalBottomMargin = helpParams.bottomMargin
    }

    override fun onPageStarted() {
        // The presenter is attached before any code can be entered, because handleInput calls it
        // in steps 1 and 2.
        presenter = TeenModePresenterImpl(TeenagerPasswordService()).also {
            it.attach(this)
        }
        if (teenagerEnabled) {
            //关闭青少年模式
            stepMode = 1
            getToolbar()?.setTitleText("验证密码")
        } else {
            //开启青少年模式
            stepMode = 0
            getToolbar()?.setTitleText("设置密码")
        }
        updateStepView()

        //验证码输入回调
        vcCode.setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onPutCode(code: String) {
                // Empty codes are ignored, so only a filled code moves the step on.
                if (!TextUtils.isEmpty(code)) {
                    handleInput(code)
                }
            }

            override fun onInputClick() {
                ViewHelper.shake(vcCode.getChildAt(0), 100)
            }

            override fun onCodeChanged() {}
        })
        //忘记密码时拨打帮助文案中的电话
        activity_teenager_password_help.setOnClickListener {
            // The help text itself is used as the phone number; ACTION_DIAL only opens the dialer
            // with the number filled in.
            val uri: Uri = Uri.parse("tel:" + activity_teenager_password_help.text)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        }
        ViewHelper.shake(vcCode.getChildAt(0), 100)
    }

    override fun onTeenModeUpdated(success: Boolean?, mode: Int) {
        // On true, stores mode != 0 as the new flag (1 from the confirm step enables, 0 from the
        // verify step disables) and closes the page. False changes nothing. Null clears the code
        // for another try.
        if (success != null) {
            //开启或关闭青少年模式后，会回调该方法，success == true 表示成功
            if (success) {
                SpUser.getInstance().setTeenagerMode(mode != 0)
                finish()
            }
        } else {
            //success == null 时重置输入
            resetCodeInput()
        }
    }

    override fun onBackPressed() {
        // Back from the confirm step returns to the first entry instead of leaving; firstInput is
        // overwritten on the next step-0 entry.
        if (stepMode == 2) {
            //点击返回时，需要回到第一个输入步骤
            stepMode = 0
            updateStepView()
            resetCodeInput()
        } else {
            super.onBackPressed()
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stop()
    }

    /**
     * 更新UI状态
     */
    private fun updateStepView() {
        when (stepMode) {
            0 -> {
                activity_teenager_password_help.visibility = View.GONE
                activity_teenager_password_tips.visibility = View.GONE
                activity_teenager_password_title.text = "输入密码"
                activity_teenager_password_des.text = "启动青少年模式，需先设置密码"
            }
            1 -> {
                activity_teenager_password_help.visibility = View.VISIBLE
                activity_teenager_password_tips.visibility = View.VISIBLE
                activity_teenager_password_title.text = "输入密码"
                activity_teenager_password_des.text = "关闭青少年模式时，请输入开启时设置的密码"
            }
            // Step 2 is only reached from step 0, so help and tips stay hidden and the description
            // stays as step 0 set it; only the title changes.
            2 -> {
                activity_teenager_password_title.text = "确认密码"
            }
        }
    }

    private fun resetCodeInput() {
        vcCode.clearCode()
        ViewHelper.shake(vcCode.getChildAt(0), 100)
    }

    private fun handleInput(code: String) {
        when (stepMode) {
            0 -> {
                //第一次输入后，记录结果，重置UI，展示确认密码UI
                firstInput = code
                resetCodeInput()
                stepMode = 2
                updateStepView()
            }
            1 -> {
                //关闭青少年模式
                presenter?.requestUpdateTeenMode(code, 0)
            }
            2 -> {
                // TextUtils.equals treats two nulls as equal and one null as unequal. For example,
                // entering 1234 then 1243 shows the mismatch toast and clears the input while
                // staying in step 2.
                if (TextUtils.equals(firstInput, code)) {
                    //开启青少年模式
                    presenter?.requestUpdateTeenMode(code, 1)
                } else {
                    //展示密码不一致Toast，重置输入内容
                    showToast("密码输入不一致")
                    resetCodeInput()
                }
            }
        }
    }
}
