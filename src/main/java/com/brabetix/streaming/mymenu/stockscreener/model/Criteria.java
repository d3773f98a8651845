/*
 * Holds one screening criterion as mutable, Serializable fields: an id, a short name, a
 * description, an operation, a unit, two values, a data type, a decimal digit count and an enabled
 * flag. Every field has a plain getter and setter with no checks, so any String field may be null.
 * equals and hashCode both use all ten fields, so equal instances always hash alike. Because the
 * hash depends on mutable fields, changing an instance already stored in a HashSet or used as a
 * HashMap key leaves it filed under its old hash.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.io.Serializable;

public class Criteria implements Serializable {

    private String id;
    private String short_name;
    private String description;
    private String operation;
    private String unit;
    private String value1;
    private String data_type;
    private int decimal_digit;
    private boolean enable;
    private String value2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public int getDecimal_digit() {
        return decimal_digit;
    }

    public void setDecimal_digit(int decimal_digit) {
        this.decimal_digit = decimal_digit;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Criteria, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        Criteria criteria = (Criteria) o;

        // The two primitive fields are compared first; each String field then counts as equal when
        // both sides are null or both hold equal text.
        if (decimal_digit != criteria.decimal_digit) return false;
        if (enable != criteria.enable) return false;
        if (id != null ? !id.equals(criteria.id) : criteria.id != null) return false;
        if (short_name != null ? !short_name.equals(criteria.short_name) : criteria.short_name != null)
            return false;
        if (description != null ? !description.equals(criteria.description) : criteria.description != null)
            return false;
        if (operation != null ? !operation.equals(criteria.operation) : criteria.operation != null)
            return false;
        if (unit != null ? !unit.equals(criteria.unit) : criteria.unit != null) return false;
        if (value1 != null ? !value1.equals(criteria.value1) : criteria.value1 != null)
            return false;
        if (data_type != null ? !data_type.equals(criteria.data_type) : criteria.data_type != null)
            return false;
        return value2 != null ? value2.equals(criteria.value2) : criteria.value2 == null;

    }

    @Override
    public int hashCode() {
        // Starts from the id hash, then for each later field multiplies by 31 and adds that
        // field's hash: 0 for null, the digit count itself, and 1 or 0 for enable. With all
        // Strings null, decimal_digit 2 and enable true, the result stays 0 through the seven
        // Strings, then becomes 31*0+2=2, 31*2+1=63, and 31*63+0=1953 after value2.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (short_name != null ? short_name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (operation != null ? operation.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (value1 != null ? value1.hashCode() : 0);
        result = 31 * result + (data_type != null ? data_type.hashCode() : 0);
        result = 31 * result + decimal_digit;
        result = 31 * result + (enable ? 1 : 0);
        result = 31 * result + (value2 != null ? value2.hashCode() : 0);
        return result;
    }
}
