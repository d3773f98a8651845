/*
 * Value pair of a machine code and a display label, with equality and hashing based on both
 * fields.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

public final class Option {
    public String code;
    public String label;

    public Option(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        Option option = (Option)obj;
        // Codes are compared with null handling: two null codes match, and a null code never
        // matches a non-null one.
        if ((this.code != null) ? (!this.code.equals(option.code)) : (option.code != null)) {
            return false;
        }

        if (this.label != null) {
            return this.label.equals(option.label);
        } else {
            return (option.label == null);
        }

    }

    @Override
    public final int hashCode() {
        int hashcode = (this.code != null) ? this.code.hashCode() : 0;
        // Combines the code hash and the label hash with the factor 31, so options that are equal
        // under equals always get the same hash code.
        hashcode = (31 * hashcode) + ((this.label != null) ? this.label.hashCode() : 0);
        return hashcode;
    }
}
