package app.storage2;

/**
 * 数据存储
 */

public interface KeyValueStore {

    // 设置条目
    <T> void put(String key, T val);

    // 查找条目
    <T> T getOrDefault(String key, T defaultVal);

    // 获取条目
    <T> T get(String key, Class<T> clazz);

    // 删除条目
    void remove(String key);

    // 清空条目
    void clear();
}
