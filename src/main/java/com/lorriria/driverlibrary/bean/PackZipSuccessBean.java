package com.lorriria.driverlibrary.bean;

import com.lorriria.driverlibrary.PackZipBean;

import java.io.File;

/**
 * A downloaded (or cached) zip together with the download state it came from.
 */
public class PackZipSuccessBean {
    private final File downloadFile;
    private final PackZipBean packZipBean;

    public PackZipSuccessBean(File downloadFile, PackZipBean packZipBean) {
        this.downloadFile = downloadFile;
        this.packZipBean = packZipBean;
    }

    public PackZipBean getPackZipBean() {
        return packZipBean;
    }

    public File getDownloadFile() {
        return downloadFile;
    }
}
