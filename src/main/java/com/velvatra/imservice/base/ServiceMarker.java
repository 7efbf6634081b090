package com.velvatra.imservice.base;

/**
 * 服务标记接口
 */

public interface ServiceMarker {
}
