/*
 * Maps a UserStateListener's two boolean answers to one ImUserStateEnum value, using a fixed
 * priority.
 */
package com.velvatra.tg.message.userstate;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ImUserStateResolver {
    /**
     * Gaming wins over online: a listener reporting both yields GAMING and onLineState is then
     * never asked; a null listener or one reporting neither yields NONE.
     */
    public static ImUserStateEnum resolve(UserStateListener userStateListener) {
        AppMethodBeat.i(22910);
        if (userStateListener == null) {
            ImUserStateEnum imUserStateEnum = ImUserStateEnum.NONE;
            AppMethodBeat.o(22910);
            return imUserStateEnum;
        } else if (userStateListener.onGameState()) {
            ImUserStateEnum imUserStateEnum2 = ImUserStateEnum.GAMING;
            AppMethodBeat.o(22910);
            return imUserStateEnum2;
        } else if (userStateListener.onLineState()) {
            ImUserStateEnum imUserStateEnum3 = ImUserStateEnum.ONLINE;
            AppMethodBeat.o(22910);
            return imUserStateEnum3;
        } else {
            ImUserStateEnum imUserStateEnum4 = ImUserStateEnum.NONE;
            AppMethodBeat.o(22910);
            return imUserStateEnum4;
        }
    }
}
