/*
 * Carries one group's name and two double totals, all set by the only constructor, as a
 * serializable value with getters and setters.
 */
package com.mirivo.adude.cmd;

import java.io.Serializable;

public class ItemsGroupInfoModel implements Serializable {

    private String groupName;
    private double groupTotalSales;
    private double groupTotalSum;

    public ItemsGroupInfoModel(String groupName, double groupTotalSales, double groupTotalSum) {
        this.groupName = groupName;
        this.groupTotalSales = groupTotalSales;
        this.groupTotalSum = groupTotalSum;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public double getGroupTotalSales() {
        return groupTotalSales;
    }

    /**
     * The parameter is an int that is widened to double when stored. A fractional total can
     * therefore be set only through the constructor.
     */
    public void setGroupTotalSales(int groupTotalSales) {
        this.groupTotalSales = groupTotalSales;
    }


    public double getGroupTotalSum() {
        return groupTotalSum;
    }

    public void setGroupTotalSum(double groupTotalSum) {
        this.groupTotalSum = groupTotalSum;
    }
}
