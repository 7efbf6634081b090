/*
 * Builds an off-screen image for sharing an achievement. setContent stores the share content, the
 * achievement and the share data. render inflates the layout, fills its text and images from those
 * fields and then calls capture with the callback. getView returns the inflated root. render reads
 * all three fields, so setContent must come first, and getView works only after render has
 * assigned the lateinit view. Each remote image is fetched synchronously through Glide before
 * capture runs, so the picture is complete when captured, and the calling thread waits for every
 * download.
 */
package app.capture

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.R
import com.velvatra.game.reward.util.TextViewUtils
import com.velvatra.game.share.data.Achievement
import com.velvatra.game.share.data.AchievementShareData
import com.velvatra.game.share.data.ShareContent
import android.widget.ImageView
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern

class AchievementShareView : CaptureTarget {

    /**
     * These three are set only through setContent. render reads them with safe calls, except
     * achievementShareData, which it dereferences with !!.
     */
    private var shareContent: ShareContent? = null
    private var achievementShareData: AchievementShareData? = null
    private var achievement: Achievement? = null
    /**
     * Assigned by render, so reading it through getView before render has run throws because the
     * property is lateinit.
     */
    private lateinit var view: View

    constructor(mContext: Context) : super(mContext)

    /**
     * Exceptions from Glide's blocking get calls are not caught here and propagate to the caller.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun render(callback: CaptureManager.CaptureCallback?) {
        AppMethodBeat.i(18910)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ypp_game_share_image, null, false).let {
            view = it
        }


        view.findViewById<TextView>(R.id.ypp_game_share_win_text).applyCustomFont()
        val achievementText = achievement?.achievementText
        val spannableString = SpannableString(achievementText)
        // Enlarge the first number in the achievement text
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(achievementText)
        // Only the first digit run is enlarged, because find is called once. For "Won 12 games"
        // the span covers 4 to 6, so only 12 is drawn at 78 pixels. With no digits, start and end
        // stay 0, the span covers an empty range and the text keeps its normal size.
        var start = 0
        var end = 0
        if (matcher.find()) {
            start = matcher.start()
            end = matcher.end()
        }
        spannableString.setSpan(AbsoluteSizeSpan(78), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.ypp_game_share_win_text).text = spannableString;

        val winText = view.findViewById<TextView>(R.id.tv_win)
        winText.applyCustomFont()
        // This throws if setContent was never called. When winGame is false, the win label is
        // removed from the layout with GONE rather than just hidden.
        val winGame = achievementShareData!!.winGame
        winText.visibility = if (winGame) View.VISIBLE else View.GONE
        // Passing the current typeface keeps the custom font applied above while adding the italic
        // style.
        winText.setTypeface(winText.typeface, Typeface.ITALIC)
        // Each image below loads only when its URL is non-empty. submit().get() blocks until Glide
        // delivers the bitmap, and a failed load surfaces as an exception from get.
        if (!TextUtils.isEmpty(shareContent?.shareGameImageUrl)) {
            val futureTarget = Glide.with(view.context).asBitmap()
                    .load(shareContent?.shareGameImageUrl)
                    .submit()
                    .get()
            view.findViewById<ImageView>(R.id.iv_cover_share).setImageBitmap(futureTarget);
        }

        if (!TextUtils.isEmpty(shareContent?.shareGameImageIconUrl)) {
            // Only the icon gets 10-pixel rounded corners, applied through a MultiTransformation.
            val futureTarget = Glide.with(view.context).asBitmap()
                    .load(shareContent?.shareGameImageIconUrl).transform(
                            MultiTransformation(
                                    RoundedCorners(10)
                            )
                    )
                    .submit()
                    .get()
            view.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(futureTarget);
        }
        if (!TextUtils.isEmpty(achievement?.achievementImageUrl)) {
            val futureTarget = Glide.with(view.context).asBitmap()
                    .load(achievement?.achievementImageUrl)
                    .submit()
                    .get()
            view.findViewById<ImageView>(R.id.iv_achievement).setImageBitmap(futureTarget);
        }

        if (!TextUtils.isEmpty(shareContent?.shareUserAvatarUrl)) {
            // The avatar is cropped to a circle, with the default circle avatar set as both the
            // error and placeholder drawable for this request.
            val futureTarget = Glide.with(view.context).asBitmap()
                    .load(shareContent?.shareUserAvatarUrl).error(R.drawable.ic_default_circle_avatar)
                    .placeholder(R.drawable.ic_default_circle_avatar).circleCrop()
                    .submit()
                    .get()
            view.findViewById<ImageView>(R.id.iv_avatar).setImageBitmap(futureTarget);
        }

        view.findViewById<TextView>(R.id.ypp_game_share_user_address).text = shareContent?.shareUserLocation
        // Age is written only when content exists. The clamp turns 16 into 18 and leaves 25 as 25.
        if (shareContent != null) {
            // Ages below 18 are shown as 18
            var age = shareContent!!.shareUserAge
            if (age >= 18) {
                age = shareContent!!.shareUserAge
            } else {
                age = 18;
            }

            view.findViewById<TextView>(R.id.ypp_game_share_user_age).text = "$age"
        }
        view.findViewById<TextView>(R.id.ypp_game_share_game_name).text = shareContent?.shareGameName
        view.findViewById<TextView>(R.id.ypp_game_share_user_name).text = shareContent?.shareUserName
        view.findViewById<TextView>(R.id.ypp_game_share_user_address).text = shareContent?.shareUserLocation

        // Gender code 1 selects the orange male styling, while null or any other value gets the
        // pink female styling. The gender label text below uses the same test.
        if (isMaleGender(shareContent?.shareUserGender)) {
            view.findViewById<TextView>(R.id.ypp_game_share_user_age).setTextColor(Color.parseColor("#FF780C"))
            view.findViewById<TextView>(R.id.ypp_game_share_user_gender).setTextColor(Color.parseColor("#FF780C"))
            view.findViewById<TextView>(R.id.ypp_game_share_user_age).setBackgroundDrawable(view.resources.getDrawable(R.drawable.bg_male_info_rounded))
        } else {
            view.findViewById<TextView>(R.id.ypp_game_share_user_age).setTextColor(Color.parseColor("#FF6E94"))
            view.findViewById<TextView>(R.id.ypp_game_share_user_gender).setTextColor(Color.parseColor("#FF6E94"))
            view.findViewById<TextView>(R.id.ypp_game_share_user_age).setBackgroundDrawable(view.resources.getDrawable(R.drawable.bg_female_info_rounded))
        }

        TextViewUtils.setTextRes(view.findViewById<TextView>(R.id.ypp_game_share_user_gender), if (isMaleGender(shareContent?.shareUserGender)) R.string.male else R.string.female)
        // Filling and stroking the glyphs with a 1.5 stroke width draws the gender label in a
        // heavier weight.
        view.findViewById<TextView>(R.id.ypp_game_share_user_gender).paint.style = Paint.Style.FILL_AND_STROKE
        view.findViewById<TextView>(R.id.ypp_game_share_user_gender).paint.strokeWidth = 1.5f
        // Capture runs only after every text field and bitmap above has been set.
        capture(callback)
        AppMethodBeat.o(18910)
    }

    /**
     * Leaves the current typeface in place if there is no context or the font lookup returns null.
     */
    private fun TextView.applyCustomFont() {
        AppMethodBeat.i(18911)
        context?.let {
            ResourcesCompat.getFont(it, R.font.game_share_en_font)?.let { typeface ->
                this.typeface = typeface
            }
        }
        AppMethodBeat.o(18911)
    }

    /**
     * Returns true only for the value 1; null maps to false.
     */
    private fun isMaleGender(gender: Int?): Boolean {
        AppMethodBeat.i(18913)
        val isMaleGender = gender != null && gender == 1
        AppMethodBeat.o(18913)
        return isMaleGender
    }

    /**
     * Must run before render. It only stores the references and does not touch the view.
     */
    fun setContent(content: ShareContent, achievement: Achievement, shareData: AchievementShareData) {
        AppMethodBeat.i(18914)
        shareContent = content
        this.achievement = achievement
        achievementShareData = shareData
        AppMethodBeat.o(18914)
    }

    /**
     * Returns the root inflated by the most recent render call.
     */
    override fun getView(): View {
        AppMethodBeat.i(18915)
        val rootView = view
        AppMethodBeat.o(18915)
        return rootView
    }

}
