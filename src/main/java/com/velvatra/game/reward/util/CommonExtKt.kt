/*
 * Collects small top-level helpers for the reward UI: choosing between values, null-tolerant
 * emptiness checks, visibility toggles, starting an activity, creating child views by reflection,
 * and loading images through BannerImageLoader or as an APNG drawable. The functions share no
 * state. Most wrap their body in AppMethodBeat.i and AppMethodBeat.o with the same number, so any
 * early return added to one of them must still reach its o call.
 */
package com.velvatra.game.reward.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import apng.ApngDrawable
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import com.velvatra.game.reward.BannerImageLoader

/**
 * Only the lambda picked by choice is invoked. For example, chooseLazy(false, a, b) runs b and
 * never runs a.
 */
inline fun <T> chooseLazy(choice: Boolean, p1: () -> T, p2: () -> T): T {
    AppMethodBeat.i(18631);
    var t = if(choice) p1() else p2()
    AppMethodBeat.o(18631);
    return t
}

inline val <T> List<T>.safeSize: Int
    get() {
        AppMethodBeat.i(18632);
        val result = if (isEmpty()) 0 else size
        AppMethodBeat.o(18632);
        return result
    }


fun isEmptyString(str: String?): Boolean {
    AppMethodBeat.i(18633);
    // TextUtils.isEmpty is true for null and for a zero-length string, so text made only of spaces
    // counts as not empty.
    var isEmptyString = TextUtils.isEmpty(str)
    AppMethodBeat.o(18633);
    return isEmptyString
}

fun isNotEmptyString(str: String?): Boolean {
    AppMethodBeat.i(18634);
    var isNotEmptyString = !isEmptyString(str)
    AppMethodBeat.o(18634);
    return isNotEmptyString
}

inline fun Collection<Any>?.isCollectionEmpty(): Boolean {
    AppMethodBeat.i(18635);
    // A null receiver counts as empty, so callers holding a nullable collection need no separate
    // null check.
    var isCollectionEmpty = this == null || this.isEmpty()
    AppMethodBeat.o(18635);
    return isCollectionEmpty
}

inline fun Collection<Any>?.isCollectionNotEmpty(): Boolean {
    AppMethodBeat.i(18636);
    var isCollectionNotEmpty = !isCollectionEmpty()
    AppMethodBeat.o(18636);
    return isCollectionNotEmpty
}

/**
 * Here the flag means hide, the opposite of visibleOrGone, so goneOrVisible(true) and
 * visibleOrGone(false) both end in GONE.
 */
fun View.goneOrVisible(isGone: Boolean) {
    AppMethodBeat.i(18637);
    if (isGone) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
    AppMethodBeat.o(18637);
}

fun View.visibleOrGone(isVisible: Boolean) {
    AppMethodBeat.i(18638);
    if (isVisible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
    AppMethodBeat.o(18638);
}

fun View.visibleOrInvisible(isVisible: Boolean) {
    AppMethodBeat.i(18639);
    if (isVisible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.INVISIBLE
    }
    AppMethodBeat.o(18639);
}

fun Context.go2Activity(cls: Class<*>) {
    AppMethodBeat.i(18640);
    startActivity(Intent(this, cls))
    AppMethodBeat.o(18640);
}


inline fun <reified V : View> ViewGroup.createView(init: V.() -> Unit): V {
    AppMethodBeat.i(18641);
    // V must have a public constructor taking exactly one Context, otherwise getConstructor throws
    // NoSuchMethodException.
    val view = V::class.java
        .getConstructor(Context::class.java).newInstance(this.context)

    // The view is added before init runs, so init already sees it attached to this parent.
    addView(view)
    view.init()
    AppMethodBeat.o(18641);
    return view
}

inline fun <T1 : Any, T2 : Any> ifBothNotNull(p1: T1?, p2: T2?, bothNotNull: (T1, T2) -> Unit) {
    AppMethodBeat.i(18642);
    // Inside this check both values are smart-cast to non-null types; if either one is null the
    // callback is skipped without notice.
    if (p1 != null && p2 != null) {
        bothNotNull(p1, p2)
    }
    AppMethodBeat.o(18642);
}


fun ImageView.loadCommonImg(imgUrl: String?, @DrawableRes placeholder: Int) {
    AppMethodBeat.i(18643);
    BannerImageLoader.loadImageWithPlaceholder(imgUrl, this, placeholder)
    AppMethodBeat.o(18643);
}

fun ImageView.loadCommonImgNotCenterCrop(url: Any, @DrawableRes placeholder: Int) {
    AppMethodBeat.i(18644);
    BannerImageLoader.loadObjectWithPlaceholder(url, this, 0)
    AppMethodBeat.o(18644);
}

fun ImageView.loadRoundImg(imgUrl: String?, radius: Int) {
    AppMethodBeat.i(18645);
    BannerImageLoader.loadRoundedCorners(this, imgUrl, radius)
    AppMethodBeat.o(18645);
}

fun ImageView.loadRoundImg(imgUrl: String?, radius: Int, @DrawableRes placeholder: Int) {
    AppMethodBeat.i(18646);
    BannerImageLoader.loadRoundedCornersWithPlaceholder(this, imgUrl, radius, placeholder)
    AppMethodBeat.o(18646);
}

fun ImageView.loadCircleAvatar(imgUrl: String?) {
    AppMethodBeat.i(18647);
    // Uses zero border width and color, with the default circle avatar as the placeholder.
    BannerImageLoader.loadBorderedImageWithPlaceholder(imgUrl, this, 0f, 0, AppResources.Drawable2.defaultCircleAvatar)
    AppMethodBeat.o(18647);
}

fun ImageView.loadCircleAvatarWithBorder(
    imgUrl: String?,
    borderWidth: Float,
    borderColor: Int
) {
    AppMethodBeat.i(18648);
    BannerImageLoader.loadBorderedImage(imgUrl, this, borderWidth, borderColor)
    AppMethodBeat.o(18648);
}

fun ImageView.loadApngByRes(@RawRes resId: Int) {
    AppMethodBeat.i(18649);
    setImageDrawable(ApngDrawable.create(context, resId))
    AppMethodBeat.o(18649);
}

/**
 * Unlike chooseLazy, both arguments are evaluated before the choice is made.
 */
inline fun <T> Boolean.chooseValue(ifTrue: T, ifFalse: T): T {
    return if (this) ifTrue else ifFalse
}
