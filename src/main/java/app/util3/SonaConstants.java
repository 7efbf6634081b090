package app.util3;

/**
 * @描述 Sona全局常量
 */

public interface SonaConstants {
    //默认错误码
    int DEFAULT_CODE = 0;
    //Sona房间名
    String SONA_ROOM_NAME = "SonaRoom";

    // 服务器接口Host
    String API_HOST = "https://api.host.example";
}
