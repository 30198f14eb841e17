package com.lorriria.driverlibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one zip download across its CDNs: the CDN list, the zip path on them, the OBB path for
 * the html fallback and the error texts gathered from failed attempts.
 */
public class PackZipBean {
    private final List<String> cdnList;
    private final String packZipUrl;
    private final String obbPath;
    private List error = new ArrayList<String>();

    public PackZipBean(List<String> cdnList, String packZipUrl, String obbPath) {
        this.cdnList = cdnList;
        this.packZipUrl = packZipUrl;
        this.obbPath = obbPath;
    }

    public List<String> getCdnList() {
        return cdnList;
    }

    public String getPackZipUrl() {
        return packZipUrl;
    }

    public List getError() {
        return error;
    }

    public void setError(List error) {
        this.error = error;
    }

    public String getObbPath() {
        return obbPath;
    }
}
