/*
 * Integer agree stays null when unset, not a primitive zero.
 */
package com.lorriria.driverlibrary.bean;

public class AgreeBean {
    private Integer agree;

    public Integer getAgree() {
        return agree;
    }
}
