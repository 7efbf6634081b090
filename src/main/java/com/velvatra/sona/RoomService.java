/*
 * Declares room operations (create, close, password update, enter and leave), each returning void
 * and reporting its outcome through a RoomCallback.
 */
package com.velvatra.sona;

import java.util.Map;

/**
 * The two enterRoom overloads differ only in taking a uid or a SonaRoomProduct, and extras is an
 * untyped Map.
 */
public interface RoomService {

    /**
     * 创建房间
     */
    void createRoom(String name, SonaRoomProduct type, String password, RoomCallback callback);

    /**
     * 关闭房间
     */
    void closeRoom(String name, RoomCallback callback);

    /**
     * 更新房间密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    void updateRoomPassword(String name, String oldPassword, String newPassword, RoomCallback callback);

    /**
     * 进入房间
     */
    void enterRoom(String name, String uid, String password, Map extras, RoomCallback callback);

    /**
     * 进入房间
     */
    void enterRoom(String name, SonaRoomProduct type, String password, Map extras, RoomCallback callback);

    /**
     * 离开当前房间
     */
    void leaveRoom(RoomCallback callback);
}
