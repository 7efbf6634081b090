/*
 * Collects the verification-code screen's arguments through a fluent Builder and turns them into
 * an explicit intent for VerificationCodeActivity. Each setter stores its value and returns the
 * same builder, build wraps that builder, and toIntent copies each field into a string-keyed
 * extra. Unset values go in as null extras, except exist, which becomes false.
 */
package ui.common

import android.content.Context
import android.content.Intent
import com.tg.login.activity.VerificationCodeActivity

/**
 * Builds the intent that opens the verification-code screen for a number the code was sent to;
 * the extras are the ones VerificationCodeActivity.initArguments reads.
 */
class AppHelper private constructor(private val builder: Builder) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        internal var context: Context? = null
        internal var nationCode: String? = null
        internal var mobile: String? = null
        internal var mobileEnc: String? = null
        internal var mobileHide: String? = null
        internal var bizType: String? = null
        /**
         * Nullable, but toIntent turns null and false alike into false, so only an explicit true
         * reaches the screen as true.
         */
        internal var exist: Boolean? = null
        /**
         * Sent under the key captRid, the one extra without the sendcode_ prefix.
         */
        internal var slideRid: String? = null
        internal var message: String? = null

        fun context(context: Context) = apply { this.context = context }
        fun nationCode(nationCode: String?) = apply { this.nationCode = nationCode }
        fun mobile(mobile: String?) = apply { this.mobile = mobile }
        fun mobileEnc(mobileEnc: String?) = apply { this.mobileEnc = mobileEnc }
        fun mobileHide(mobileHide: String?) = apply { this.mobileHide = mobileHide }
        fun bizType(bizType: String?) = apply { this.bizType = bizType }
        fun exist(exist: Boolean?) = apply { this.exist = exist }
        fun slideRid(slideRid: String?) = apply { this.slideRid = slideRid }

        /** The countdown message of the send answer. */
        fun message(message: String?) = apply { this.message = message }
        /**
         * The AppHelper keeps this builder itself, not a copy, so setters called after build still
         * change what toIntent writes.
         */
        fun build() = AppHelper(this)
    }

    /**
     * context must be set before this call, because Intent(context, class) reads the package from
     * it.
     */
    fun toIntent(): Intent = Intent(builder.context, VerificationCodeActivity::class.java)
        .putExtra("sendcode_nation_code", builder.nationCode)
        .putExtra("sendcode_phone", builder.mobile)
        .putExtra("sendcode_mobileEnc", builder.mobileEnc)
        .putExtra("sendcode_mobileHide", builder.mobileHide)
        .putExtra("sendcode_biztype", builder.bizType)
        .putExtra("captRid", builder.slideRid)
        .putExtra("sendcode_account_exist", builder.exist == true)
        .putExtra("sendcode_countDownMsg", builder.message)
}
