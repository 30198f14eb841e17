/*
 * Holds one evaluation-score display record: an image URL, a type string, a button config and a
 * list of text lines. It has plain accessors with no logic or checks, so every field stays null
 * until it is set.
 */
package com.lorriria.driverlibrary.bean;

import java.util.ArrayList;

public class EvaluateScoreBean {
    private String imgUrl;
    private String evaluateType;
    private BtnConfig btnConfig;
    private ArrayList<String> copywriting;

    public String getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType) {
        this.evaluateType = evaluateType;
    }

    public BtnConfig getBtnConfig(){
        return btnConfig;
    }

    public void setBtnConfig(BtnConfig btnConfig){
        this.btnConfig = btnConfig;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this bean.
     */
    public ArrayList<String> getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(ArrayList<String> copywriting) {
        this.copywriting = copywriting;
    }

    public String getImgUrl(){
        return imgUrl;
    }

    public void setImgUrl(String imgUrl){
        this.imgUrl = imgUrl;
    }


    /**
     * This class is not static, so creating a BtnConfig needs an existing EvaluateScoreBean
     * instance, as in outer.new BtnConfig(); a static nested type would not.
     */
    public class BtnConfig{
        private String btnText;
        private String btnColor;

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getBtnColor() {
            return btnColor;
        }

        public void setBtnColor(String btnColor) {
            this.btnColor = btnColor;
        }
    }
}
