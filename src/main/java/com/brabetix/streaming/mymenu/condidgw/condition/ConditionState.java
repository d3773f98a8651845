/*
 * Plain mutable holder for one condition's type, side and chosen options, with a reference to the
 * shared ConditionOptions catalog.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

public final class ConditionState {

    public int type;
    public char side;
    public Option priceOption;
    public Option triggerOption;
    public Option marketOption;
    public Option validityOption;
    /**
     * Filled at construction from the shared ConditionOptions instance.
     */
    public ConditionOptions options = ConditionOptions.getInstance();

}
