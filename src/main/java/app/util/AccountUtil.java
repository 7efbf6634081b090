/*
 * Reads single fields of the signed-in account from the JSONObject served by AccountService,
 * fetching it anew on each call. Each getter returns an empty string when the lookup throws, for
 * example on a missing key, after logging the message through ImLog.
 */
package app.util;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;

import org.json.JSONObject;

public class AccountUtil {
    public static String getUid() {
        AppMethodBeat.i(3083);
        String userId = "";
        try {
            // org.json's getString throws on a missing key; the exception lands in the catch and
            // the empty default is returned.
            userId = AccountService.getInstance().getService(JSONObject.class).getString("uid");
        } catch (Exception e) {
            ImLog.log("AccountUtil : getUid ", e.getMessage());
        }
        AppMethodBeat.o(3083);
        return userId;
    }

    public static String getAccId() {
        AppMethodBeat.i(3084);
        String accId = "";
        try {
            // accId is the value MessageUtil compares against a message's sender.
            accId = AccountService.getInstance().getService(JSONObject.class).getString("accId");
        } catch (Exception e) {
            ImLog.log("AccountUtil : getAccId", e.getMessage());
        }
        AppMethodBeat.o(3084);
        return accId;
    }

    public static String getNickname() {
        AppMethodBeat.i(3085);
        String nickname = "";
        try {
            // A failed lookup logs and returns the empty default, so callers cannot tell a missing
            // nickname from an empty one.
            nickname = AccountService.getInstance().getService(JSONObject.class).getString("nickname");
        } catch (Exception e) {
            ImLog.log("AccountUtil : getNickname", e.getMessage());
        }
        AppMethodBeat.o(3085);
        return nickname;
    }

    public static String getAvatar() {
        AppMethodBeat.i(3086);
        String avatar = "";
        try {
            avatar = AccountService.getInstance().getService(JSONObject.class).getString("avatar");
        } catch (Exception e) {
            ImLog.log("AccountUtil : avatar", e.getMessage());
        }
        AppMethodBeat.o(3086);
        return avatar;
    }

    public static String getAvatarFrame() {
        AppMethodBeat.i(3087);
        String frame = "";
        try {
            // Logged under the field name alone, as "AccountUtil : avatarFrame".
            frame = AccountService.getInstance().getService(JSONObject.class).getString("avatarFrame");
        } catch (Exception e) {
            ImLog.log("AccountUtil : avatarFrame", e.getMessage());
        }
        AppMethodBeat.o(3087);
        return frame;
    }

    public static String getDiamondVipLevel() {
        AppMethodBeat.i(3088);
        String diamondVipLevel = "";
        try {
            // The level is returned as a string; no numeric parsing happens here.
            diamondVipLevel = AccountService.getInstance().getService(JSONObject.class).getString("diamondVipLevel");
        } catch (Exception e) {
            ImLog.log("AccountUtil : diamondVipLevel", e.getMessage());
        }
        AppMethodBeat.o(3088);
        return diamondVipLevel;
    }

    public static String getDiamondVipName() {
        AppMethodBeat.i(3089);
        String diamondVipName = "";
        try {
            diamondVipName = AccountService.getInstance().getService(JSONObject.class).getString("diamondVipName");
        } catch (Exception e) {
            ImLog.log("AccountUtil : diamondVipName", e.getMessage());
        }
        AppMethodBeat.o(3089);
        return diamondVipName;
    }

    public static String getUserId() {
        AppMethodBeat.i(3090);
        String id = "";
        try {
            // Reads the userId key, a different field from the uid read by getUid.
            id = AccountService.getInstance().getService(JSONObject.class).getString("userId");
        } catch (Exception e) {
            ImLog.log("AccountUtil : userId", e.getMessage());
        }
        AppMethodBeat.o(3090);
        return id;
    }
}
