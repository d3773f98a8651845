/*
 * Drives the order-setup tabs. The frequency tab picks monthly or weekly, and each mode has its
 * own date and duration tabs. setupTabs fills the tabs and wires their listeners, so it must run
 * after the constructor's ButterKnife binding. The outside listener hears about frequency changes
 * and custom-date requests. getDateValue and getDurationValue read the current answers according
 * to the frequency, and clearSelections wipes the dependent choices whenever the frequency
 * changes.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class DCAOrderTabManager {

    @BindView(R.id.tab_frequency) public WireFrameTab tabFrequency;
    @BindView(R.id.tab_date_monthly) public WireFrameTab tabDateMonthly;
    @BindView(R.id.tab_date_weekly) WireFrameTab tabDateWeekly;
    @BindView(R.id.tab_date_custom) public TextView tabDateCustom;
    @BindView(R.id.tab_time) public WireFrameTab tabTime;
    @BindView(R.id.tab_duration_monthly) WireFrameTab tabDurationMonthly;
    @BindView(R.id.tab_duration_weekly) WireFrameTab tabDurationWeekly;

    /**
     * Holds the last regular monthly date index picked (0 to 3), or -1 when none is picked. The
     * custom-date tab at index 4 is never stored here.
     */
    public int selectedIndex = -1;
    TabChangeListener listener;


    public DCAOrderTabManager(View view, TabChangeListener listener) {
        this.listener = listener;
        ButterKnife.bind(this, view);
    }

    /**
     * Resets the date, time and duration choices and the custom text, but leaves the frequency tab
     * as it is.
     */
    final void clearSelections() {
        this.selectedIndex = -1;
        tabDateCustom.setText("");
        tabDateMonthly.deselectAll();
        tabDateWeekly.deselectAll();
        tabTime.deselectAll();
        tabDurationMonthly.deselectAll();
        tabDurationWeekly.deselectAll();
        tabDateCustom.setText("");
    }

    public final void resetFrequency() {
        tabFrequency.setSelected(0);
        clearSelections();
    }

    public final String getDateValue() {
        int tabFrequencySelected = tabFrequency.getSelected();
        if (tabFrequencySelected == 0) {
            // Custom text, when present, wins over the monthly tab. With "15" selected and empty
            // custom text the result is "15"; with custom text "28" the result is "28".
            if ("".equals(tabDateCustom.getText().toString())) {
                return tabDateMonthly.getSelectedValue();
            } else {
                return tabDateCustom.getText().toString();
            }
        } else {
            // Any frequency other than 0 reads the weekday tab, so picking Wed gives "wed".
            return tabDateWeekly.getSelectedValue();
        }
    }

    public final String getDurationValue() {
        int tabFrequencySelected = tabFrequency.getSelected();
        if (tabFrequencySelected == 0) {
            // Returns the tab value, not its label: "6M" gives "6", and in the weekly branch "8W"
            // gives "8".
            return tabDurationMonthly.getSelectedValue();
        } else {
            return tabDurationWeekly.getSelectedValue();
        }
    }

    public final void setupTabs() {
        tabFrequency.addTab("Monthly", "monthly");
        tabFrequency.addTab("Weekly", "weekly");
        tabFrequency.layoutTabs();
        tabFrequency.setSelected(0);

        // Passes the index to the outside listener first. It then swaps which date and duration
        // tabs are visible and clears the old choices, so a monthly day cannot carry over into a
        // weekly order.
        tabFrequency.setWireFrameTabListener(new WireFrameTab.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(int selectedIndex) {
                listener.onTabSelected(selectedIndex);
                if (selectedIndex == 0) {
                    tabDateMonthly.setVisibility(View.VISIBLE);
                    tabDateWeekly.setVisibility(View.GONE);
                    tabDateCustom.setVisibility(View.GONE);
                    tabDurationMonthly.setVisibility(View.VISIBLE);
                    tabDurationWeekly.setVisibility(View.GONE);
                    clearSelections();
                } else {
                    tabDateMonthly.setVisibility(View.GONE);
                    tabDateWeekly.setVisibility(View.VISIBLE);
                    tabDateCustom.setVisibility(View.GONE);
                    tabDurationMonthly.setVisibility(View.GONE);
                    tabDurationWeekly.setVisibility(View.VISIBLE);
                    clearSelections();
                }
            }
        });

        tabDateMonthly.addTab("1", "1");
        tabDateMonthly.addTab("5", "5");
        tabDateMonthly.addTab("15", "15");
        tabDateMonthly.addTab("25", "25");
        // This is index 4. Its value is a marker rather than a day, so the listener below turns a
        // tap on it into a custom-date request instead of a stored selection.
        tabDateMonthly.addTab("•••", "CUSTOM_DATE");

        tabDateCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onCustomDateRequested();
            }
        });

        tabDateMonthly.setWireFrameTabListener(new WireFrameTab.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(int selectedIndex) {
                if (4 == selectedIndex) {
                    listener.onCustomDateRequested();
                } else {
                    // The parameter shadows the field, so the outer instance must be named
                    // explicitly.
                    DCAOrderTabManager.this.selectedIndex = selectedIndex;
                }
            }
        });

        tabDateMonthly.layoutTabs();
        // Monthly is the starting mode, so its date and duration tabs start visible and the weekly
        // ones start hidden, matching frequency index 0.
        tabDateMonthly.setVisibility(View.VISIBLE);

        tabDateWeekly.addTab("Mon", "mon");
        tabDateWeekly.addTab("Tue", "tue");
        tabDateWeekly.addTab("Wed", "wed");
        tabDateWeekly.addTab("Thu", "thu");
        tabDateWeekly.addTab("Fri", "fri");
        tabDateWeekly.layoutTabs();
        tabDateWeekly.setVisibility(View.GONE);

        tabTime.addTab("Morning", "morning");
        tabTime.addTab("Afternoon", "afternoon");
        tabTime.layoutTabs();

        tabDurationMonthly.addTab("3M", "3");
        tabDurationMonthly.addTab("6M", "6");
        tabDurationMonthly.addTab("9M", "9");
        tabDurationMonthly.addTab("12M", "12");
        tabDurationMonthly.layoutTabs();
        tabDurationMonthly.setVisibility(View.VISIBLE);

        tabDurationWeekly.addTab("4W", "4");
        tabDurationWeekly.addTab("8W", "8");
        tabDurationWeekly.addTab("12W", "12");
        tabDurationWeekly.addTab("16W", "16");
        tabDurationWeekly.layoutTabs();
        tabDurationWeekly.setVisibility(View.GONE);
    }

    /**
     * onTabSelected receives the frequency index (0 for monthly, 1 for weekly).
     * onCustomDateRequested fires from the "•••" tab or from a tap on the custom-date text.
     */
    public interface TabChangeListener {
        void onTabSelected(int index);

        void onCustomDateRequested();
    }
}
