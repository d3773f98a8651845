/*
 * Formats numeric criterion values with the decimal digits of the criteria assigned to the public
 * field, and forwards widget events to the view. formatValue needs criteria set first; dispatch
 * needs only the view.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter.widget;

import com.brabetix.streaming.mymenu.stockscreener.helper.CriteriaFormatter;
import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;

import java.text.DecimalFormat;

public final class CriteriaValueFormatter {

    /**
     * Must be set before formatValue, which reads its decimal digit count; if it is null,
     * formatValue throws.
     */
    public Criteria criteria;
    private CriteriaFormatter digitFormatter;
    public CriteriaValueFormatterView view;


    public interface CriteriaValueFormatterView
    {
        void onOpened();
        void onDone();
        void onCleared();
        void onClosed();
        void onOptionSelected(String value);
        void onValueEntered(String value);
        void onCriteriaCleared(Criteria criteria);
        void onCriteriaSelected(Criteria criteria);
        void onRetry();
    }

    public CriteriaValueFormatter(CriteriaValueFormatterView criteriaValueFormatterView) {
        view = criteriaValueFormatterView;
        digitFormatter = new CriteriaFormatter();
    }

    public String formatValue(String value) {
        DecimalFormat numberFormat = CriteriaFormatter.createDecimalFormat(criteria.getDecimal_digit());
        // value must not be null. Grouping commas are removed, so "1,234.5" parses as 1234.5
        // before reformatting.
        value = value.trim().replace(",", "");
        // A lone "." or "-" and empty input become 0, because Double.parseDouble rejects them;
        // other non-numeric text still throws NumberFormatException.
        if (".".equals(value) || "-".equals(value) || value.length()<=0)
            value = "0";
        return numberFormat.format(Double.parseDouble(value));
    }

    public void dispatch(String event, String value) {
        value= nullToEmpty(value);
        // Only "BT" passes the value on as a selected option; any other event, including null,
        // calls onDone and drops the value.
        if ("BT".equals(event))
            view.onOptionSelected(value);
        else
            view.onDone();
    }

    public static String nullToEmpty(String text)
    {
        return text==null?"":text;
    }
}
