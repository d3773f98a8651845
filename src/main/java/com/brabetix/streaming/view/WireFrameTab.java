/*
 * Segmented tab bar, built in a fixed order. addTab inflates each tab from tabLayoutRes but does
 * not attach it. layoutTabs then attaches all the tabs once, with equal widths and left, center
 * and right backgrounds. After that, addTab is ignored until clearTabs resets the bar. Clicking a
 * tab selects it by index: its background view is disabled, the others are enabled, and the
 * listener is told. onDraw tints every tab background with the theme color and sets their alpha.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.List;

public class WireFrameTab extends LinearLayout implements View.OnClickListener {

    private TabList tabs;
    /**
     * Set once layoutTabs has attached the tabs; it blocks further addTab and layoutTabs calls.
     */
    private boolean built;
    /**
     * -1 means no tab is selected; getSelectedValue returns "" in that state.
     */
    private int selectedIndex;
    private Context context;
    private OnTabSelectedListener listener;
    private String backgroundColor;
    private int tabLayoutRes;
    /**
     * 0.5 applies only to the one-argument constructor. readAttributes replaces it with the
     * attribute divided by 255, so a missing attribute gives 1.0 and 128 gives about 0.502.
     */
    private float alpha = 0.5f;
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public WireFrameTab(Context context) {
        super(context);
        init(context);
    }

    public WireFrameTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(context, attrs);
    }

    public WireFrameTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(context, attrs);
    }

    private void init(Context context) {
        this.built = false;
        this.selectedIndex = -1;
        this.context = context;
        // The tab layout's root must be a RelativeLayout, since it is cast, and must contain the
        // text and bg ids. setTabChildLayout can change it, but only tabs added afterwards use the
        // new layout.
        tabLayoutRes = R.layout.wireframe_tab_text;
        tabs = new TabList();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(
                attrs,
                StreamingResources.Styleables.StreamingView,
                0, 0
        );
        try {
            backgroundColor = attrsArray.getString(1);
            alpha = attrsArray.getInt(0, 255)*1.0f/255.0f;
        } catch (Exception e) {
        } finally {
            attrsArray.recycle();
        }
    }

    public void setWireFrameTabListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabChildLayout(int layout) {
        this.tabLayoutRes = layout;
    }

    public final void addTab(String label, String value) {
        // An empty label or value, or a bar already built, drops the tab silently; a null label or
        // value throws.
        if (label.length() <= 0 || built || value.length() <= 0)
            return;

        Tab tab = new Tab();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The tab is inflated against this view for its layout params but not attached; layoutTabs
        // adds it later.
        tab.container = (RelativeLayout) inflater.inflate(tabLayoutRes, this, false);
        tab.label = (TextView) tab.container.findViewById(butterknife.R.id.text);
        tab.background = tab.container.findViewById(R.id.bg);
        tab.label.setText(label);
        tab.value = value;

        tabs.add(tab);
    }

    public void setSelected(int index) {
        // An out-of-range index changes nothing and does not call the listener.
        if (index < 0 || index >= tabs.getCount())
            return;

        selectedIndex = index;
        // All tabs are enabled first, then only the selected one is disabled, so exactly one tab
        // shows the disabled state. Reselecting the same index still notifies the listener.
        enableAllTabs();
        tabs.getTab(selectedIndex).setBackgroundEnabled(false);

        if (listener != null)
            listener.onTabSelected(selectedIndex);
    }

    private void enableAllTabs() {
        for (final Tab tab : tabs.items) {
            tab.setBackgroundEnabled(true);
        }
    }

    public int getSelected() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        if (selectedIndex == -1)
            return "";

        Tab tab = tabs.getTab(selectedIndex);
        return tab.value;
    }

    public void setLabel(int index, String label) {
        if (index < 0 || index >= tabs.getCount())
            return;

        tabs.getTab(index).label.setText(label);
    }

    public final void deselectAll() {
        // Clears the selection without calling the listener.
        enableAllTabs();
        selectedIndex = -1;
    }

    public final void layoutTabs() {
        // Fewer than two tabs lays out nothing and leaves built false, so more tabs can still be
        // added.
        if (!built && tabs.getCount() > 1) {
            built = true;
            int count = tabs.getCount();
            // Width 0 with weight 1 makes the tabs share the width equally; a single params object
            // serves all of them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            int i = 0;
            for (final Tab tab : tabs.items) {
                tab.index = i;
                // For example, with three tabs index 0 gets the left drawable, 1 the center
                // drawable and 2 the right drawable; with two tabs they get left and right.
                tab.background.setBackgroundResource(tabBackgroundRes(i, count));
                tab.background.setOnClickListener(this);
                // The tag lets onClick map the clicked view back to its tab index.
                tab.background.setTag(tab);

                addView(tab.container, layoutParams);

                i++;
            }
            requestLayout();
            invalidate();
            setVisibility(VISIBLE);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background Color
        if (backgroundColor == null) {
            backgroundColor = "bgDefault";
        }

        for (Tab tab : tabs.items) {
            Drawable background = tab.background.getBackground();
            // The theme color tints each tab's background drawable, and the view alpha (0 to 1)
            // applies on top of the tint.
            background.setColorFilter(Color.parseColor(ThemeManager.getInstance().getColor(backgroundColor)), PorterDuff.Mode.SRC_ATOP);
            tab.background.setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden before the selection changes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);	// hide the soft keyboard

        Tab tab = (Tab) view.getTag();
        setSelected(tab.index);
    }

    public final void clearTabs() {
        // The tab list and the selection are cleared too, so addTab and layoutTabs work again.
        removeAllViewsInLayout();
        // removeAllViewsInLayout removes the views without requesting a layout pass; the next
        // layoutTabs requests one.
        built = false;
        selectedIndex = -1;
        tabs = new TabList();
    }

    private static int tabBackgroundRes(int index, int count) {
        // Index 0 is checked first, so the first tab always gets the left drawable.
        if (index == 0)
            return R.drawable.wireframe_tab_left;
        else if (index == count - 1)
            return R.drawable.wireframe_tab_right;
        else
            return R.drawable.wireframe_tab_center;
    }

    final class TabList {
        /**
         * Insertion order here is both the display order and the tab index.
         */
        List<WireFrameTab.Tab> items = new ArrayList<>();

        public final int getCount() {
            return items.size();
        }

        public final void add(Tab tab) {
            items.add(tab);
        }

        public final Tab getTab(int index) {
            return items.get(index);
        }
    }

    final class Tab {
        public TextView label;
        public RelativeLayout container;
        public View background;
        /**
         * Set by layoutTabs; until then every tab's index is 0.
         */
        public int index;
        public String value;

        public final void setBackgroundEnabled(boolean value) {
            // The null check lets setSelected and deselectAll run with a tab layout that has no bg
            // view.
            if (background != null) {
                background.setEnabled(value);
            }
        }
    }

}
