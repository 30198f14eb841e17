/*
 * Read-only share request for one share type; the other fields match ModoShareBean, whose
 * shareType is a list.
 */
package com.lorriria.driverlibrary.bean;

public class OneShareBean {
    /**
     * A single String here, so there is no list to walk or cast.
     */
    private String shareType;
    /**
     * 1 shares an image from a URL, 2 a link.
     */
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public String getShareType() {
        return shareType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getSystemContent() {
        return systemContent;
    }
}
