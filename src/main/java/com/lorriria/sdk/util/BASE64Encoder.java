package com.lorriria.sdk.util;

import android.util.Base64;

/**
 * Standard Base64 on one line, the form the server expects passwords in.
 */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
