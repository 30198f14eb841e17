/*
 * Packs the order-creation values into one JSON body for ModoLoginService.orderInitRN, the body
 * form of the form-field orderInit call. The constructor copies its nineteen arguments one to one
 * into fields of the same names. There are no getters, so nothing in the class reads the fields
 * back, and only a field-reading converter serializes them.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the order creation.
 */
public class OrderInitBean {
    private String appId;
    private String packageVersion;
    private String amount;
    private String amountUnit;
    private String dueCurrency;
    /**
     * dueTime and purchaseTime are Long and may be null, while payType is an int that cannot be;
     * with Gson's default settings, a null field is left out of the body.
     */
    private Long dueTime;
    private String countryCode;
    private String cpOrderId;
    private String goodsId;
    private String language;
    private int payType;
    private String productId;
    private Long purchaseTime;
    private String purchaseToken;
    private String roleId;
    private String roleName;
    private String serverId;
    private String paySrc;
    private String serverVersion;

    public OrderInitBean(String appId, String packageVersion, String amount, String amountUnit, String dueCurrency, Long dueTime,
                         String countryCode, String cpOrderId, String goodsId, String language, int payType, String productId,
                         Long purchaseTime, String purchaseToken, String roleId, String roleName, String serverId, String paySrc,
                         String serverVersion) {
        this.appId = appId;
        this.packageVersion = packageVersion;
        this.amount = amount;
        this.amountUnit = amountUnit;
        this.dueCurrency = dueCurrency;
        this.dueTime = dueTime;
        this.countryCode = countryCode;
        this.cpOrderId = cpOrderId;
        this.goodsId = goodsId;
        this.language = language;
        this.payType = payType;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.paySrc = paySrc;
        this.serverVersion = serverVersion;
    }
}
