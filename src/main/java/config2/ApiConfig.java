package config2;

/**
 * api接口配置
 */
public interface ApiConfig {
    //host
    String BASE_URL = "https://api.app.example";
}
