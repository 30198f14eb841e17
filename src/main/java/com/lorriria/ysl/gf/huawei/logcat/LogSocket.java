/*
 * WebSocket client using the RFC 6455 draft. Its callbacks only write to the Android log. It sends
 * text unchanged and logs each message after handing it to the library.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class LogSocket extends WebSocketClient {

    private static final String TAG = LogSocket.class.getSimpleName();

    public LogSocket(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen():" + handshakedata.getHttpStatusMessage());
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage():" + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose(): reason = " + reason + ",remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError():" + ex.getMessage());
    }

    @Override
    public void send(String text) {
        super.send(text);
        // Logged only after super.send returns, so a send that throws leaves no log line.
        Log.e(TAG, "send():" + text);
    }
}
