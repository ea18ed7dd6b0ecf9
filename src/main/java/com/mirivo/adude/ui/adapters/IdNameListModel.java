package com.mirivo.adude.ui.adapters;

import java.io.Serializable;

/**
 * One row of an id/name list (header lines, item groups, measure units, remap tables).
 */
public class IdNameListModel implements Serializable {

    private final String id;
    private final String pName;

    public IdNameListModel(String id, String name) {
        this.id = id;
        this.pName = name;
    }

    public String getId() {
        return id;
    }

    public String getpName() {
        return pName;
    }
}
