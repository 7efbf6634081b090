package com.g.bratanix.http;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流包装器
 */

public abstract class StreamWrapper {

    /**
     * 包装用户輸出流，装饰器模式
     *
     * @param os 用户输出流
     * @return 返回被包装后的流，例如传输加密流，GZIP等
     */
    protected abstract OutputStream wrapOutputStream(OutputStream os);

    /**
     * 包装响应输入流，对返回流做处理
     *
     * @param is 响应输入流
     * @return 包装后的流
     */
    protected abstract InputStream wrapInputStream(InputStream is);
}
