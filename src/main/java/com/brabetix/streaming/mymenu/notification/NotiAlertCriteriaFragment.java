/*
 * Lets the user edit notification alert criteria: price/volume conditions and news symbols, each
 * shown as a row in one of two LinearLayouts. populateCriteria builds the rows from the session's
 * stored FvNotificationMobileSetting. hasUnsavedChanges compares the rows against that stored
 * setting to mark the title as changed. Saving collects the filled-in rows and sends them
 * asynchronously; on a success reply it writes them back into the session setting, rebuilds the
 * rows and navigates away. Symbol picking goes through SymbolSelectorActivity, and
 * editMode/editIndex remember which row launched it so resumeFragment can write the chosen symbol
 * back.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.data.message.NewsList;
import com.brabetix.streaming.data.message.PriceVolConditionList;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.exception.WrappedStreamingException;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.TextUtil;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotiAlertCriteriaFragment extends StreamingSubTabFragment {
    /**
     * Set by updateSettingTitle to the latest result of hasUnsavedChanges.
     */
    boolean isDirty;
    @BindView(R.id.noti_scrollview)
    ScrollView notiScrollView;
    @BindView(R.id.noti_add_price_criteria)
    LinearLayout addPriceCriteria;
    @BindView(R.id.noti_add_news_criteria)
    LinearLayout addNewsCriteria;
    @BindView(R.id.noti_news_criteria_list)
    LinearLayout newsCriteriaList;
    @BindView(R.id.noti_price_criteria_list)
    LinearLayout priceCriteriaList;
    @BindView(R.id.noti_criteria_setting_title)
    TextView settingTitle;
    @BindView(R.id.button_back)
    ImageView backToMore;
    @BindView(R.id.noti_buttom_space)
    Space buttomSpace;
    /**
     * Tags of save requests in flight: added just before sending, removed in both the success and
     * failure handlers.
     */
    private Set<String> pendingSymbols = new HashSet<String>();
    ClientApi apiClient = ApiClient.instance;
    /**
     * Symbols offered by the selector. Filled from the catalog only while empty, then sorted.
     */
    private ArrayList<String> symbolList = new ArrayList<>();
    /**
     * Symbols already used by news rows, passed to the selector. Cleared each time the selector is
     * opened, then refilled by collectSymbolBlacklist.
     */
    private ArrayList<String> blacklistSymbols = new ArrayList<>();
    /**
     * -1 means the rows have not been populated yet, 0 means idle, and ADD_PRICE or ADD_NEWS means
     * the selector is open for a row. editIndex is that row's child index, or -1 when there is
     * none.
     */
    int editMode = -1;
    int editIndex = -1;
    final static public int ADD_PRICE = 1;
    final static public int ADD_NEWS = 2;

    private MainActivity mainActivity;
    /**
     * Stores the tab indices under the keys "tabIndex" and "subtabIndex".
     */
    public static NotiAlertCriteriaFragment newInstance (int tabIndex, int subTabIndex) {
        NotiAlertCriteriaFragment fragment = new NotiAlertCriteriaFragment();

        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);

        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SymbolCatalog symbolCatalog = UserSession.getInstance().underlyingCatalog;
        View view = inflater.inflate(R.layout.fm_mo_noti_alert_criteria,container,false);
        ButterKnife.bind(this, view);
        this.mainActivity = (MainActivity)getActivity();
        backToMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peek leaves the stack unchanged; only navigateAfterSave removes an entry.
                TabTarget tabTarget = OrientationStack.getInstance().peek();
                ((MainActivity)getActivity()).navigateToSubTab(tabTarget.tab, tabTarget.subTab, true);
            }
        });
        // The guard keeps a recreated view from appending the catalog a second time. Quote codes
        // come first, then flagged, then unflagged symbols; a symbol found in several lists is
        // added once per list.
        if(symbolList.size() == 0) {
            for (int i = 0; i < symbolCatalog.quotes.size(); i++) {
                symbolList.add(symbolCatalog.quotes.get(i).code);
            }
            for (int i = 0; i < symbolCatalog.flaggedSymbols.size(); i++) {
                symbolList.add(symbolCatalog.flaggedSymbols.get(i).symbol);
            }
            for (int i = 0; i < symbolCatalog.unflaggedSymbols.size(); i++) {
                symbolList.add(symbolCatalog.unflaggedSymbols.get(i).symbol);
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sets the bottom padding to half the screen height, e.g. 1920 px becomes 960 px. The
        // space starts hidden at the end of this method.
        buttomSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                metrics.heightPixels/2));

        // Natural String order, so the sort is case-sensitive.
        Collections.sort(symbolList);

        notiScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            // Scroll position recorded at the last time popups were dismissed.
            long lastScrollY = 0;

                @Override
                public void onScrollChanged() {
                    // Close any open price popup once the list has scrolled far enough
                    if(Math.abs(lastScrollY-notiScrollView.getScrollY()) > 20) {
                        lastScrollY = notiScrollView.getScrollY();
                        int countViewPrice = priceCriteriaList.getChildCount();
                        for(int i=0; i<countViewPrice; i++){
                            // A child that is not a NotiPriceCriteriaItem throws on the cast. The
                            // error is printed and the loop goes on to the next child.
                            try {
                                NotiPriceCriteriaItem notiPriceCriteriaItem = ((NotiPriceCriteriaItem)priceCriteriaList.getChildAt(i));
                                if(notiPriceCriteriaItem.smartPricePopup != null && notiPriceCriteriaItem.popupWindow.isShowing()){
                                    notiPriceCriteriaItem.smartPricePopup.dismissPopup();
                                    // Hides the bottom space through the row's own fragment
                                    // reference.
                                    notiPriceCriteriaItem.fragment.hideButtomSpace();
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });

        hideButtomSpace();
        return view;
    }


    @OnClick(R.id.noti_setting_save)
    public void clickSaveAlertCriteria(){
            // The screen on top of OrientationStack becomes the destination once the save
            // succeeds.
            TabTarget tabTarget = OrientationStack.getInstance().peek();
            saveCriteria(tabTarget.tab, tabTarget.subTab);
    }

    /**
     * Public so rows can collapse the extra bottom space.
     */
    public void hideButtomSpace(){
        buttomSpace.setVisibility(View.GONE);
    }

    /**
     * Discards every current row, including unsaved edits, and rebuilds both lists from the
     * session setting. News rows are put in display mode.
     */
    private void populateCriteria() {
        priceCriteriaList.removeAllViews();
        newsCriteriaList.removeAllViews();

        FvNotificationMobileSetting fvNotificationMobileSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();

        for(final PriceVolConditionList priceVolConditionList : fvNotificationMobileSetting.getPriceVolConditionList()) {
            NotiPriceCriteriaItem priceCriteriaItem = new NotiPriceCriteriaItem(getActivity(), this, notiScrollView);

            priceCriteriaItem.setPriceVolConditionList(priceVolConditionList);
            priceCriteriaList.addView(priceCriteriaItem);
        }

        for(final NewsList newsList : fvNotificationMobileSetting.getNewsList()) {
            NotiNewsCriteriaItem notiNewsCriteriaItem = new NotiNewsCriteriaItem(getActivity(), this);

            notiNewsCriteriaItem.setNewsList(newsList);
            notiNewsCriteriaItem.setEditMode(false);
            newsCriteriaList.addView(notiNewsCriteriaItem);
        }

        // The limit check must run after the rebuild because it counts children.
        updateAddButtons();
    }

    /**
     * Takes each price row out of edit mode. A row is kept only if its symbol, condition and value
     * are all non-blank, so a row whose symbol is " " is dropped. If any exception occurs, the
     * rows gathered up to that point are returned.
     */
    private List<PriceVolConditionList> collectPriceCriteria() {
        List<PriceVolConditionList> priceVolConditionList = new ArrayList<>();
        try{
            int countViewPrice = this.priceCriteriaList.getChildCount();
            for(int i=0; i<countViewPrice; i++){
                View view = this.priceCriteriaList.getChildAt(i);
                if(view instanceof NotiPriceCriteriaItem) {
                    ((NotiPriceCriteriaItem)view).setEditMode(false);
                    PriceVolConditionList tmpPriceVolConditionList = ((NotiPriceCriteriaItem)view).getPriceVolConditionList();
                    if(tmpPriceVolConditionList.getSymbol() != null
                            && (!tmpPriceVolConditionList.getSymbol().trim().equals(""))
                            && (tmpPriceVolConditionList.getCondition() != null
                            && (!tmpPriceVolConditionList.getCondition().trim().equals("")))
                            && (tmpPriceVolConditionList.getValue() != null
                            && (!tmpPriceVolConditionList.getValue().trim().equals("")))) {
                        priceVolConditionList.add(tmpPriceVolConditionList);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return priceVolConditionList;
    }

    /**
     * closeItem is true when saving, to close edited rows. It is false when building the
     * blacklist, so rows being edited stay open. Only rows with a non-blank symbol are kept.
     */
    private List<NewsList> collectNewsCriteria(boolean closeItem) {
        List<NewsList> newsLists = new ArrayList<>();
        try{
            int countViewNews = this.newsCriteriaList.getChildCount();
            for(int i=0; i<countViewNews; i++){
                View view = this.newsCriteriaList.getChildAt(i);
                if(view instanceof NotiNewsCriteriaItem) {
                    if(closeItem){
                        ((NotiNewsCriteriaItem)view).setEditMode(false);
                    }
                    NewsList tmpNewsList = ((NotiNewsCriteriaItem)view).getNewsList();

                    if(tmpNewsList.getSymbol() != null
                            && (!tmpNewsList.getSymbol().trim().equals(""))){
                        newsLists.add(tmpNewsList);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return newsLists;
    }

    /**
     * If the session or its market selection is missing, it returns without collecting or sending
     * anything.
     */
    public void saveCriteria(final int mainTab, final int subTab) {
        UserSession userSession = UserSession.getInstance();
        if(userSession == null || userSession.marketSelection == null) {
            return;
        }

        final List<PriceVolConditionList> priceVolConditionLists = collectPriceCriteria();
        final List<NewsList> newsLists = collectNewsCriteria(true);

        final WebRequest request = StreamingRequestFactory.notificationAlertCriteriaRequest(priceVolConditionLists, newsLists);

        // The progress dialog is indeterminate and stays up until a callback handler dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...", true);

        pendingSymbols.add(request.tag);
        // OkHttp runs these callbacks off the main thread, so all UI work is posted with
        // runOnUiThread. If the fragment has no activity, the callback returns at once.
        apiClient.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (NotiAlertCriteriaFragment.this.getActivity() == null) {
                    return;
                }

                NotiAlertCriteriaFragment.this.getActivity().runOnUiThread(() -> this.handleFailure());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (NotiAlertCriteriaFragment.this.getActivity() == null) {
                    return;
                }

                try {
                    // The save counts as successful only when the HTTP status is a success and the
                    // body passes isSuccessResponse.
                    if(response.isSuccessful() && isSuccessResponse(response.body().string())) {
                        NotiAlertCriteriaFragment.this.getActivity().runOnUiThread(() -> this.handleSuccess());
                    } else {
                        NotiAlertCriteriaFragment.this.getActivity().runOnUiThread(() -> this.handleFailure());
                    }
                } catch (WrappedStreamingException | IOException e) {
                    NotiAlertCriteriaFragment.this.getActivity().runOnUiThread(() -> this.handleFailure());
                }
            }

            // Stores the lists that were sent as the new session baseline. After that,
            // populateCriteria rebuilds from them and refreshDirtyState sees no difference before
            // navigating.
            private void handleSuccess () {
                progressDialog.dismiss();
                pendingSymbols.remove(request.tag);

                FvNotificationMobileSetting fvNotificationMobileSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
                fvNotificationMobileSetting.setPriceVolConditionList(priceVolConditionLists);
                fvNotificationMobileSetting.setNewsList(newsLists);

                populateCriteria();

                refreshDirtyState();

                navigateAfterSave(mainTab, subTab);
            }

            private void handleFailure () {
                progressDialog.dismiss();

                pendingSymbols.remove(request.tag);

                // Rows and the session setting are left as they were, so the edits remain and the
                // title stays marked as changed.
                apiClient.getSession().post(new ErrorEvent("Update Notification Setting fail."));
            }

            // Success when the first '^'-separated part of the fourth '|' field is "T"
            private boolean isSuccessResponse(String response) throws WrappedStreamingException {
                // A blank body is treated as a failure.
                if(TextUtil.isBlank(response)) {
                    return false;
                }

                try {
                    // For "a|b|c|T^x", field 3 is "T^x" and its first part is "T", so the result
                    // is true. A body with fewer than four fields throws
                    // ArrayIndexOutOfBoundsException, which is wrapped here.
                    return "T".equals(response.split(Pattern.quote("|"))[3]
                            .split(Pattern.quote("^"))[0]);
                } catch (IndexOutOfBoundsException e) {
                    throw new WrappedStreamingException("Invalid response : " + response, e);
                }
            }
        });
    }

    /**
     * Drops the destination from OrientationStack before navigating to it. The dialog's "No"
     * button uses this too.
     */
    public void navigateAfterSave(int mainTab, int subTab) {
        OrientationStack orientationStack = OrientationStack.getInstance();
        orientationStack.remove(new TabTarget(mainTab, subTab));
        ((MainActivity)getActivity()).navigateToPage(mainTab, subTab,
                false, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Populating only when editMode is -1 means later resumes do not wipe out edits.
        if(editMode == -1){
            editMode = 0;
            populateCriteria();
        }
        this.refreshDirtyState();
    }

    @Override
    public void resumeFragment(){
        super.resumeFragment();
        UserSession userSession = UserSession.getInstance();
        if((editMode == ADD_PRICE || editMode == ADD_NEWS) && editIndex >= 0){
            if(userSession.lastSelectedSymbol != null) {
                if (editMode == ADD_PRICE) {
                    NotiPriceCriteriaItem notiPriceCriteriaItem = ((NotiPriceCriteriaItem) priceCriteriaList.getChildAt(editIndex));
                    if (notiPriceCriteriaItem != null) {
                        notiPriceCriteriaItem.setSymbolEdt(userSession.lastSelectedSymbol);
                    }
                } else if (editMode == ADD_NEWS) {
                    NotiNewsCriteriaItem notiNewsCriteriaItem = ((NotiNewsCriteriaItem) newsCriteriaList.getChildAt(editIndex));
                    if (notiNewsCriteriaItem != null) {
                        boolean isSet = false;
                        // The blacklist keeps the entries gathered when the selector opened. It
                        // includes the row being edited, so choosing that row's own symbol, or any
                        // symbol already on a news row, is ignored (case-insensitive).
                        Iterator itr = collectSymbolBlacklist().iterator();
                        while (itr.hasNext()) {
                            String tmp = (String) itr.next();
                            if (tmp.equalsIgnoreCase(userSession.lastSelectedSymbol)) {
                                isSet = true;
                                break;
                            }
                        }
                        if(!isSet) {
                            notiNewsCriteriaItem.setSymbolText(userSession.lastSelectedSymbol);
                        }
                    }
                }
            }
            editMode = 0;
            editIndex = -1;
        }else if(editMode == -1){
            editMode = 0;
            populateCriteria();
        }
        this.refreshDirtyState();
    }

    /**
     * Rows call this with their own view and a mode. Any mode other than ADD_PRICE or ADD_NEWS
     * resets editMode to 0 and opens nothing. If the view is not in the matching list,
     * indexOfChild returns -1, and resumeFragment then skips the write-back.
     */
    public void openSymbolSelector2(View view, int mode){
        this.editMode = mode;
        this.blacklistSymbols.clear();
        if(this.editMode == ADD_PRICE) {
            editIndex = priceCriteriaList.indexOfChild(view);
        }else if(this.editMode == ADD_NEWS) {
            editIndex = newsCriteriaList.indexOfChild(view);
            collectSymbolBlacklist();
        }
        if(this.editMode != ADD_PRICE && this.editMode != ADD_NEWS) {
            this.editMode = 0;
            return;
        }
        new StringBuilder("id[").append(editIndex).append("]");

        Intent stockIntent = new Intent(getActivity(),SymbolSelectorActivity.class);
        stockIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The blacklist is empty in price mode because it is only filled for news rows.
        stockIntent.putExtra("SYMBOL_LIST_KEY", symbolList);
        stockIntent.putExtra("BLACKLIST_KEY", blacklistSymbols);
        getActivity().startActivity(stockIntent);
    }

    /**
     * Adds each non-empty news symbol not already present (exact case match) to blacklistSymbols
     * without clearing it first. getSymbol is non-null here because collectNewsCriteria drops null
     * symbols.
     */
    private ArrayList<String> collectSymbolBlacklist() {
        List<NewsList> newsLists = collectNewsCriteria(false);
        Iterator itr = newsLists.iterator();
        while (itr.hasNext()){
            NewsList newsList = (NewsList) itr.next();
            if(!newsList.getSymbol().isEmpty()){
                if (!blacklistSymbols.contains(newsList.getSymbol())){
                    blacklistSymbols.add(newsList.getSymbol());
                }
            }
        }
        return blacklistSymbols;
    }

    /**
     * The button limit and dirty state are recomputed after the removal because both depend on
     * child counts.
     */
    public void removePriceCriteria(View view) {
        priceCriteriaList.removeView(view);
        updateAddButtons();
        this.refreshDirtyState();
    }

    public void removeNewsCriteria(View view) {
        newsCriteriaList.removeView(view);
        updateAddButtons();
        this.refreshDirtyState();
    }

    /**
     * A new empty price row opens in edit mode at the end of the list.
     */
    @OnClick(R.id.noti_add_price_criteria)
    public void clickAddPriceCriteria() {
        NotiPriceCriteriaItem notiPriceCriteriaItem = new NotiPriceCriteriaItem(getActivity(), this, notiScrollView);
        notiPriceCriteriaItem.setEditMode(true);
        priceCriteriaList.addView(notiPriceCriteriaItem);
        updateAddButtons();
        this.refreshDirtyState();
    }

    @OnClick(R.id.noti_add_news_criteria)
    public void clickAddNewsCriteria() {
        NotiNewsCriteriaItem notiNewsCriteriaItem = new NotiNewsCriteriaItem(getActivity(), this);
        newsCriteriaList.addView(notiNewsCriteriaItem);
        notiNewsCriteriaItem.setEditMode(true);
        updateAddButtons();
        this.refreshDirtyState();
    }

    /**
     * The limit covers both lists together: 6 price rows plus 4 news rows hides both add buttons,
     * and removing one row shows them again.
     */
    private void updateAddButtons() {
        int count = priceCriteriaList.getChildCount() + newsCriteriaList.getChildCount();
        if(count >= 10) {
            addPriceCriteria.setVisibility(View.GONE);
            addNewsCriteria.setVisibility(View.GONE);
        } else {
            addPriceCriteria.setVisibility(View.VISIBLE);
            addNewsCriteria.setVisibility(View.VISIBLE);
        }
    }

    public void refreshDirtyState() {
        boolean isModified = this.hasUnsavedChanges();
        updateSettingTitle(isModified);
    }

    /**
     * Compares rows with the session setting position by position, and different counts mean
     * changed. Price rows match when symbol, condition and enable are equal and the values, with
     * commas removed, differ by at most 0.00001, so "1,000.5" equals "1000.50". News rows compare
     * symbol and enable. Any exception, such as a null field or an unparsable value, counts as
     * changed.
     */
    private boolean hasUnsavedChanges() {
        boolean isModified = false;
        try {
            FvNotificationMobileSetting fvNotificationMobileSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();

            List<PriceVolConditionList> priceVolConditionListPre = fvNotificationMobileSetting.getPriceVolConditionList();
            List<NewsList> newsListPre = fvNotificationMobileSetting.getNewsList();

            if(priceVolConditionListPre.size() != this.priceCriteriaList.getChildCount()
                    || newsListPre.size() != this.newsCriteriaList.getChildCount()) {
                return true;
            }

            try {
                for(int i=0; i<priceVolConditionListPre.size(); i++) {
                    PriceVolConditionList pre = priceVolConditionListPre.get(i);
                    NotiPriceCriteriaItem notiPriceCriteriaItem = ((NotiPriceCriteriaItem)this.priceCriteriaList.getChildAt(i));
                    PriceVolConditionList cur = notiPriceCriteriaItem.getPriceVolConditionList();
                    try {
                        if(!(pre.getSymbol().equals(cur.getSymbol())
                                && pre.getCondition().equals(cur.getCondition())
                                && !(Math.abs(Double.parseDouble(pre.getValue().replace(",", ""))-Double.parseDouble(cur.getValue().replace(",", ""))) > 0.00001d)
                                && pre.getEnable().equals(cur.getEnable()))) {
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        return  true;
                    }
                }
                for(int i=0; i<newsListPre.size(); i++) {
                    NewsList pre = newsListPre.get(i);
                    NotiNewsCriteriaItem notiNewsCriteriaItem = ((NotiNewsCriteriaItem)this.newsCriteriaList.getChildAt(i));
                    NewsList cur = notiNewsCriteriaItem.getNewsList();
                    if(!(pre.getSymbol().equals(cur.getSymbol())
                            && pre.getEnable().equals(cur.getEnable()))) {
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        } catch (Exception ex){
            ex.printStackTrace();
            return true;
        }

        // Reached only when every row matched, so this returns false.
        return isModified;
    }

    private void updateSettingTitle(boolean isModified) {
        new StringBuilder("isDirty[").append(isModified).append("]");
        this.isDirty = isModified;
        try {
            if (isModified) {
                // The title text switches to the "changed" string while there are unsaved edits.
                this.settingTitle.setText(getString(R.string.noti_alert_criteria_change));
            } else {
                this.settingTitle.setText(getString(R.string.noti_alert_criteria));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when there are unsaved changes. When there are none, it also rebuilds the rows
     * from the session as a side effect.
     */
    @Override
    public boolean isAutoRefreshEnabled() {
        boolean needCheckBeforeLeave = hasUnsavedChanges();
        new StringBuilder("needCheckBeforeLeave[").append(needCheckBeforeLeave).append("]");
        if(!needCheckBeforeLeave) {
            populateCriteria();
        }
        return needCheckBeforeLeave;
    }

    @Override
    public void onIndexChanged(final int mainIndex, final int subIndex) {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.alert_confirm_title))
                .setMessage(getResources().getString(R.string.noti_alert_save_change))
                .setPositiveButton(getResources().getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        saveCriteria(mainIndex, subIndex);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        populateCriteria();
                        refreshDirtyState();
                        dialog.cancel();
                        navigateAfterSave(mainIndex, subIndex);
                    }
                })
                .setNeutralButton(getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    @Override
    public String getEventName() {
        return "NOTI_SETTING-NOTI_CRITERIA";
    }
}
