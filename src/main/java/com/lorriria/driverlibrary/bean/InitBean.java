/*
 * Models an init response: a URL, a status string, an integer code and a nested DataBean whose
 * fields lead on to zip, config-URL and native settings. Every field is public and most also have
 * accessors, so values can be read or written either way with the same result. toString chains
 * through the nested types, so printing an InitBean prints the whole tree as one string.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

public class InitBean {

    public String url;
    public String status;
    /**
     * A primitive int, so an absent value reads as 0, not null, and cannot be told apart from a
     * real 0.
     */
    public int code;
    public DataBean data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null fields print as the text null through string concatenation; for a fresh instance the
     * result is InitBean{url='null', status='null', code=0, data=null}.
     */
    @Override
    public String toString() {
        return "InitBean{" +
                "url='" + url + '\'' +
                ", status='" + status + '\'' +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static, so a DataBean can be built on its own without an enclosing InitBean.
     */
    public static class DataBean {

        public NativeConfigBean nativeConfig;
        public String check;
        public ConfigUrlBean configUrl;
        public String params;
        /**
         * Like code, this defaults to 0 when never set.
         */
        public int gameId;
        public String appId;
        /**
         * gameVersion and loadMode have no accessors; only the public fields reach them, and
         * toString still prints both.
         */
        public String gameVersion;
        public String rnLang;
        public String customerLang;
        public ZipConfigBean zipConfig;
        public String loadMode;
        public String subPack;
        public String agreementUrl;

        public String getSubPack() {
            return subPack;
        }

        public void setSubPack(String subPack) {
            this.subPack = subPack;
        }

        public ZipConfigBean getZipConfig() {
            return zipConfig;
        }

        public void setZipConfig(ZipConfigBean zipConfig) {
            this.zipConfig = zipConfig;
        }

        public String getRnLang() {
            return rnLang;
        }

        public void setRnLang(String rnLang) {
            this.rnLang = rnLang;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        // 传入的值被忽略
        public void setAgreementUrl(String agreementUrl) {
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public void setCustomerLang(String customerLang) {
            this.customerLang = customerLang;
        }


        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public NativeConfigBean getNativeConfig() {
            return nativeConfig;
        }

        public void setNativeConfig(NativeConfigBean nativeConfig) {
            this.nativeConfig = nativeConfig;
        }

        /**
         * There is no setCheck, so check is written only through the public field.
         */
        public String getCheck() {
            return check;
        }

        public ConfigUrlBean getConfigUrl() {
            return configUrl;
        }

        public void setConfigUrl(ConfigUrlBean configUrl) {
            this.configUrl = configUrl;
        }

        /**
         * Calls the toString of configUrl and zipConfig for nested output, and prints nativeConfig
         * through its own type's toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "nativeConfig=" + nativeConfig +
                    ", check='" + check + '\'' +
                    ", configUrl=" + configUrl +
                    ", params='" + params + '\'' +
                    ", gameId=" + gameId +
                    ", appId='" + appId + '\'' +
                    ", gameVersion='" + gameVersion + '\'' +
                    ", rnLang='" + rnLang + '\'' +
                    ", customerLang='" + customerLang + '\'' +
                    ", agreementUrl='" + agreementUrl + '\'' +
                    ", zipConfig=" + zipConfig +
                    ", loadMode='" + loadMode + '\'' +
                    ", subPack='" + subPack + '\'' +
                    '}';
        }

        public static class ZipConfigBean {

            private String zipPackUrl;
            private List<String> cdnList;

            public String getZipPackUrl() {
                return zipPackUrl;
            }

            public void setZipPackUrl(String zipPackUrl) {
                this.zipPackUrl = zipPackUrl;
            }

            /**
             * Returns the stored list itself, so a caller's edits change this bean; it returns
             * null when never set.
             */
            public List<String> getCdnList() {
                return cdnList;
            }

            public void setCdnList(List<String> cdnList) {
                this.cdnList = cdnList;
            }

            @Override
            public String toString() {
                return "ZipConfigBean{" +
                        "zipPackUrl='" + zipPackUrl + '\'' +
                        ", cdnList=" + cdnList +
                        '}';
            }
        }


        /**
         * Pairs a JSON URL with a mode string; both fields are public, so the accessors add no
         * checks over direct access.
         */
        public static class ConfigUrlBean {

            public String jsonUrl;
            public String mode;

            public String getJsonUrl() {
                return jsonUrl;
            }

            public void setJsonUrl(String jsonUrl) {
                this.jsonUrl = jsonUrl;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            /**
             * Prints both fields quoted; for example, jsonUrl "a" with mode unset gives
             * ConfigUrlBean{jsonUrl='a', mode='null'}.
             */
            @Override
            public String toString() {
                return "ConfigUrlBean{" +
                        "jsonUrl='" + jsonUrl + '\'' +
                        ", mode='" + mode + '\'' +
                        '}';
            }
        }
    }
}
