/*
 * Holds one base64 string, read-only; nothing here decodes it.
 */
package com.lorriria.driverlibrary.bean;

public class SavePhotoBean {
    private String base64;

    public String getBase64() {
        return base64;
    }
}
