/*
 * Read-only tree of the queryAppConfig reply with no setters, so only a field-based parser fills
 * it. The config chain runs data, appConfig, officialConfig, versionNum. Each getter returns its
 * field as is, so an absent level gives null and every step needs a check before versionNum is
 * read.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Reply of queryAppConfig; "success" in status means data is filled.
 */
public class InitQueryAppBean {
    private String status;
    private DataDTO data;

    public String getStatus() {
        return status;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String rnLang;
        private String agreementUrl;
        private String appToken;
        private String customerLang;
        private AppConfigDTO appConfig;

        public String getRnLang() {
            return rnLang;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAppToken() {
            return appToken;
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public AppConfigDTO getAppConfig() {
            return appConfig;
        }
    }

    public static class AppConfigDTO {
        private OfficialConfigDTO officialConfig;

        public OfficialConfigDTO getOfficialConfig() {
            return officialConfig;
        }
    }

    public static class OfficialConfigDTO {
        private String versionNum;

        public String getVersionNum() {
            return versionNum;
        }
    }
}
