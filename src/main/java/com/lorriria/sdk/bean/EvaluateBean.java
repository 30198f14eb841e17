/*
 * evaluateType is the only field with a setter; btnConfig, copywriting and imgUrl have getters
 * only and read as null when nothing has filled them.
 */
package com.lorriria.sdk.bean;

import java.util.ArrayList;

/**
 * What the rating page shows: its type, button, texts and image.
 */
public class EvaluateBean {
    private String evaluateType;
    private BtnConfig btnConfig;
    private ArrayList<String> copywriting;
    private String imgUrl;

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public BtnConfig getBtnConfig() {
        return btnConfig;
    }

    public ArrayList<String> getCopywriting() {
        return copywriting;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Button text and colour, both strings with getters only; the colour is kept as text and is
     * not parsed here.
     */
    public static class BtnConfig {
        private String btnText;
        private String btnColor;

        public String getBtnText() {
            return btnText;
        }

        public String getBtnColor() {
            return btnColor;
        }
    }
}
