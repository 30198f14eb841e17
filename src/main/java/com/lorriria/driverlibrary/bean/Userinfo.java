/*
 * Mutable holder for the logged-in user with 22 private fields, each with a getter and a setter.
 * All fields are Strings except the int isNameAuth. One serializer reads the fields and another
 * reads the getters, so a field and its accessors must be renamed together. Otherwise the two
 * outputs drift apart under different keys. Unset Strings stay null and isNameAuth stays 0.
 */
package com.lorriria.driverlibrary.bean;

/**
 * The logged-in user as sent to the game (Gson, fields) and to queryGameInfo (fastjson, getters).
 */
public class Userinfo {
    private String userId;
    private String userDeviceId;
    private String userName;
    /**
     * Dates and times here and below are free text; no format is checked or parsed.
     */
    private String birthday;
    private String country;
    private String gender;
    private String registerTime;
    private String nickName;
    private String headImage;
    private String updateTime;
    private String userBind;
    /**
     * One String despite the name; any list it holds stays inside the text.
     */
    private String appIdList;
    private String userValue;
    private String unionId;
    private String headImgUrl;
    private String signature;
    private String openId;
    /**
     * Primitive int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int isNameAuth;
    /**
     * Kept as text, so callers that need arithmetic must parse it first.
     */
    private String timestamp;
    private String token;
    private String platform;
    private String appId;

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store the argument as given, with no null or format check.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getUserBind() {
        return userBind;
    }

    public void setUserBind(String userBind) {
        this.userBind = userBind;
    }

    public String getAppIdList() {
        return appIdList;
    }

    public void setAppIdList(String appIdList) {
        this.appIdList = appIdList;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Bean naming turns getIsNameAuth into the property isNameAuth, so the getter-based output
     * uses the same key as the field.
     */
    public int getIsNameAuth() {
        return isNameAuth;
    }

    /**
     * Any int is accepted; no range is enforced here.
     */
    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
