package com.lorriria.sdk.bean;

import java.util.List;

/**
 * Google billing set-up: the product ids and the app's public key.
 */
public class GoogleInitModel {
    private List<String> itemList;
    private String publicKey;

    public List<String> getItemList() {
        return itemList;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
