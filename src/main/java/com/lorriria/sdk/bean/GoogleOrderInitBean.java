/*
 * Goods id and version, both set once by the constructor, with no accessors.
 */
package com.lorriria.sdk.bean;

public class GoogleOrderInitBean {
    private String goodsId;
    private String version;

    public GoogleOrderInitBean(String goodsId, String version) {
        this.goodsId = goodsId;
        this.version = version;
    }
}
