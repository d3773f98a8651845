/*
 * Write-only bean whose camelCase setters fill snake_case fields. Because the field names are what
 * reach the server, renaming a field changes the request while renaming a setter does not.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

/**
 * One criterion of an add or update request. The field names are the server's, as in Criteria;
 * the values are numbers typed by the criterion's data type.
 */
public class AddScreenerCriteria {

    private String id;
    private String short_name;
    private String description;
    private String operation;
    private String unit;
    /**
     * Typed as Number rather than double or int, so an integer criterion can carry an Integer and
     * a decimal one a Double.
     */
    private Number value1;
    private Number value2;
    private String data_type;
    /**
     * Both are primitives, so when left unset they are 0 and false rather than absent.
     */
    private int decimal_digit;
    private boolean enable;

    public void setId(String id) {
        this.id = id;
    }

    public void setShortName(String shortName) {
        this.short_name = shortName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue1(Number value1) {
        this.value1 = value1;
    }

    public void setValue2(Number value2) {
        this.value2 = value2;
    }

    public void setDataType(String dataType) {
        this.data_type = dataType;
    }

    public void setDecimalDigit(int decimalDigit) {
        this.decimal_digit = decimalDigit;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
