/*
 * Plain holder for load diagnostics: the run mode, whether the zip came built into the APK,
 * whether unzipping worked, the run models and the list of zip files, all set once in the
 * constructor.
 */
package com.lorriria.sdk.postLog;

import java.util.List;

public class OtherMessageBean {
    public String loadModeIs;//运行模式是否为ZIP还是editor
    public String loadZip;//zip加载的方式是否为apk内置zip
    public String unzip;//zip解压是否成功
    public String runModels;
    public List<String> zipFiles;

    public OtherMessageBean(String loadModeIs, String loadZip, String unzip, String runModels, List<String> zipFiles) {
        this.loadModeIs = loadModeIs;
        this.loadZip = loadZip;
        this.unzip = unzip;
        this.runModels = runModels;
        this.zipFiles = zipFiles;
    }
}
