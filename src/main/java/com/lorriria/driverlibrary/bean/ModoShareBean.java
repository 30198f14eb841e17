/*
 * Read-only share request that holds several share types at once; OneShareBean has the same fields
 * with a single type.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

public class ModoShareBean {
    /**
     * Raw List, so the element types are whatever the parser produced and callers must cast.
     */
    private List shareType;
    /**
     * 1 shares an image from a URL, 2 a link.
     */
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public List getShareType() {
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
