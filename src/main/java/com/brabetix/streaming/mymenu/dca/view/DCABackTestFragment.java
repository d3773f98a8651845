/*
 * Runs a dollar-cost-averaging back test for one stock symbol and shows the result. The user picks
 * a symbol from the underlying catalog, enters an amount and picks a frequency tab and a duration
 * tab. clickViewResult checks these inputs and sends an async request. The answer comes back
 * through the StockNameView callbacks: onBackTestResult fills the summary texts and both charts,
 * and the failure callbacks hide the spinner and post an ErrorEvent. onCreateView must run before
 * resumeFragment, because it sets quoteManager, presenter, tabManager and the two tooltips that
 * later methods use.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.IntradayChartData;
import com.brabetix.r2d2.message.TradeVolumeByPriceMessage;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.dca.data.DcaTextHolder;
import com.brabetix.streaming.mymenu.dca.model.BackTestRequest;
import com.brabetix.streaming.mymenu.dca.model.ChartPercentWinModel;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestResponse;
import com.brabetix.streaming.mymenu.dca.model.ProfitAndLossProbRate;
import com.brabetix.streaming.mymenu.dca.model.UnrealizedProfitLoss;
import com.brabetix.streaming.mymenu.dca.presenter.BackTestCallback;
import com.brabetix.streaming.mymenu.dca.presenter.BackTestConverterCallback;
import com.brabetix.streaming.mymenu.dca.presenter.StockNamePresenter;
import com.brabetix.streaming.mymenu.dca.util.DCABackTestTabListener;
import com.brabetix.streaming.mymenu.dca.util.DCABackTestTabManager;
import com.brabetix.streaming.mymenu.dca.util.DCAViewUtils;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.StreamingImageView;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.PercentWinChart;
import com.brabetix.streaming.view.text.NumberTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also implements StockNamePresenter.StockNameView, so the presenter and the back-test callbacks
 * it is handed report stock names, results and failures to this fragment.
 */
public class DCABackTestFragment extends StreamingSubTabFragment implements
        StockNamePresenter.StockNameView {

    @BindView(R.id.group_bubble)
    View groupBubble;
    @BindView(R.id.group_result)
    View groupResult;
    @BindView(R.id.group_form)
    View groupForm;
    @BindView(R.id.root_content)
    View rootContent;
    @BindView(R.id.waitBar)
    View loadingView;
    @BindView(R.id.txt_symbol)
    AutoCompleteTextView txtSymbol;

    @BindView(R.id.edit_empty)
    EditText editEmpty;
    @BindView(R.id.bt_search)
    StreamingImageView btSearch;
    @BindView(R.id.txt_amount)
    EditText txtAmount;
    @BindView(R.id.txt_symbol_long_name)
    TextView txtSymbolLongName;
    @BindView(R.id.btn_submit_back_test)
    Button btnSubmitBackTest;

    @BindView(R.id.txt_bubble_msg)
    TextView txtBubbleMsg;

    @BindView(R.id.chart_percent_win)
    PercentWinChart chartPercentWin;
    @BindView(R.id.back_test_line_chart)
    DynamicLineChart dynamicLineChart;
    @BindView(R.id.result_before_win_rate)
    View resultBeforeWinRate;
    @BindView(R.id.img_info)
    View imgInfo;
    @BindView(R.id.img_info_result)
    View imgInfoResult;
    @BindView(R.id.text_view_detail_period)
    TextView textViewDetailPeriod;
    @BindView(R.id.text_view_date)
    TextView textViewDate;
    @BindView(R.id.text_view_no_of_transaction)
    TextView textViewNoOfTransaction;
    @BindView(R.id.text_view_detail_as_of)
    TextView textViewDetailAsOf;
    @BindView(R.id.text_view_detail_market_value)
    TextView textViewDetailMarketValue;
    @BindView(R.id.text_view_eod_price)
    TextView textViewEODPrice;
    @BindView(R.id.text_view_detail_investment_cost)
    TextView textViewDetailInvestmentCost;
    @BindView(R.id.text_view_average_cost)
    TextView textViewAverageCost;
    @BindView(R.id.txt_result_symbol)
    TextView txtResultSymbol;
    @BindView(R.id.txt_profit_loss_net)
    TextView txtProfitLossNet;
    @BindView(R.id.txt_profit_loss_percent)
    TextView txtProfitLossPercent;
    @BindView(R.id.txt_dividend_received_net)
    TextView txtDividendReceivedNet;
    @BindView(R.id.scroll_backtest)
    ScrollView scrollBacktest;
    @BindView(R.id.text_view_total_volume)
    TextView textViewTotalVolume;


    /**
     * Both tooltips bind to the same groupBubble and share txtBubbleMsg, so whichever show method
     * ran last decides the text on screen.
     */
    private ArrowBubblePopup winRateTooltip;
    private ArrowBubblePopup resultTooltip;

    private StockNamePresenter presenter;

    /**
     * Set in onCreateView from UserSession.getInstance(); getSymbolList and resumeFragment
     * dereference it and need it set first.
     */
    private UserSession quoteManager;
    /**
     * Written only by resumeFragment; the request and the result header read the symbol from
     * txtSymbol, not from this field.
     */
    private String selectedSymbol;
    private DCABackTestTabManager tabManager;
    /**
     * Used to post ErrorEvent through its session. This is a separate channel from the greenrobot
     * EventBus that submitBackTest posts to.
     */
    private final ClientApi eventBus = ApiClient.instance;

    private Unbinder unbinder;


    /**
     * Stores the given tab index and a fixed sub-tab index of 2 in the arguments bundle, for
     * whatever reads those keys.
     */
    public static DCABackTestFragment newInstance(int tabIndex) {
        DCABackTestFragment f = new DCABackTestFragment();
        Bundle b = new Bundle();
        b.putInt("tabIndex", tabIndex);
        b.putInt("subtabIndex", 2);
        f.setArguments(b);
        return f;
    }

    @Override
    public final boolean isResumeAllowed() {
        return false;
    }


    /**
     * When the session holds a non-empty last selected symbol, adopts it only if the catalog
     * contains it, then asks the presenter for its long name. The field text is set even when the
     * symbol is not found, so the rejected value stays visible next to the error alert. Clearing
     * focus afterwards keeps the autocomplete dropdown from opening.
     */
    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        if (quoteManager.lastSelectedSymbol != null &&
                quoteManager.lastSelectedSymbol.length() > 0) {
            String symbol = UserSession.getInstance().lastSelectedSymbol;
            List<String> symbolList = getSymbolList();
            if (symbolList.contains(symbol)) {
                selectedSymbol = symbol;
                RecentSymbols.getInstance().setLastSymbol(selectedSymbol, false);
                presenter.fetchStockName(symbol);
            } else {
                AlertHelper.showErrorAlert(getActivity(),
                        getString(R.string.quote_symbol_not_found), null, true);
            }
            txtSymbol.setText(symbol);
            DCAViewUtils.selectAllOnFocus(txtSymbol);
            txtSymbol.clearFocus();
        }
    }

    /**
     * Builds the view and wires every listener. quoteManager is assigned before getSymbolList is
     * first called, which that method needs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fm_mo_dca_backtest, container, false);
        unbinder = ButterKnife.bind(this, v);
        presenter = new StockNamePresenter(this, getActivity());

        //Tabs
        tabManager = new DCABackTestTabManager(v);
        tabManager.tabType.addTab("Monthly", "MONTHLY");
        tabManager.tabType.addTab("Weekly", "WEEKLY");
        tabManager.tabType.setSelected(0);
        // Only the frequency tab row gets a DCABackTestTabListener; the duration row is laid out
        // without one.
        tabManager.tabType.setWireFrameTabListener(new DCABackTestTabListener(tabManager));
        tabManager.tabType.layoutTabs();
        tabManager.tabDate.addTab("YTD", "YTD");
        tabManager.tabDate.addTab("1Y", "1Y");
        tabManager.tabDate.addTab("3Y", "3Y");
        tabManager.tabDate.addTab("5Y", "5Y");
        tabManager.tabDate.layoutTabs();
        tabManager.tabDate.setVisibility(View.VISIBLE);

        groupResult.setVisibility(View.GONE);
        quoteManager = UserSession.getInstance();

        //Symbol Selection
        final ArrayList<String> list = getSymbolList();
        Collections.sort(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.autocomplete_item, list);

        txtSymbol.setAdapter(adapter);
        // With a threshold of 1, suggestions appear after the first typed character.
        txtSymbol.setThreshold(1);

        txtSymbol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchSymbol(txtSymbol, list);
            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SymbolSelectorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP |
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // The picker gets the whole catalog list as an extra. The fragment does not read
                // the picker's choice here; resumeFragment reads it from
                // UserSession.lastSelectedSymbol when the fragment resumes.
                intent.putExtra("SYMBOL_LIST_KEY", list);
                getActivity().startActivity(intent);
            }
        });

        btSearch.setOnTouchListener(new ImageTouchListener(btSearch,
                R.drawable.std_button_search, R.drawable.std_button_search_active));

        //Chart
        dynamicLineChart.invalidate();

        //Edittext
        txtAmount.addTextChangedListener(new NumberTextWatcher(txtAmount));
        // When the amount field loses focus, strips commas and reformats the whole number. For
        // example, "1500" or "1,500" parses to 1500 and is shown through
        // PriceFormatter.formatInteger. Any text Long.parseLong rejects resets the field to "0",
        // such as "", "12.5" or a value beyond Long.MAX_VALUE.
        txtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus && txtAmount != null) {
                    String value = txtAmount.getText().toString()
                            .trim()
                            .replaceAll(",", "");
                    try {
                        long amount = Long.parseLong(value);
                        txtAmount.setText(PriceFormatter.formatInteger(amount));
                    } catch (Exception e) {
                        txtAmount.setText("0");
                    }
                }
            }
        });

        // Done or Next closes the keyboard and moves focus away. That focus change runs the
        // formatting listener above. Returning true consumes the action.
        txtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {

                    hideKeyboard(txtAmount);
                    return true;
                }

                return false;
            }
        });

        //Tooltip
        winRateTooltip = new ArrowBubblePopup(getActivity());
        winRateTooltip.anchorView = imgInfo;
        winRateTooltip.bind(groupBubble);
        winRateTooltip.setExtraViews(new View[]{groupForm, resultBeforeWinRate});
        winRateTooltip.setOffsets(4, 16);
        winRateTooltip.arrowPosition = 1;


        resultTooltip = new ArrowBubblePopup(getActivity());
        resultTooltip.anchorView = imgInfoResult;
        resultTooltip.bind(groupBubble);
        resultTooltip.setExtraViews(new View[]{groupForm});
        resultTooltip.setOffsets(0, 28);
        resultTooltip.arrowPosition = 1;

        //onEnterKey
        txtSymbol.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {

                    searchSymbol(txtSymbol, list);
                    txtSymbol.dismissDropDown();
                    hideKeyboard(txtSymbol);
                    return true;
                }
                return false;
            }
        });

        return v;
    }

    /**
     * Returns a fresh ArrayList filled from the catalog's baseSymbols. Because it is a copy, the
     * sort in onCreateView does not reorder the catalog's own collection.
     */
    private ArrayList<String> getSymbolList() {

        SymbolCatalog catalog = quoteManager.underlyingCatalog;

        ArrayList<String> list = new ArrayList<>();
        if (list.size() == 0) {
            list.addAll(catalog
                    .baseSymbols);
        }

        return list;
    }

    /**
     * Trims and uppercases the text, then accepts it only as an exact member of the list. For
     * example, " aapl " becomes "AAPL" and passes if "AAPL" is listed. A match rewrites the field,
     * starts an async name lookup that ends in onStockNameLoaded, and records the symbol as
     * recent. Anything else raises the not-found alert.
     */
    public final void searchSymbol(AutoCompleteTextView editText, ArrayList<String> list) {

        hideKeyboard(editText);
        txtSymbol.dismissDropDown();
        String symbol = editText.getText().toString()
                .trim()
                .toUpperCase();

        if (symbol != null && list.contains(symbol)) {
            editText.setText(symbol);
            DCAViewUtils.selectAllOnFocus(editText);
            presenter.fetchStockName(symbol);
            RecentSymbols.getInstance().setLastSymbol(symbol, true);

        } else {
            AlertHelper.showErrorAlert(getActivity(),
                    getString(R.string.quote_symbol_not_found), null, true);
        }
    }

    /**
     * Closes the soft keyboard for the view's window, then parks focus on the hidden editEmpty
     * field. Moving focus away from txtAmount this way also fires its reformatting listener.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        editEmpty.requestFocus();
        editEmpty.setSelection(0);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter once fetchStockName finishes.
     */
    @Override
    public final void onStockNameLoaded(String stockName) {
        txtSymbolLongName.setText(stockName);
    }

    /**
     * Network and server failures post the same connection-error message; both clear the spinner
     * that clickViewResult showed.
     */
    @Override
    public final void onNetworkFailure() {
        hideLoading();
        eventBus.getSession().post(
                new ErrorEvent(getString(R.string.msg_connection_error_try_again))
        );
    }

    @Override
    public final void onServerFailure() {
        hideLoading();
        eventBus.getSession().post(
                new ErrorEvent(getString(R.string.msg_connection_error_try_again))
        );
    }

    /**
     * Also used by clickViewResult for local validation messages, so they reach the user on the
     * same ErrorEvent path as server-side format errors.
     */
    @Override
    public final void onInvalidFormat(String msg) {
        hideLoading();
        eventBus.getSession().post(
                new ErrorEvent(msg)
        );
    }

    /**
     * Checks the inputs in a fixed order and reports only the first failure: symbol, amount
     * present, amount above zero, frequency, duration. An amount of "0" passes the presence check
     * but fails the above-zero check. The symbol is not checked against the catalog here.
     */
    @OnClick(R.id.bt_view_result)
    public void clickViewResult() {

        Pair<Boolean, String> validate;

        String symbol = txtSymbol.getText()
                .toString()
                .trim()
                .toUpperCase();

        // Commas from the NumberTextWatcher and focus formatting are removed so the amount can be
        // parsed as a long.
        String amount2 = txtAmount.getText()
                .toString()
                .trim()
                .replaceAll(",", "");

        String freq = tabManager.tabType.getSelectedValue();
        String duration = tabManager.tabDate.getSelectedValue();

        if (symbol.length() <= 0) {
            validate = new Pair<>(Boolean.FALSE, "Please select symbol.");
        } else if (amount2.length() <= 0) {
            validate = new Pair<>(Boolean.FALSE, "Please input amount value.");
        } else {

            if ("".equals(amount2)) {
                amount2 = "0";
            }

            // A negative or zero parse result is rejected even though the text is non-empty.
            long amountLong = PriceFormatter.parseLongOrZero(amount2);
            if ((amountLong <= 0) && (amount2.length() > 0)) {
                validate = new Pair<>(Boolean.FALSE, "Please input amount more than zero.");
            } else if (freq.length() <= 0) {
                validate = new Pair<>(Boolean.FALSE, "Please select frequency.");
            } else if (duration.length() <= 0) {
                validate = new Pair<>(Boolean.FALSE, "Please select duration.");
            } else {
                validate = new Pair<>(Boolean.TRUE, null);
            }

        }

        if (!validate.first) {
            onInvalidFormat(validate.second);
        } else {

            // The spinner stays visible until onBackTestResult or one of the failure callbacks
            // calls hideLoading.
            long amount = Long.valueOf(amount2);

            loadingView.setVisibility(View.VISIBLE);
            BackTestRequest request = new BackTestRequest();
            request.setSymbol(symbol);
            request.setAmount(amount);
            request.setFrequency(freq);
            request.setDuration(duration);

            StockNamePresenter stockNamePresenter = presenter;
            UserSession session = UserSession.getInstance();
            // The request is built against the market entry of the session's default account.
            AccountEquityInfo equityInfo = session.findMarket(session.getDefaultAccountKey().accountNo);
            // The feature flag chooses the callback type, BackTestConverterCallback or
            // BackTestCallback. Both receive the presenter's activity and view, so results return
            // to this fragment's StockNameView methods.
            if (ApiFeatureChecker.isDcaApiEnabled()) {
                WebRequest apiRequest = StreamingRequestFactory.dcaBackTestRequest(equityInfo, request);

                stockNamePresenter.api.getSession().sendAsync(apiRequest,
                        new BackTestConverterCallback(stockNamePresenter,
                                stockNamePresenter.activity, stockNamePresenter.view));
            } else {
                WebRequest legacyRequest = StreamingRequestFactory.dcaBackTestRequest(equityInfo, request);

                stockNamePresenter.api.getSession().sendAsync(legacyRequest,
                        new BackTestCallback(stockNamePresenter,
                                stockNamePresenter.activity, stockNamePresenter.view));
            }
        }
    }

    /**
     * A tap on the background dismisses the keyboard and both tooltips.
     */
    @OnClick(R.id.root_content)
    public void clickRootContent() {
        hideKeyboard(rootContent);
        winRateTooltip.hide();
        resultTooltip.hide();
    }

    /**
     * Styles the first sixteen characters of the win-rate text white and 1.1 times larger. The
     * string resource must therefore be at least that long, or setSpan throws.
     */
    @OnClick(R.id.img_info)
    public void showToolTipWinRate() {
        hideKeyboard(rootContent);
        SpannableString infoMsg = new SpannableString(getString(R.string.info_win_rate));
        infoMsg.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 16, 0);
        infoMsg.setSpan(new RelativeSizeSpan(1.1f), 0, 16, 0);

        txtBubbleMsg.setText(infoMsg, TextView.BufferType.SPANNABLE);

        winRateTooltip.show();
    }

    @OnClick(R.id.img_info_result)
    public void showToolTipResultWinRate() {
        hideKeyboard(rootContent);
        SpannableString infoMsg = new SpannableString(getString(R.string.info_result));

        txtBubbleMsg.setText(infoMsg, TextView.BufferType.SPANNABLE);

        resultTooltip.show();
    }

    /**
     * Posts the shown result symbol, trimmed and uppercased, on the default greenrobot EventBus
     * for any subscriber of DcaTextHolder.
     */
    @OnClick(R.id.btn_submit_back_test)
    public void submitBackTest() {
        DcaTextHolder holder = new DcaTextHolder();
        holder.text = txtResultSymbol.getText().toString().trim().toUpperCase();
        EventBus.getDefault().post(holder);
    }

    /**
     * Fills the result section from the response. The header symbol is read from txtSymbol when
     * the response arrives, so it reflects any edit made after the request was sent.
     */
    @Override
    public final void onBackTestResult(DCABackTestResponse response) {

        hideLoading();
        groupResult.setVisibility(View.VISIBLE);
        String symbol = txtSymbol.getText()
                .toString()
                .trim()
                .toUpperCase();

        txtResultSymbol.setText(symbol);

        double profitLoss = response.getProfitLoss();
        // The text colour key follows the sign of the net profit: gainer if above zero, loser if
        // below, unchange if exactly zero.
        String colorId = ThemeManager.ComponentColorKey.unchange.toString();

        if (profitLoss > 0) {
            colorId = ThemeManager.ComponentColorKey.gainer.toString();
        } else if (profitLoss < 0) {
            colorId = ThemeManager.ComponentColorKey.loser.toString();
        }

        StreamingTextView.setTextViewCurrentColor(txtProfitLossNet, colorId);

        txtProfitLossNet.setText(NumberFormatter.formatSignedPrice(response.getProfitLoss()));
        // The percent text takes its colour from getChangeColor, which works at hundredths. Its
        // shade can therefore differ from the net-amount colour for very small percentages.
        txtProfitLossPercent.setTextColor(getChangeColor(response.getPercentProfitLoss()));
        txtProfitLossPercent.setText("(" + NumberFormatter.formatSignedPrice(response.getPercentProfitLoss()) + "%)");

        txtDividendReceivedNet.setText(NumberFormatter.formatPrice(response.getDividendReceive()));

        textViewDetailPeriod.setText(response.getPeriod());
        textViewDate.setText(response.getDate() != null ? response.getDate() : "");
        textViewNoOfTransaction.setText(response.getNumberOfTransaction() + "");
        textViewDetailAsOf.setText("as of " + response.getMarketValueAsOfDate());
        textViewDetailMarketValue.setText(response.getMarketValue());
        textViewEODPrice.setText(response.getPrevClose());
        textViewDetailInvestmentCost.setText(response.getInvestmentCost());
        textViewAverageCost.setText(response.getAvgCost());
        textViewTotalVolume.setText(response.getTotalVolume());

        showProfitLossChart(response);
        showWinRateChart(response);

        // Posting defers the scroll until after layout, when groupForm has a measured height. The
        // scroll then moves past the form to the now-visible results.
        scrollBacktest.post(new Runnable() {
            @Override
            public void run() {
                scrollBacktest.smoothScrollTo(0, groupForm.getHeight());
            }
        });


    }

    /**
     * Scales the change by 100 and truncates it to int before testing the sign. For example, 0.004
     * becomes 0 and gets the unchanged colour, and -0.02 becomes -2 and gets the lose colour.
     */
    private int getChangeColor(double change) {
        int value = (int) (change * 100);
        int colorId = (value > 0) ?
                R.color.txt_gain :
                (value < 0 ? R.color.txt_lose : R.color.txt_unchanged);
        return ContextCompat.getColor(getActivity(), colorId);
    }


    /**
     * Maps each profit-and-loss probability band to one row of a TradeVolumeByPriceMessage so
     * PercentWinChart can draw it. The probability goes into buyVol and totalVol, truncated to a
     * long: 37.8 becomes 37. Sell fields are zero and buyDeal is one, so each bar is all buy
     * volume. Nothing is drawn when the response or its rate list is null.
     */
    private void showWinRateChart(DCABackTestResponse response) {

        if (response != null && response.getProfitAndLossProbRates() != null) {


            List<ChartPercentWinModel> winModels = new ArrayList<>();

            for (ProfitAndLossProbRate rate : response.getProfitAndLossProbRates()) {
                ChartPercentWinModel winModel = new ChartPercentWinModel();
                winModel.label = rate.getPlRate();
                winModel.isHighlight = rate.isHighlight();
                winModel.isPositivePLRate = rate.isPositivePLRate();
                winModel.buyVol = (long) rate.getProbRate();
                winModel.totalVol = winModel.buyVol;

                winModel.buyDeal = 1;
                winModel.sellVol = 0L;
                winModel.sellDeal = 0;

                winModels.add(winModel);
            }

            TradeVolumeByPriceMessage data = new TradeVolumeByPriceMessage();
            data.priceLevels.clear();
            data.priceLevels.addAll(winModels);

            chartPercentWin.setData(data);
            chartPercentWin.invalidate();

        }
    }

    /**
     * Converts each unrealized profit-and-loss point into an IntradayChartData and draws them as a
     * single line. The chart is left untouched when the list is null or empty.
     */
    private void showProfitLossChart(DCABackTestResponse response) {

        if (response != null && response.getUnrealizedProfitLoss() != null) {

            ArrayList<IntradayChartData> data = new ArrayList<>();

            for (UnrealizedProfitLoss pl : response.getUnrealizedProfitLoss()) {
                IntradayChartData convertData = pl.convertToChartDataType();
                data.add(convertData);
            }

            if (data.size() > 0) {

                IntradayChart chart = new IntradayChart();
                chart.priceDigit = 2;
                chart.visible = false;
                chart.valueList = data;
                chart.valueCount = data.size();
                // The y-range comes from the converted prices. For example, prices 120, -40 and 75
                // give high 120 and low -40.
                chart.high = maxValue(data);
                chart.low = minValue(data);
                chart.spread = 0;
                chart.prevClose = 0;

                // The line uses the same colour rule as the percent text.
                int lineColor = getChangeColor(response.getPercentProfitLoss());
                dynamicLineChart.setBackTestColor(lineColor);
                dynamicLineChart.setSingleSymbolChartData(chart);
                dynamicLineChart.invalidate();
            }
        }
    }

    /**
     * Starts at Integer.MIN_VALUE so the first price always replaces it. An empty list returns
     * that sentinel, which showProfitLossChart avoids by checking the size first.
     */
    private static int maxValue(ArrayList<IntradayChartData> list) {
        int max = Integer.MIN_VALUE;
        for (IntradayChartData data : list) {
            if (data.price > max) {
                max = data.price;
            }
        }
        return max;
    }

    /**
     * The mirror of maxValue. It starts at Integer.MAX_VALUE, and an empty list returns that
     * sentinel.
     */
    private static int minValue(ArrayList<IntradayChartData> list) {
        int min = Integer.MAX_VALUE;
        for (IntradayChartData data : list) {
            if (data.price < min) {
                min = data.price;
            }
        }
        return min;

    }

    /**
     * Releases the ButterKnife bindings. Any listener or posted runnable that runs after this must
     * not touch the bound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
