/*
 * Holds one picked area as a serializable pair of full name and code, which the popups fill from a
 * clicked district or city and pass to their dismiss listener.
 */
package com.briverex.lnzwfw.location.mdoel;

import java.io.Serializable;

public class LocationResultModel implements Serializable{
    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    private String areaFullName;
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    private String areaCode;
}
