/*
 * ISendLog that sends each entry's toString text over a WebSocket opened in the constructor. The
 * server URI comes from the logcat.socket.url system property, with a built-in default. Entries
 * sent before the connection opens are silently dropped.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;

import java.net.URI;

public class LogcatSocketImpl implements ISendLog {

    private static final String TAG = LogcatSocketImpl.class.getSimpleName();

    private LogSocket mLogSocket;
    private Context mContext;

    public LogcatSocketImpl(Context context) {
        mContext = context;
        mLogSocket = connectWebsocket();
        // connect is asynchronous, so isOpen stays false until the handshake completes.
        mLogSocket.connect();
    }

    public LogSocket connectWebsocket() {
        URI uri = URI.create(System.getProperty("logcat.socket.url", "ws://203.0.113.18:8800"));
        return new LogSocket(uri);
    }

    @Override
    public void send(SendBean sendBean) {
        if (mLogSocket != null && mLogSocket.isOpen()) {
            mLogSocket.send(sendBean.toString());
        }
    }

    @Override
    public void destroy() {
        closeConnect();
    }

    public void closeConnect() {
        try {
            if (null != mLogSocket) {
                mLogSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulling the field makes later send calls do nothing, even if close failed.
            mLogSocket = null;
        }
    }


}
