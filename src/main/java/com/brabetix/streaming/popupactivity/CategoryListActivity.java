/*
 * Shows a tabbed category picker whose tabs and lists come from TabConfig. Tapping a category with
 * children slides a ViewSwitcher to a second list built from its subData. Tapping a leaf, or any
 * second-level row, stores that item as UserSession.currentSubscription and goes back.
 * onBackPressed saves the open tab, both scroll positions and the sub-category state as a
 * PopupActivityRequest on UserSession.pendingOrder, and onResume replays such a request to rebuild
 * that view.
 */
package com.brabetix.streaming.popupactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.popupactivity.model.PopupActivityRequest;
import com.brabetix.streaming.realtime.adapter.CategoryAdapter;
import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.realtime.model.ListKey;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AccountType;
import com.brabetix.streaming.util.ActivityNavigator;
import com.brabetix.streaming.util.TabConfig;
import com.brabetix.streaming.util.listeners.AlphaTouchListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryListActivity extends FragmentActivity {

    private static final Logger LOG = LoggerFactory.getLogger(CategoryListActivity.class);
    @BindView(R.id.symbol_sel_close_button)
    Button closeButton;
    @BindView(R.id.viewswitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.category_next_title)
    TextView subCategoryTitle;
    @BindView(R.id.category_next_listview)
    ListView subCategoryListview;
    Animation slideOutRightAnim, slideInLeftAnim, slideOutLeftAnim, slideInRightAnim;
    TabHost tabHost;
    /**
     * These hold the first visible row of the open tab's list and that row's pixel offset below
     * the list's top padding, in the form setSelectionFromTop expects.
     */
    private int mainFirstPosition;
    private int mainOffset;
    /**
     * While the second list is shown, this is true and the next two fields hold the tab name and
     * parent item. A tap on the title resets all three.
     */
    boolean inSubCategory;
    String selectedCategoryName;
    CategoryItem selectedCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);

        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        ActivityNavigator.getInstance().activities.put(ActivityNavigator.categoryKey, this);

        LOG.info("BROKER TYPE = " + UserSession.getInstance().systemMarket);
        AccountType.getInstance().refreshType();

        populateTabs();

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CategoryListActivity.this.onBackPressed();
            }
        });
        closeButton.setOnTouchListener(new AlphaTouchListener(closeButton));

        // The activity starts with the backward pair. showSubCategory swaps in the forward pair
        // before showNext, and the title tap restores this pair.
        viewSwitcher.setInAnimation(slideInLeftAnim);
        viewSwitcher.setOutAnimation(slideOutRightAnim);
    }

    private void populateTabs() {

        LayoutInflater inflater = getLayoutInflater();

        // tabNames and tabLists are read by the same index up to getTabCount, so both arrays must
        // hold at least that many entries.
        String[] tabNames = TabConfig.getInstance().getTabNames();
        @SuppressWarnings("unchecked")
        ArrayList<CategoryItem>[] tabLists = TabConfig.getInstance().getTabLists();

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        for (int i = 0; i < TabConfig.getInstance().getTabCount(); i++) {

            final int finalI = i;

            //創造Adapter
            final CategoryAdapter adapter = new CategoryAdapter(this, tabLists[finalI]);

            //初始化底下要掛的Listview
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_category_view, null);
            ListView listView = layout.findViewById(R.id.category_view_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    // The second list's title shows the tab name, not the item's name. The item's
                    // own name becomes that list's first row.
                    if (adapter.getCategory(position).hasChildren) {

                        //產生下一層
                        showSubCategory(tabNames[finalI], adapter.getCategory(position));

                    } else {

                        //報價
                        UserSession.getInstance().currentSubscription = adapter.getCategory(position);
                        // This goes through onBackPressed rather than finish so the tab and scroll
                        // state are saved before the activity closes.
                        CategoryListActivity.this.onBackPressed();
                    }
                }
            });

            //Tab設定
            TabHost.TabSpec spec = tabHost.newTabSpec(tabNames[finalI]);
            // The factory returns the layout inflated above, so each tab shows its own list and
            // adapter.
            spec.setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    return layout;
                }
            });
            View tabIcon = getLayoutInflater().inflate(R.layout.tab_popup_icon, null);
            // With 3 tabs, index 0 gets left_tab_bar, index 2 gets right_tab_bar and index 1 keeps
            // the inflated default. With a single tab both checks match, and right_tab_bar, set
            // second, wins.
            if (finalI == 0)
                tabIcon.setBackground(getResources().getDrawable(R.drawable.left_tab_bar));
            if (finalI == TabConfig.getInstance().getTabCount() - 1)
                tabIcon.setBackground(getResources().getDrawable(R.drawable.right_tab_bar));
            ((TextView) tabIcon.findViewById(R.id.bottom_icon_label)).setText(tabNames[finalI]);
            spec.setIndicator(tabIcon);
            tabHost.addTab(spec);
        }
    }

    private void showSubCategory(final String name, final CategoryItem item) {
        inSubCategory = true;
        selectedCategoryName = name;
        selectedCategory = item;
        subCategoryTitle.setText(name);
        subCategoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inSubCategory = false;
                selectedCategoryName = "";
                selectedCategory = null;
                // Leaving through the title forgets the second list's scroll, so the next opening
                // starts at row 0.
                subFirstPosition = 0;
                viewSwitcher.setOutAnimation(slideOutRightAnim);
                viewSwitcher.setInAnimation(slideInLeftAnim);
                viewSwitcher.showPrevious();
            }
        });

        ArrayList<CategoryItem> list = new ArrayList<>();
        // Row 0 is a header carrying only the parent's name; subData rows follow from position 1.
        list.add(new CategoryItem(item.name));
        if (item.subData != null) {

            for (String subData : item.subData) {

                // For a parent key named "X" and subData "a", selectable gives ListKey("a", "X",
                // boardType) and expanded gives ListKey(section, "a", boardType). With both flags
                // set, the expanded key, assigned second, wins. With no parent key or neither
                // flag, the row's key is null.
                ListKey subKey = null;
                if (item.key != null) {
                    if (item.selectable) {
                        subKey = new ListKey(subData, item.key.name, item.key.boardType);
                    }
                    if (item.expanded) {
                        subKey = new ListKey(item.key.section, subData, item.key.boardType);
                    }
                }

                list.add(new CategoryItem((byte) 1, subData, subKey, false, null, false, false, true));
            }
        }

        final CategoryAdapter adapter = new CategoryAdapter(this, list);
        subCategoryListview.setAdapter(adapter);

        subCategoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Any row, the header at position 0 included, becomes the current subscription.
                UserSession.getInstance().currentSubscription = adapter.getCategory(position);
                CategoryListActivity.this.onBackPressed();
            }
        });
        viewSwitcher.setInAnimation(slideInRightAnim);
        viewSwitcher.setOutAnimation(slideOutLeftAnim);

        viewSwitcher.showNext();
    }

    @Override
    public void onBackPressed() {
        // The list is looked up inside the current tab's content, so the saved position belongs to
        // whichever tab is open.
        final ListView currentListView = tabHost.getCurrentView().findViewById(R.id.category_view_list);
        mainFirstPosition = currentListView.getFirstVisiblePosition();
        View v = currentListView.getChildAt(0);
        // The offset is the first visible child's top minus the top padding, or 0 when no rows are
        // laid out. For example, row 5 scrolled 20 px above a padding of 0 gives position 5 and
        // offset -20, which setSelectionFromTop(5, -20) reproduces.
        mainOffset = (v == null) ? 0 : (v.getTop() - currentListView.getPaddingTop());
        // The second list's position is captured even when it is hidden. onResume applies it only
        // when the request marks a sub-category as open.
        subFirstPosition = subCategoryListview.getFirstVisiblePosition();
        View v2 = subCategoryListview.getChildAt(0);
        subOffset = (v2 == null) ? 0 : (v2.getTop() - subCategoryListview.getPaddingTop());

        PopupActivityRequest request = new PopupActivityRequest(
                tabHost.getCurrentTab(),
                mainFirstPosition,
                mainOffset,
                inSubCategory,
                selectedCategoryName,
                subFirstPosition,
                selectedCategory,
                subOffset);
        // The request is kept on the session singleton so it outlives this activity and can be
        // read in onResume.
        UserSession.getInstance().pendingOrder = request;

        super.onBackPressed();
        // This runs after super.onBackPressed so the fade replaces the closing activity's default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    int subFirstPosition;
    private int subOffset;

    @Override
    public void onResume() {
        super.onResume();

        // The restore runs on every resume while the session holds a request, including the first
        // resume after onCreate, when the tabs already exist.
        if (UserSession.getInstance().pendingOrder != null) {

            PopupActivityRequest request = UserSession.getInstance().pendingOrder;

            // onResume reads type as the tab index, code and status as the top list's row and
            // offset, active as the sub-category flag, message and quote as its title and item,
            // and count and level as the second list's row and offset.
            this.tabHost.setCurrentTab(request.type);

            ListView listView = tabHost.getCurrentView().findViewById(R.id.category_view_list);
            listView.setSelectionFromTop(request.code, request.status);

            if (request.active) {
                // The second list is rebuilt with a new adapter before its scroll is set.
                showSubCategory(request.message, request.quote);
                subCategoryListview.setSelectionFromTop(request.count, request.level);
            }

        }
        // The dispatcher runs only while this activity is in the foreground, and onPause pauses it
        // again.
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiClient.instance.dispatcher.pause();
    }
}
