/*
 * Holds client configuration: yes/no switches kept as strings, login and customer-service values,
 * locale, policy and agreement URLs, update details and a list of tips entries. Some accessor
 * names differ from the fields they touch, so match them by their bodies, not their names. Several
 * fields have getters but no setter, so other code can only read them.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

public class ModoConfigBean {
    /**
     * isNeedNameAuth, isAllowPay, isShowCustomer, loginType, customerUrl and tipsKey have getters
     * but no setters here, so they stay null unless the private field is written directly.
     */
    private String isNeedNameAuth;//是否需要实名认证
    private String isAllowPay;//是否可以支付
    private String isShowCustomer;//是否显示客服机器人
    private String loginType;
    private String customerUrl;
    private String isShowUser;//是否显示用户中心
    private String tipsKey;//是否显示防沉迷
    private String language;
    private String region;
    private String privacyPolicyUrl;
    private String userAgreementUrl;
    /**
     * Kept as a string like the other flags, so callers compare text values instead of testing a
     * boolean.
     */
    private String isForceUpdate;
    private String apkUrl;
    private String latestVersion;
    private String versionInfo;
    private String isShowApp;

    private List<AntiAddictionBean> tips;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * Reads latestVersion; there is no versionNum field, and setVersionNum writes the same
     * latestVersion field.
     */
    public String getVersionNum() {
        return latestVersion;
    }

    public void setVersionNum(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsAllowPay() {
        return isAllowPay;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    /**
     * Returns tipsKey, the flag field, not the tips list.
     */
    public String getIsAntiAddiction() {
        return tipsKey;
    }

    /**
     * Returns the list held in tips, the same field setTips writes, as the stored reference rather
     * than a copy.
     */
    public List<AntiAddictionBean> getAntiList() {
        return tips;
    }

    public void setTips(List<AntiAddictionBean> tips) {
        this.tips = tips;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public void setIsShowUser(String isShowUser) {
        this.isShowUser = isShowUser;
    }

    /**
     * Prints eight fields, ending with tips; language, region, privacyPolicyUrl, userAgreementUrl,
     * isForceUpdate, apkUrl, latestVersion, versionInfo and isShowApp never appear in the string.
     */
    @Override
    public String toString() {
        return "ModoConfigBean{" +
                "isNeedNameAuth='" + isNeedNameAuth + '\'' +
                ", isAllowPay='" + isAllowPay + '\'' +
                ", isShowCustomer='" + isShowCustomer + '\'' +
                ", loginType='" + loginType + '\'' +
                ", customerUrl='" + customerUrl + '\'' +
                ", isShowUser='" + isShowUser + '\'' +
                ", tipsKey='" + tipsKey + '\'' +
                ", tips=" + tips +
                '}';
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }
}
