/*
 * Shows two market symbols side by side: one header row per slot with last price, change and
 * percent change, and a line chart that draws the first symbol's intraday price alone or both
 * symbols as percent series once a second symbol is set. Symbols come from two autocomplete inputs
 * or from a selector activity, and each choice passes through applySymbol, which checks the
 * catalog, rejects duplicates, updates compareSymbols and calls refreshChartMode to subscribe the
 * topics. Streamed CompositeMessage and IntradayChart events then fill the rows and the chart
 * through the two onEventMainThread overloads. resumeFragment registers for events and restores or
 * reloads the slots, while leaveFragment unregisters and clears the subscription cache.
 */
package com.brabetix.streaming.mymenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.ServiceRequest32;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.SmartTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompareChartFragment extends StreamingSubTabFragment implements Topic {

    @BindView(R.id.button_back)
    ImageView backBtn;
    @BindView(R.id.snap_symbol_1)
    SmartTextView symbol1;
    @BindView(R.id.snap_price_1)
    SmartTextView price1;
    @BindView(R.id.snap_chg_1)
    SmartTextView chg1;
    @BindView(R.id.snap_pchg_1)
    SmartTextView pchg1;

    @BindView(R.id.snap_symbol_2)
    SmartTextView symbol2;
    @BindView(R.id.snap_price_2)
    SmartTextView price2;
    @BindView(R.id.snap_chg_2)
    SmartTextView chg2;
    @BindView(R.id.snap_pchg_2)
    SmartTextView pchg2;

    @BindView(R.id.searchBtn1)
    ImageView searchBtn1;
    @BindView(R.id.searchBtn2)
    ImageView searchBtn2;

    @BindView(R.id.symbolInput1)
    ClearableAutoCompleteTextView symbolInput1;
    @BindView(R.id.symbolInput2)
    ClearableAutoCompleteTextView symbolInput2;
    @BindView(R.id.spaceForSymbolInput2)
    View spaceForSymbolInput2;

    @BindView(R.id.comparechart)
    DynamicLineChart dynamicChart;

    /**
     * Per-slot quote binders, nulled whenever a slot changes symbol so that the next snapshot
     * starts a fresh binder with none of the old symbol's previous values.
     */
    QuoteViewBinder quote1;
    QuoteViewBinder quote2;

    /**
     * Slot the selector was opened for: 1 or 2 (one-based, unlike the zero-based slot taken by
     * selectSymbol), or 0 when none; resumeFragment consumes it and resets it to 0.
     */
    int pendingSlot;

    ClientApi eventBus;
    UserSession appContext;
    AfterLoginMessage loginInfo;
    SymbolCatalog symbolRepository;

    /**
     * Last intraday chart received for each slot, cached so refreshChartMode and applySymbol can
     * redraw from it without waiting for new data.
     */
    IntradayChart chartData1 = null, chartData2 = null;
    CompositeMessage snapshot1 = null, snapshot2 = null;
    String emptySymbol = "", defaultSymbol = "";

    /**
     * Full catalog sorted case-insensitively, used for exact membership checks and handed to the
     * selector; it is filled only while empty, so a view re-created on the same instance reuses
     * it.
     */
    private ArrayList<String> symbolCatalog = new ArrayList<>();
    /**
     * Backing lists for the two dropdowns; refreshSymbolList rebuilds each one without the symbol
     * chosen in the other slot.
     */
    private ArrayList<String> symbols1 = new ArrayList<>();
    private ArrayList<String> symbols2 = new ArrayList<>();
    private ArrayList<String> blacklist = new ArrayList<>();

    ArrayAdapter<String> adapter1, adapter2;
    /**
     * Symbols in slot 0 and slot 1, with "" meaning an empty slot; the code calls equals and
     * length on both entries without null checks.
     */
    String[] compareSymbols;
    /**
     * Slot-0 symbols of the last chart subscription; refreshChartMode skips resubscribing when the
     * current symbols are all in it, and leaveFragment empties it to force a fresh subscription.
     */
    private List<String> selectedSymbols = new ArrayList<>();

    /**
     * Packs the tab and sub-tab indices into the arguments bundle under the keys tabIndex and
     * subtabIndex.
     */
    public static CompareChartFragment newInstance(int tabIndex, int subtabIndex) {
        CompareChartFragment fragment = new CompareChartFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.eventBus = ApiClient.instance;
        // Restores the slot pair saved by onSaveInstanceState; with no saved state or no stored
        // array, both slots start empty.
        if (savedInstanceState != null) {
            compareSymbols = savedInstanceState.getStringArray("COMPARE_SYMBOL");
        }
        if (compareSymbols == null) {
            compareSymbols = new String[]{"", ""};
        }

        this.appContext = UserSession.getInstance();
        loginInfo = appContext.afterLoginMessage;
        this.symbolRepository = appContext.underlyingCatalog;

        if (symbolCatalog.size() == 0){
            symbolCatalog.addAll(symbolRepository.allSymbols);
        }
        if (symbols1.size()==0) {
            symbols1.addAll(symbolRepository.allSymbols);
        }
        if (symbols2.size()==0){
            symbols2.addAll(symbolRepository.allSymbols);
        }
        rootView = inflater.inflate(R.layout.fm_mo_compare_chart, container, false);
        // Binding must come before the listener setup below, which reads the bound views.
        ButterKnife.bind(this, rootView);
        dynamicChart.invalidate();

        // Back returns to the first sub-tab of the position reported by the customize manager.
        backBtn.setOnClickListener((v) -> {
            ((MainActivity) getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
        });

        // A touch on the background clears focus from both inputs, so their focus listeners
        // dismiss the dropdowns and hide the keyboard; returning true consumes the touch.
        rootView.setOnTouchListener((view, event) -> {
            symbolInput1.clearFocus();
            symbolInput2.clearFocus();
            return true;
        });

        Collections.sort(symbolCatalog, String.CASE_INSENSITIVE_ORDER);

        Collections.sort(symbols1, String.CASE_INSENSITIVE_ORDER);
        adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_item, symbols1);
        symbolInput1.setAdapter(adapter1);
        symbolInput1.setThreshold(0);
        // Enter commits the input, on key-down only: if the upper-cased text is not an exact
        // catalog entry, the first suggestion in the filtered adapter replaces it, so typing "aa"
        // with the list starting at "AAB" commits "AAB". Empty text just hides the keyboard. Any
        // other key refreshes and reopens the dropdown and returns false, so the key still reaches
        // the text field.
        symbolInput1.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String curText = symbolInput1.getText().toString().trim().toUpperCase();
                if (!symbolCatalog.contains(curText)) {
                    if (symbolInput1.getAdapter().getCount() > 0) {
                        hideKeyboard(symbolInput1);
                        String firstSymbol = (String) symbolInput1.getAdapter().getItem(0);
                        symbolInput1.setText(firstSymbol);
                        symbolInput1.dismissDropDown();
                    }
                }
                if (symbolInput1.getText().length() > 0) {
                    // Slot 0 passes isRecentMyList as true, so its choice is also recorded as the
                    // last symbol.
                    selectSymbol(symbolInput1.getText().toString().trim().toUpperCase(), 0, true, true);
                } else {
                    hideKeyboard(view);
                }
                return true;
            } else {
                adapter1.notifyDataSetChanged();
                symbolInput1.showDropDown();
            }
            return false;
        });
        // Losing focus closes the dropdown and hides the keyboard that typing opened.
        symbolInput1.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                symbolInput1.dismissDropDown();
                hideKeyboard(symbolInput1);
            }
        });

        // A picked suggestion is passed as shown, without trimming or upper-casing, because it
        // comes straight from the catalog list.
        symbolInput1.setOnItemClickListener((adapterView, view, position, l) -> {
            selectSymbol(symbolInput1.getText().toString(), 0, true, true);
        });

        Collections.sort(symbols2, String.CASE_INSENSITIVE_ORDER);
        adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_item, symbols2);
        symbolInput2.setAdapter(adapter2);
        symbolInput2.setThreshold(0);
        // Same Enter handling as the first input, but it commits to slot 1 without recording the
        // symbol as the last symbol.
        symbolInput2.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String curText = symbolInput2.getText().toString().trim().toUpperCase();
                if (!symbolCatalog.contains(curText)) {
                    if (symbolInput2.getAdapter().getCount() > 0) {
                        hideKeyboard(symbolInput2);
                        String firstSymbol = (String) symbolInput2.getAdapter().getItem(0);
                        symbolInput2.setText(firstSymbol);
                        symbolInput2.dismissDropDown();
                    }
                }
                if (symbolInput2.getText().length() > 0) {
                    selectSymbol(symbolInput2.getText().toString().trim().toUpperCase(), 1, true, false);
                } else {
                    hideKeyboard(view);
                }
                return true;
            } else {
                adapter2.notifyDataSetChanged();
                symbolInput2.showDropDown();
            }
            return false;
        });
        // The spacer keeps its room (INVISIBLE) while the second input has focus and collapses
        // (GONE) when focus leaves.
        symbolInput2.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                symbolInput2.dismissDropDown();
                hideKeyboard(symbolInput2);
                spaceForSymbolInput2.setVisibility(View.GONE);
            } else {
                spaceForSymbolInput2.setVisibility(View.INVISIBLE);
            }
        });

        symbolInput2.setOnItemClickListener((adapterView, view, position, l) -> {
            selectSymbol(symbolInput2.getText().toString(), 1, true, false);
        });

        // Records which slot the selector serves; the chosen name is applied in resumeFragment
        // when this fragment comes back.
        searchBtn1.setOnClickListener((v) -> {
            pendingSlot = 1;
            openSymbolSelector();
        });
        searchBtn2.setOnClickListener((v) -> {
            pendingSlot = 2;
            openSymbolSelector();
        });
        return rootView;
    }

    // ------------------
    // Symbol selection related
    // ------------------

    public final void selectSymbol(String realSymbol, int slot, boolean isClearInput, boolean isRecentMyList) {
        // The duplicate check always applies on this path; only the restore in resumeFragment
        // calls applySymbol with bypassDuplicate set.
        applySymbol(realSymbol, slot, isClearInput, isRecentMyList, false);
    }

    /**
     * Puts typedSymbol into slot 0 or 1. The case-insensitive catalog match realSymbol is used
     * only for the membership test; typedSymbol itself is shown, stored and subscribed.
     * isClearInput empties the input afterwards, and isRecentMyList, read only for slot 0, records
     * the symbol as the last symbol.
     */
    private void applySymbol(String typedSymbol, int slot,
                             boolean isClearInput, boolean isRecentMyList, boolean bypassDuplicate) {

        String realSymbol = symbolRepository.findSymbolIgnoreCase(typedSymbol);

        // A symbol already shown in either slot is rejected unless bypassDuplicate is set.
        if (!bypassDuplicate && (compareSymbols[0].equals(typedSymbol) || compareSymbols[1].equals(typedSymbol))) {
            // This check runs before the same-slot check below, so when bypassDuplicate is false,
            // re-entering the symbol already held by the same slot also ends here, clearing both
            // inputs and posting the error event.
            symbolInput1.setText("");
            symbolInput2.setText("");
            eventBus.getSession().post(new ErrorEvent("Duplicated Symbol"));
            return;
        }

        AutoCompleteTextView symbolInputView;
        if (slot == 0) {
            // Reselecting a slot's own symbol changes nothing; the input is only reset when
            // isClearInput is set.
            if (typedSymbol != null && typedSymbol.equals(compareSymbols[0])) {
                if (isClearInput) {
                    symbolInput1.dismissDropDown();
                    symbolInput1.setText("");
                    symbolInput1.clearFocus();
                }
                return;
            }
            symbolInputView = symbolInput1;
        } else {
            // For slot 1, the symbol is recorded as recent and set as the last symbol of both
            // inputs before validation, so this also happens for a symbol rejected below.
            RecentSymbols.getInstance().addRecent(typedSymbol);
            symbolInput1.setLastSymbol(typedSymbol);
            symbolInput1.init();
            symbolInput2.setLastSymbol(typedSymbol);
            if (typedSymbol != null && typedSymbol.equals(compareSymbols[1])) {
                if (isClearInput) {
                    symbolInput2.dismissDropDown();
                    symbolInput2.setText("");
                    symbolInput2.clearFocus();
                }
                return;
            }
            symbolInputView = symbolInput2;
        }

        // Accepts only non-empty text whose case-insensitive match is in the catalog; anything
        // else clears the input and shows the not-found alert.
        if (typedSymbol != null && typedSymbol.length() > 0 && symbolCatalog.contains(realSymbol)) {
            hideKeyboard(symbolInputView);

            if (slot == 0) {
                // Dropping the binder, and any cached chart for another instrument, leaves the row
                // and chart blank rather than stale until data for the new symbol arrives.
                quote1 = null;
                if (chartData1 != null && !typedSymbol.equals(chartData1.instrumentId)) {
                    chartData1 = null;
                }

                if (isClearInput) {
                    symbolInput1.setText("");
                }

                // Slot 0 draws the price chart; chartData1 is null here unless it already belonged
                // to this symbol.
                dynamicChart.setPriceChartData(chartData1);
                dynamicChart.invalidate();
                symbol1.setText(typedSymbol);
                price1.setText("");
                chg1.setText("");
                pchg1.setText("");

                compareSymbols[0] = typedSymbol;
                if (isRecentMyList) {
                    RecentSymbols.getInstance().setLastSymbol(typedSymbol, true);
                }
                // Rebuilds the second input's list without this symbol, so the other slot cannot
                // suggest it.
                refreshSymbolList(1, typedSymbol);
            } else {
                quote2 = null;
                if (chartData2 != null && !typedSymbol.equals(chartData2.instrumentId)) {
                    chartData2 = null;
                }

                if (isClearInput) {
                    symbolInput2.setText("");
                }

                // Redraws the percent chart with the first series and no second series until the
                // intraday data for slot 1 arrives through onEventMainThread.
                dynamicChart.setPercentChartData(chartData1, null);
                dynamicChart.invalidate();
                symbol2.setText(typedSymbol);
                price2.setText("");
                chg2.setText("");
                pchg2.setText("");

                compareSymbols[1] = typedSymbol;
                // Rebuilds the first input's list without this symbol.
                refreshSymbolList(0, typedSymbol);
            }

            symbolInputView.dismissDropDown();
            // The subscription is refreshed only after compareSymbols holds the new pair, because
            // refreshChartMode reads it.
            refreshChartMode();
            symbolInputView.clearFocus();

        } else {
            symbolInputView.dismissDropDown();
            symbolInputView.setText("");
            symbolInputView.clearFocus();
            AlertHelper.showErrorAlert(getActivity(), getString(R.string.quote_symbol_not_found), null, true);
        }
    }

    /**
     * Fills a header row from a streamed snapshot; the message name is matched against each slot
     * separately, so a row updates only for the symbol that slot currently holds.
     */
    public void onEventMainThread(CompositeMessage msg) {
        new StringBuilder("InstrumentSnapshot [").append(msg.name).append("]");
        if (msg.name.equals(compareSymbols[0])) {
            if (quote1 == null) {
                // One binder per slot is created lazily and reused, so each snapshot can be
                // compared with the previous one for flashing.
                quote1 = new QuoteViewBinder(msg.name);
            }
            quote1.bindSnapshot(msg);
            symbol1.setText(quote1.getDisplayName());
            ColorUtil.setTextColor(symbol1, ThemeManager.ComponentColorKey.series.toString());
            // Flash the symbol label when the value differs from the previous snapshot.
            if (quote1.current.quoteSection != null && quote1.previous.quoteSection != null
                    && !QuoteViewBinder.equalsSafe(quote1.current.quoteSection.totalVolume, quote1.previous.quoteSection.totalVolume)) {
                quote1.flasher.addBlinkView(symbol1);
            }
            quote1.renderLastPrice(price1);
            quote1.renderPattern(chg1, "%s");
            quote1.renderPercentPattern(pchg1, "%s");
            // Pending flashes are committed after every field is rendered, and commitPending runs
            // last.
            quote1.flasher.start();
            quote1.commitPending();
            snapshot1 = msg;
        }
        if (msg.name.equals(compareSymbols[1])) {
            if (quote2 == null) {
                quote2 = new QuoteViewBinder(msg.name);
            }
            quote2.bindSnapshot(msg);
            symbol2.setText(quote2.getDisplayName());
            ColorUtil.setTextColor(symbol2, ThemeManager.ComponentColorKey.underlying.toString());
            if (quote2.current.quoteSection != null && quote2.previous.quoteSection != null
                    && !QuoteViewBinder.equalsSafe(quote2.current.quoteSection.totalVolume, quote2.previous.quoteSection.totalVolume)) {
                quote2.flasher.addBlinkView(symbol2);
            }
            quote2.renderLastPrice(price2);
            quote2.renderPattern(chg2, "%s");
            quote2.renderPercentPattern(pchg2, "%s");
            quote2.flasher.start();
            quote2.commitPending();
            snapshot2 = msg;
        }
    }

    /**
     * Rebuilds one dropdown list from the full catalog minus typedSymbol (the first exact-case
     * match only), then installs a new adapter so the input picks up the new list. Slot 0 rebuilds
     * the first input's list and any other value the second's; callers pass the slot opposite to
     * the one just set.
     */
    private void refreshSymbolList(int slot, String typedSymbol) {
        if (slot == 0) {
            symbols1.clear();
            symbols1.addAll(symbolRepository.allSymbols);
            new StringBuilder("All Symbol Size: ").append(symbols1.size());
            symbols1.remove(typedSymbol);
            new StringBuilder("All Symbol with Remove Size: ").append(symbols1.size());
            adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_item, symbols1);
            symbolInput1.setAdapter(adapter1);
        } else {
            symbols2.clear();
            symbols2.addAll(symbolRepository.allSymbols);
            new StringBuilder("All Symbol Size: ").append(symbols2.size());
            symbols2.remove(typedSymbol);
            new StringBuilder("All Symbol with Remove Size: ").append(symbols2.size());
            adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_item, symbols2);
            symbolInput2.setAdapter(adapter2);
        }
    }

    /**
     * Builds upper-cased lists s1 and s2 from slots 0 and 1, each holding "" when its slot is
     * empty, and resubscribes unless every entry of both lists is already in selectedSymbols. For
     * example, slots {"aaa", ""} give s1 ["AAA"] and s2 [""]; with nothing cached, the snapshot
     * request goes out for both slots and the chart request goes out with mode {0} and an empty
     * second list.
     */
    private void refreshChartMode() {

        List<String> s1 = new ArrayList<String>();
        List<String> s2 = new ArrayList<String>();
        for (int i = 0; i < compareSymbols.length; i++) {
            String item = compareSymbols[i];
            if (i == 0) {
                if (s1.contains(item)) {
                    continue;
                }
                if (item.length() > 0) {
                    s1.add(item.toUpperCase());
                }
            } else {
                if (s2.contains(item)) {
                    continue;
                }
                if (item.length() > 0) {
                    s2.add(item.toUpperCase());
                }
            }
        }

        if (s1.size() == 0) {
            s1.add("");
        }
        if (s2.size() == 0) {
            s2.add("");
        }

        // Only a non-empty selectedSymbols can count as unchanged, so the first call after
        // leaveFragment always subscribes.
        boolean sameSubscription = false;
        if (selectedSymbols.size() > 0) {
            boolean sameS1 = true;
            for (String typedSymbol : s1) {
                if (!selectedSymbols.contains(typedSymbol)) {
                    sameS1 = false;
                    break;
                }
            }
            boolean sameS2 = true;
            for (String typedSymbol : s2) {
                if (!selectedSymbols.contains(typedSymbol)) {
                    sameS2 = false;
                    break;
                }
            }
            sameSubscription = (sameS1 && sameS2);
        }

        if (!sameSubscription) {
            int[] chartMode = null;

            String[] S1 = s1.toArray(new String[]{});
            String[] S2 = s2.toArray(new String[]{});
            // One mode entry per slot-0 symbol, each set to 1; s1 holds exactly one entry at this
            // point, so the array is {1}.
            chartMode = new int[S1.length];

            new StringBuilder("S1 Length: ").append(S1.length);
            new StringBuilder("S2 Length: ").append(S2.length);
            new StringBuilder("chartMode Length: ").append(chartMode.length);

            for (int i = 0; i < chartMode.length; i++) {
                chartMode[i] = 1;
            }

            // The snapshot subscription takes the raw compareSymbols, an empty slot included,
            // under this fragment's name.
            eventBus.getSession().subscribeTopic(getName(), ServiceRequest2.create(compareSymbols));
            // With slot 1 empty, the chart request carries mode 0 and an empty second list;
            // otherwise it carries both lists with the mode array.
            if ("".equals(compareSymbols[1])) {
                eventBus.getSession().subscribeTopic(getName(), ServiceRequest32.create(new int[]{0}, S1, new String[]{""}));
            } else {
                eventBus.getSession().subscribeTopic(getName(), ServiceRequest32.create(chartMode, S1, S2));
            }
            // Only the slot-0 list is remembered for the next comparison.
            selectedSymbols.clear();
            selectedSymbols.addAll(s1);
        }

        // Replays the cached charts through the chart handler, so the view matches the mode chosen
        // by whether slot 1 is empty.
        if (chartData1 != null) {
            onEventMainThread(chartData1);
        }
        if (chartData2 != null) {
            onEventMainThread(chartData2);
        }


    }

    /**
     * Single mode (slot 1 empty): only slot 0's chart is kept and drawn as a price chart, and all
     * other messages are ignored. Two-symbol mode: the message is cached for whichever slot it
     * matches, and both caches are drawn as percent series, one of them possibly null until its
     * data arrives. refreshChartMode also calls this with cached data.
     */
    public void onEventMainThread(IntradayChart msg) {
        if ("".equals(compareSymbols[1])){
            if (msg.instrumentId.equals(compareSymbols[0])) {
                chartData1 = msg;
                dynamicChart.setPriceChartData(msg);
            }
        } else{
            if (msg.instrumentId.equals(compareSymbols[0])) {
                chartData1 = msg;
            } else if (msg.instrumentId.equals(compareSymbols[1])) {
                chartData2 = msg;
            }
            dynamicChart.setPercentChartData(chartData1, chartData2);
        }
        dynamicChart.invalidate();
    }

    /**
     * Opens the selector with the full catalog and the blacklist; resumeFragment reads the pick
     * back from lastSelectedFavoriteName, using the pendingSlot set by the search buttons.
     */
    @Override
    public void openSymbolSelector() {
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(557842432);
        intent.putExtra("SYMBOL_LIST_KEY", symbolCatalog);
        intent.putExtra("BLACKLIST_KEY", blacklist);
        intent.putExtra("IS_SET_CURRENT", false);
        getActivity().startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saves the slot pair under the key that onCreateView reads back.
        state.putStringArray("COMPARE_SYMBOL", compareSymbols);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void leaveFragment() {
        // Clearing selectedSymbols forces refreshChartMode to subscribe again on return; events
        // stop reaching this fragment until resumeFragment subscribes it again.
        super.leaveFragment();
        selectedSymbols.clear();
        eventBus.unsubscribe(this);
        symbolInput1.setText("");
        symbolInput2.setText("");
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        // Subscribing first lets the symbol applications below receive their snapshot and chart
        // events.
        eventBus.subscribe(this);

        try {
            // Return from the selector: applies the chosen name to the recorded slot, then clears
            // both pendingSlot and the name so the choice is not applied a second time.
            if (pendingSlot > 0
                    && appContext.lastSelectedFavoriteName != null
                    && appContext.lastSelectedFavoriteName.length() > 0) {

                String symbol = appContext.lastSelectedFavoriteName;

                if (pendingSlot == 1) {
                    symbolInput1.dismissDropDown();
                    symbolInput1.setText(appContext.lastSelectedFavoriteName);
                    selectSymbol(symbol, 0, true, true);
                } else if (pendingSlot == 2) {
                    symbolInput2.dismissDropDown();
                    symbolInput2.setText(appContext.lastSelectedFavoriteName);
                    selectSymbol(symbol, 1, true, false);
                }

                pendingSlot = 0;
                appContext.lastSelectedFavoriteName = "";

            } else if (compareSymbols != null && compareSymbols.length == 2
                    && (compareSymbols[0].length() > 0 || compareSymbols[1].length() > 0)) {

                // Both slots are emptied before reapplying, so applySymbol's same-slot check does
                // not return early, while bypassDuplicate skips the duplicate check. Slot 0 takes
                // lastSelectedSymbol unless it is null or equals slot 1's symbol: slots AAA/BBB
                // with lastSelectedSymbol CCC become CCC/BBB, and with BBB they stay AAA/BBB.
                String keepSymbol1 = compareSymbols[0];
                String keepSymbol2 = compareSymbols[1];

                compareSymbols[0] = "";
                compareSymbols[1] = "";

                String symbolToLoad = (appContext.lastSelectedSymbol != null
                    && !keepSymbol2.equals(appContext.lastSelectedSymbol))
                        ? appContext.lastSelectedSymbol
                        : keepSymbol1;

                applySymbol(symbolToLoad, 0, false, false, true);
                applySymbol(keepSymbol2, 1, false, false, true);

            } else {
                // No symbols yet: clears the chart and both rows, resets the pair, and loads
                // lastSelectedSymbol into slot 0 when one exists.
                dynamicChart.chartModel.reset();
                dynamicChart.invalidate();
                symbol1.setText("");
                symbol2.setText("");
                price1.setText("");
                price2.setText("");
                chg1.setText("");
                chg2.setText("");
                pchg1.setText("");
                pchg2.setText("");
                compareSymbols = new String[]{"", ""};
                if (appContext.lastSelectedSymbol != null) {
                    selectSymbol(appContext.lastSelectedSymbol, 0, false, false);
                }
            }


        } catch (Exception e) {
            // Exceptions from the restore block are printed and swallowed rather than propagated.
            e.printStackTrace();
        }
    }

    /**
     * Used as the owner name for each subscribeTopic call in refreshChartMode.
     */
    @Override
    public final String getName() {
        return "fragment.comparechart";
    }

    @Override
    public final String getEventName() {
        return "COMPARISON_CHART";
    }

}
