/*
 * Holds a list of SenseActionModel entries in one data field with plain accessors.
 */
package com.brabetix.streaming.mymenu.sense.model;

import java.util.List;

public class SenseActionRequest {
    private List<SenseActionModel> data;

    public List<SenseActionModel> getData() {
        return data;
    }

    public void setData(List<SenseActionModel> data) {
        this.data = data;
    }
}
