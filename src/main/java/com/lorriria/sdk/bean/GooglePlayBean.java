/*
 * Purchase data, app id, token and version, each a string set once in the constructor and never
 * read back here.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the Google purchase confirmation.
 */
public class GooglePlayBean {
    private String purchaseData;
    private String appId;
    private String token;
    private String version;

    public GooglePlayBean(String purchaseData, String appId, String token, String version) {
        this.purchaseData = purchaseData;
        this.appId = appId;
        this.token = token;
        this.version = version;
    }
}
