package app.plugin;

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation;
import com.velvatra.sona.plugin.entity.PluginEnum;
import com.velvatra.sona.plugin.internal.AudioStateListener;
import com.velvatra.sona.plugin.internal.OnlineUserListener;
import com.velvatra.sona.plugin.observer.ChatObserver;

import app.plugin.config.AdminConfig;

import java.util.List;

/**
 * 管理员插件
 */

@SonaPluginAnnotation(PluginEnum.ADMIN)
public interface AdminPlugin extends Plugin<AdminConfig, ChatObserver> {

    //发送指令
    void sendCommand(AudioStateListener audioStateListener);

    //封禁用户
    void kickUser(String userId, int banTime, OnlineUserListener response);

    //禁言用户
    void muteUser(String userId, int status, PluginCallback callback);

    //给其他用户修改角色
    void setUserRole(String userId, String role, PluginCallback callback);

    //获取用户角色
    void queryUser(String userId, PluginCallback callback);

    //批量修改用户角色
    void batchSetRoles(List<String> users, List<String> roles, PluginCallback callback);

    //批量查询用户角色
    void batchQueryUsers(List<String> users, PluginCallback callback);

    //移除用户角色
    void removeUserRole(String userId, String role, PluginCallback callback);

    //取消禁言
    void unmuteUser(String userId, PluginCallback callback);

    //批量移除用户角色
    void batchRemoveRoles(List<String> users, List<String> roles, PluginCallback callback);

    //批量取消禁言
    void batchUnmuteUsers(List<String> users, PluginCallback callback);

    //获取用户信息
    void getUserInfo(String roomId, PluginCallback callback);

    //强制下线
    void forceLogout(String userId, PluginCallback callback);
}
