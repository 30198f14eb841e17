/*
 * Five strings filled one by one through setters, with no getters; any setter not called leaves
 * its field null. The purchase token and order info are stored exactly as passed.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the Huawei order delivery.
 */
public class HuaweiBean {
    private String orderUuid;
    private String packageVersion;
    private String productId;
    private String purchaseToken;
    private String orderInfo;

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
