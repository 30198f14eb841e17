/*
 * Sink for captured log entries: send delivers one entry and destroy releases the transport.
 */
package com.lorriria.ysl.gf.huawei.logcat;

/**
 * 发送日志
 */

public interface ISendLog {

    void send(SendBean sendBean);

    void destroy();

}
