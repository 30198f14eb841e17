/*
 * Holds one logged-in user as the SDK server returns it, for example as the data of
 * ModoBaseJson<ModoUserinfo> from the login calls and of TokenCheckModel. The first four fields
 * are public, with getters but no setters, so only direct assignment or the JSON parser fills
 * them. Every other field is private, with a plain getter and setter that store and return the
 * value unchanged. No value is checked or converted, and the time fields stay strings.
 */
package com.lorriria.sdk.bean;

/**
 * The logged-in user. Gson reads and writes the fields, fastjson the public fields and the
 * setters/getters, so each JSON key is the field name.
 */
public class ModoUserinfo {
    /**
     * Read through getUserName for username, whose getter name differs in case from the field;
     * each getter returns the field exactly as it was set.
     */
    public String unionId;
    public String username;
    public String password;
    public String loginType;

    private String openId;
    /**
     * The only int among the user fields; a response without the key leaves it at 0.
     */
    private int isNameAuth;
    private String nickName;
    private String phone;
    private String headImgUrl;
    private String token;
    private String signature;
    /**
     * Kept as a string, unlike the long that LoginAppIdBean sends, so any numeric comparison needs
     * a parse first.
     */
    private String timestamp;
    private String userId;
    private String deviceId;
    private String platform;
    private String birthday;
    private String country;
    private String gender;
    private String registerTime;
    private String headImage;
    private String updateTime;
    private String userValue;
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives as plain maps, lists, strings,
     * numbers or booleans, and a caller must cast or re-read the value.
     */
    private Object userBind;
    private Object appIdList;

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getIsNameAuth() {
        return isNameAuth;
    }

    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public Object getUserBind() {
        return userBind;
    }

    public void setUserBind(Object userBind) {
        this.userBind = userBind;
    }

    public Object getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(Object appIdList) {
        this.appIdList = appIdList;
    }
}
