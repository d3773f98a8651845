/*
 * Serializable wrapper holding one TemplateResponse under data, null until setData is called.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.io.Serializable;

public class DataTemplateResponse implements Serializable {
    private TemplateResponse data;

    public TemplateResponse getData() {
        return data;
    }

    public void setData(TemplateResponse data) {
        this.data = data;
    }
}
