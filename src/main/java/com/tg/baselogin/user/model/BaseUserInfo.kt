/*
 * Holds nineteen user fields (ids, tokens, profile strings, two int flags and an SVIP boolean) and
 * makes them Parcelable. writeToParcel emits twelve strings, two ints, four strings and one byte
 * in a fixed order, and the Parcel constructor must consume that same sequence, so any new
 * property needs a matching write and read at the same position. Every property has a default, so
 * an empty BaseUserInfo() is valid.
 */
package com.tg.baselogin.user.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

class BaseUserInfo(
    var token: String? = null,
    var accId: String? = null,
    var userId: String? = null, // 用户id
    var yppNo: String? = null,
    var accessToken: String? = null,
    var nickname: String? = null, //  昵称
    var vipLevel: String? = null,  // vip等级
    var vipStatus: String? = null, // vip状态
    var avatar: String? = null,   // 头像
    var avatarFrame: String? = null, // 头像框
    var videoAutoPlayStatus: String? = null, // 视频号自动连播开关
    var gender: String? = null,
    var isBiggie: Int = 0,
    var biggieStatus: Int = 0,
    var mobileHide: String? = null,
    var mobileSign: String? = null,
    var mobileEnc: String? = null,
    var nationCode: String? = null,
    // 是否是SVIP
    var isSvip:Boolean = false,
) : Parcelable {
    /**
     * Read order is twelve strings, isBiggie and biggieStatus as ints, four strings, then one byte
     * for isSvip; it must stay aligned with writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
        AppMethodBeat.i(686)
        AppMethodBeat.o(686)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each AppMethodBeat.i call has a matching o call with the same number at the end of the
        // body; an early return added between them would leave the pair unbalanced.
        AppMethodBeat.i(668)
        parcel.writeString(token)
        parcel.writeString(accId)
        parcel.writeString(userId)
        parcel.writeString(yppNo)
        parcel.writeString(accessToken)
        parcel.writeString(nickname)
        parcel.writeString(vipLevel)
        parcel.writeString(vipStatus)
        parcel.writeString(avatar)
        parcel.writeString(avatarFrame)
        parcel.writeString(videoAutoPlayStatus)
        parcel.writeString(gender)
        // isBiggie is an Int, not a Boolean, so it goes through writeInt unchanged and a value
        // such as 2 survives the round trip.
        parcel.writeInt(isBiggie)
        parcel.writeInt(biggieStatus)
        parcel.writeString(mobileHide)
        parcel.writeString(mobileSign)
        parcel.writeString(mobileEnc)
        parcel.writeString(nationCode)
        // isSvip is stored as a byte: true writes 1 and false writes 0, and the reader maps any
        // nonzero byte back to true.
        parcel.writeByte(if (isSvip) 1 else 0)
        AppMethodBeat.o(668)

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseUserInfo> {
        init {
            AppMethodBeat.i(687)
            AppMethodBeat.o(687)
        }

        override fun createFromParcel(parcel: Parcel): BaseUserInfo {
            return BaseUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<BaseUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
