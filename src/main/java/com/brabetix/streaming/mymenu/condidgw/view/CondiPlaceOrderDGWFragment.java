/*
 * Builds and submits conditional equity orders of two kinds, stop orders (form type 0) and
 * trailing stops (form type 1), for a chosen symbol and side. onCreate creates the presenter and
 * the shared ConditionState; onCreateView binds the views and sets the defaults. resumeFragment
 * registers with the event client and, if the account has equity permission, restores the PIN, the
 * last symbol and any row that was waiting on the symbol picker. A chosen symbol is subscribed on
 * the "realtime.quote" topic, and each Packet then refreshes the summary panel. Submitting
 * validates the form through ConditionValidator and shows a confirmation dialog. Confirming builds
 * a stop or trailing request, and the presenter reports back through the OrderListener callbacks
 * here, where a warning can be confirmed and resent.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.buysell.dialog.QuickPriceDialog;
import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialogTop;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.mymenu.condidgw.condition.ConditionOptions;
import com.brabetix.streaming.mymenu.condidgw.condition.ConditionState;
import com.brabetix.streaming.mymenu.condidgw.condition.NumberParser;
import com.brabetix.streaming.mymenu.condidgw.condition.Option;
import com.brabetix.streaming.mymenu.condidgw.condition.OptionPicker;
import com.brabetix.streaming.mymenu.condidgw.holder.ConfirmationHolderDgw;
import com.brabetix.streaming.mymenu.condidgw.holder.RowDGWDialogSymbolHolder;
import com.brabetix.streaming.mymenu.condidgw.model.BaseCondiDGWPlaceOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceOrderResponse;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.condidgw.model.Condition;
import com.brabetix.streaming.mymenu.condidgw.model.ConditionTrailingStop;
import com.brabetix.streaming.mymenu.condidgw.presenter.ConditionFormState;
import com.brabetix.streaming.mymenu.condidgw.presenter.ConditionOrderPresenter;
import com.brabetix.streaming.mymenu.condidgw.presenter.ConditionValidator;
import com.brabetix.streaming.mymenu.condidgw.presenter.ValidationResult;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;
import com.brabetix.streaming.mymenu.stockscreener.utils.DialogUtils;
import com.brabetix.streaming.mymenu.stockscreener.utils.ViewUtils;
import com.brabetix.streaming.mymenu.stockscreener.utils.WeekdayDatePickerDialog;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.CustomEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Topic and Observer let the fragment be registered with the event client while it is resumed. The
 * quick-dialog, presenter and condition interfaces send keypad, order-result and condition-row
 * events back to this class, which is the only owner of orderForm and currentSymbol.
 */
public class CondiPlaceOrderDGWFragment extends StreamingSubTabFragment implements Topic, Observer,
        QuickPriceDialog.QuickPriceDialogListener,
        QuickVolumeDialog.QuickVolumeListener,
        ConditionOrderPresenter.OrderListener,
        ConditionView.ConditionCallbacks,
        ConditionViewHolder.ConditionCountListener {
    /**
     * Hidden field used as a focus sink: dismissKeyboard moves focus here so that no visible input
     * keeps the cursor or reopens its quick dialog.
     */
    @BindView(R.id.edit_empty)
    EditText editEmpty;
    @BindView(R.id.edit_price)
    CustomEditText editPrice;
    @BindView(R.id.edit_symbol_place_order)
    ClearableAutoCompleteTextView editSymbol;
    @BindView(R.id.edit_volume)
    CustomEditText editVolume;
    @BindView(R.id.group_condition_operation)
    View groupConditionOperation;
    @BindView(R.id.holder_content)
    View holderContent;
    @BindView(R.id.no_permission_view)
    View noPermissionView;
    @BindView(R.id.quick_price_dialog)
    QuickPriceDialogTop quickPriceDialog;
    @BindView(R.id.quick_vol_dialog)
    QuickVolumeDialogTop quickVolDialog;
    @BindView(R.id.root_content)
    ScrollView rootContent;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.space_group_validity_operation)
    Space spaceGroupValidityOperation;
    @BindView(R.id.text_dgw_pin)
    TextView textPin;
    @BindView(R.id.text_submit)
    TextView submitButton;
    @BindView(R.id.tab_buy)
    TextView tabBuy;
    @BindView(R.id.tab_sell)
    TextView tabSell;
    @BindView(R.id.tab_stop_order)
    ImageView tabStopOrder;
    @BindView(R.id.tab_trailing_stop)
    ImageView tabTrailingStop;
    @BindView(R.id.text_add_condition)
    TextView textAddCondition;
    @BindView(R.id.text_condition_operator)
    TextView textConditionOperator;
    @BindView(R.id.text_price_type)
    TextView textPriceType;
    @BindView(R.id.text_summary_change)
    TextView textSummaryChange;
    @BindView(R.id.text_summary_high)
    TextView textSummaryHigh;
    @BindView(R.id.text_summary_low)
    TextView textSummaryLow;
    @BindView(R.id.text_summary_price)
    TextView textSummaryPrice;
    @BindView(R.id.text_summary_stock_name)
    TextView textSummaryStockName;
    @BindView(R.id.text_summary_symbol)
    TextView textSummarySymbol;
    @BindView(R.id.text_valid_til)
    TextView textValidTil;
    @BindView(R.id.text_valid_til_cond)
    TextView textValidTilCond;
    /**
     * State of the validity date picker. The month is zero-based, as the picker and Calendar
     * return it. It is reset to today only when no dated validity condition has been chosen, so
     * reopening the picker lands on the last picked date.
     */
    int selectedDay;
    int selectedMonth;
    int selectedYear;
    /**
     * Owns the list of trigger rows, their mode (0 stop, 1 trailing) and the adapter whose count
     * drives onConditionCountChanged. Created in onCreateView, so it is null before then.
     */
    private ConditionViewHolder conditionViewHolder;
    private AlertDialog processingDialog;
    /**
     * Symbol the order is for. It is null until one is selected and "" after restoreSavedSymbol
     * rejects the saved one. The Packet handler ignores quotes while it is null, and fillRequest
     * sends it as the order symbol.
     */
    private String currentSymbol;
    /**
     * Shared form state. type is 0 for a stop order and 1 for a trailing stop, and side is 'B' or
     * 'S'. triggerOption holds the order price type, priceOption the condition operator, and
     * validityOption the validity kind. marketOption holds the dated or session sub-choice of the
     * validity.
     */
    ConditionState orderForm;
    private MainActivity mainActivity;
    private ConditionOptions priceTypeProvider;
    private OptionPicker priceTypeDialogHelper;
    private ConditionOrderPresenter orderPresenter;
    /**
     * Index of the condition row that opened the symbol picker, or -1 when none is waiting.
     * restorePendingCondition reads it on resume and then resets it.
     */
    private int pendingConditionIndex;
    /**
     * Turns quote packets into the summary texts. Its symbol field is overwritten with
     * currentSymbol before each packet.
     */
    private InstrumentQuoteBinder summaryFormatter;
    /**
     * Symbols offered by SymbolSelectorActivity when a condition row asks for a trigger symbol.
     */
    private ArrayList<String> symbolList;

    /**
     * Factory that stores the tab and sub-tab positions in the arguments under "tabIndex" and
     * "subtabIndex".
     */
    public static CondiPlaceOrderDGWFragment newInstance(int tabIndex, int subtabIndex) {
        CondiPlaceOrderDGWFragment instance = new CondiPlaceOrderDGWFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        bundle.putInt("subtabIndex", subtabIndex);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Shared event client used to observe and subscribe topics, reach the session's subscriptions
     * and post events.
     */
    private ClientApi eventBus = ApiClient.instance;

    /**
     * Sets up objects that do not need the view. The presenter gets this fragment as its listener
     * and the shared event client for its requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.summaryFormatter = new InstrumentQuoteBinder("");
        this.priceTypeProvider = ConditionOptions.getInstance();
        this.priceTypeDialogHelper = new OptionPicker();
        this.orderPresenter = new ConditionOrderPresenter(getActivity(), this, this.eventBus);
        this.orderForm = new ConditionState();
        this.pendingConditionIndex = -1;
    }

    /**
     * Inflates and binds the layout, then puts the form into its default state: stop order, buy
     * side, limit price type, no validity and no operator. It also wires the symbol, PIN and price
     * keyboards and creates the condition rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.condi_dgw_place_order, container, false);
        this.mainActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, view);
        ClearableAutoCompleteTextView editSymbol2 = this.editSymbol;
        // Collections.sort works on the presenter's own allowedTypes list in place, not on a copy,
        // before it becomes the autocomplete source.
        List<String> orderedTypes = orderPresenter.allowedTypes;
        Collections.sort(orderedTypes);
        editSymbol2.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.autocomplete_item, orderedTypes));
        // A threshold of 1 makes suggestions appear after the first typed character.
        editSymbol2.setThreshold(1);
        editSymbol2.dismissDropDown();
        // Choosing a suggestion commits it at once: the field text is trimmed, upper-cased and
        // passed to selectSymbol, which accepts it only if the presenter allows it.
        editSymbol2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                CondiPlaceOrderDGWFragment.this.dismissKeyboard();
                String symbol = editSymbol2.getText().toString().trim().toUpperCase();
                CondiPlaceOrderDGWFragment.this.selectSymbol(symbol);
            }
        });
        // The list is created here, so it is refilled each time the view is built: all base
        // symbols of the underlying catalog plus two index entries, then sorted.
        this.symbolList = new ArrayList<>();
        if (symbolList.size() == 0) {
            SymbolCatalog symbolCatalog = UserSession.getInstance().underlyingCatalog;
            symbolList.addAll(symbolCatalog.baseSymbols);
            symbolList.add(".SET");
            symbolList.add(".SET50");
        }
        Collections.sort(symbolList);
        // Attaches the volume and price keypads to their fields so that focusing a field can show
        // its keypad. Both use "relative_root" as the container name.
        this.quickVolDialog.setupQuickVolumeDialog(this.editVolume, getActivity(), "relative_root");
        this.editVolume.setAttached(this.quickVolDialog);
        this.quickPriceDialog.setupQuickPriceDialog(this.editPrice, getActivity(), "relative_root");
        this.editPrice.setAttached(this.quickPriceDialog);
        // Side 0 matches the default buy side. changeToBuy and changeToSell switch it between 0
        // and 1 to follow orderForm.side.
        this.quickPriceDialog.setCurrentSide(0);
        this.quickPriceDialog.setupTextChangeWatcher(this.editPrice);
        // Starts with an empty summary. resumeFragment refills it once a symbol is restored.
        clearSummary();
        // A disabled tab marks the selected one, as the tab handlers show. Stop order and buy
        // therefore start selected, matching type 0 and side 'B'.
        this.tabStopOrder.setEnabled(false);
        this.tabBuy.setEnabled(false);
        this.submitButton.setBackgroundResource(R.drawable.bs_buy_button);
        // Default form: stop order on the buy side with the limit price type. Operator, validity
        // and validity condition are all unset until the user picks them.
        ConditionState form = this.orderForm;
        form.type = 0;
        form.side = 'B';
        form.triggerOption = form.options.getLimitType();
        form.priceOption = null;
        form.validityOption = null;
        form.marketOption = null;
        this.editVolume.setText("");
        this.editPrice.setText("");
        this.editPrice.setEnabled(true);
        this.textPriceType.setText(this.priceTypeProvider.getLimitType().label);
        this.textValidTil.setText("");
        this.textValidTilCond.setText("");
        // The validity sub-field stays disabled until changeValidTil picks a kind that needs a
        // date or a session.
        ViewUtils.setEnabledWithAlpha(this.textValidTilCond, false);
        // On Done, the typed text is upper-cased and replaced by the first filtered suggestion if
        // there is one. The field is then read again and selected. For example, typing "ab" with
        // matching suggestions selects the first suggestion, not "AB"; with no suggestions, "AB"
        // itself goes to selectSymbol.
        this.editSymbol.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false lets the default handling continue after this.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String symbol = CondiPlaceOrderDGWFragment.this.editSymbol.getText().toString().trim().toUpperCase();
                    CondiPlaceOrderDGWFragment.this.editSymbol.setText(symbol);
                    if (CondiPlaceOrderDGWFragment.this.editSymbol.getAdapter().getCount() > 0) {
                        CondiPlaceOrderDGWFragment.this.editSymbol.setText((String) CondiPlaceOrderDGWFragment.this.editSymbol.getAdapter().getItem(0));
                    }
                    CondiPlaceOrderDGWFragment.this.editSymbol.dismissDropDown();
                    String symbol2 = CondiPlaceOrderDGWFragment.this.editSymbol.getText().toString().trim().toUpperCase();
                    CondiPlaceOrderDGWFragment.this.selectSymbol(symbol2);
                    CondiPlaceOrderDGWFragment.this.dismissKeyboard();
                }
                return false;
            }
        });
        // The PIN and price keyboards only close the keyboard and quick dialogs on Done; nothing
        // is submitted from the keyboard.
        this.textPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    CondiPlaceOrderDGWFragment.this.dismissKeyboard();
                }
                return false;
            }
        });
        this.editPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    CondiPlaceOrderDGWFragment.this.dismissKeyboard();
                }
                return false;
            }
        });
        // The fragment is passed twice, as the row callbacks (symbol picker, side) and as the
        // count listener that updates the add button and operator group.
        this.conditionViewHolder = new ConditionViewHolder(view, this, this);
        // The operator group is shown only once a stop order has more than one condition; see
        // onConditionCountChanged.
        this.groupConditionOperation.setVisibility(View.GONE);
        this.quickVolDialog.setQuickVolumeDialogListener(this);
        this.quickPriceDialog.setQuickPriceDialogListener(this);
        return view;
    }

    @Override
    public final void scheduleResume() {
        super.scheduleResume();
    }

    /**
     * Registers as observer and subscriber on every resume, mirrored by leaveFragment.
     * Registration errors are swallowed, so the screen still refreshes. Passing true to
     * refreshPermission re-applies the saved PIN.
     */
    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        try {
            this.eventBus.addObserver((Observer) this);
            this.eventBus.subscribe((Topic) this);
        } catch (Exception e) {
        }
        refreshPermission(true);
    }

    /**
     * Returns to sub-tab 0 of the position the customize manager reports for this menu, without
     * animation.
     */
    @OnClick({R.id.more_navigation_bar})
    public void backToMore() {
        this.mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    /**
     * On logout the permission check runs again with false, so the PIN field keeps what is
     * currently typed instead of reloading the saved PIN.
     */
    public void onEventMainThread(LogoutEvent event) {
        refreshPermission(false);
    }

    /**
     * Permission means the default account is an equity account and its market is permitted. Every
     * call logs the screen with that result. Without permission, the content is hidden behind the
     * no-permission view and nothing else runs. Otherwise a ShutdownEvent is posted on the
     * session, and the PIN, symbol and pending picker result are restored in that order.
     */
    private void refreshPermission(boolean animation) {
        AccountInfo acc = UserSession.getInstance().getDefaultAccountKey();
        boolean hasEquityPermission = acc.isEquityMarket() && UserSession.getInstance().findMarket(acc.accountNo).isPermitted();
        logOrderScreen(hasEquityPermission);
        if (!hasEquityPermission) {
            this.rootContent.setVisibility(View.GONE);
            this.noPermissionView.setVisibility(View.VISIBLE);
            return;
        }
        this.eventBus.getSession().post(new ShutdownEvent());
        this.rootContent.setVisibility(View.VISIBLE);
        this.noPermissionView.setVisibility(View.GONE);
        refreshPin(animation);
        restoreSavedSymbol();
        dismissKeyboard();
        restorePendingCondition();
    }

    /**
     * Empties the symbol field and every summary text. Used when no valid symbol is current.
     */
    private void clearSummary() {
        this.editSymbol.setText("");
        this.textSummaryStockName.setText("");
        this.textSummaryHigh.setText("");
        this.textSummaryLow.setText("");
        this.textSummarySymbol.setText("");
        this.textSummaryPrice.setText("");
        this.textSummaryChange.setText("");
        this.editSymbol.setText("");
    }

    /**
     * Applies the result of SymbolSelectorActivity, which reports back only through the session's
     * lastSelectedFavoriteName. The row at pendingConditionIndex gets the name and whether the
     * catalog holds a quote for it. The index is reset even when no name came back, so a later
     * resume never applies an old pick to the same row.
     */
    private void restorePendingCondition() {
        if (this.pendingConditionIndex != -1) {
            String name = UserSession.getInstance().lastSelectedFavoriteName;
            if (name != null) {
                boolean valid = UserSession.getInstance().underlyingCatalog.containsQuote(name);
                this.conditionViewHolder.getConditionView(this.pendingConditionIndex).setTrigger(valid, name);
            }
        }
        this.pendingConditionIndex = -1;
    }

    /**
     * Undoes resumeFragment's registration, ignoring errors, then runs unsubscribeStockInfoFeed
     * and closes the keyboard.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        try {
            this.eventBus.removeObserver((Observer) this);
            this.eventBus.unsubscribe((Topic) this);
        } catch (Exception e) {
        }
        // Calls subscribeTopicWithLevel on the "realtime.quote" topic with level 1, the same call
        // selectSymbol makes before subscribing a new symbol.
        unsubscribeStockInfoFeed();
        dismissKeyboard();
    }

    /**
     * Accepts only symbols the presenter allows. An accepted symbol becomes currentSymbol and is
     * recorded as the recent symbol. The quote feed is reset and re-subscribed, volume is cleared,
     * the price type is reset for the current tab, and the rows are told the new symbol. A
     * rejected symbol produces the not-found error through onInvalidFormat and empties the field.
     */
    private void selectSymbol(String symbol) {
        if (this.orderPresenter.isAllowedType(symbol)) {
            this.currentSymbol = symbol;
            RecentSymbols.getInstance().setLastSymbol(symbol, true);
            unsubscribeStockInfoFeed();
            subscribeSymbol(symbol);
            this.editVolume.setText("");
            updatePriceTypeByTab();
            this.conditionViewHolder.setSymbol(symbol);
            return;
        }
        onInvalidFormat(getString(R.string.bs_validate_symbol_not_found));
        this.editSymbol.setText("");
    }

    /**
     * Any exception is caught here and not passed on; the message is only appended to a local
     * builder.
     */
    private void unsubscribeStockInfoFeed() {
        try {
            this.eventBus.getSession().subscribeTopicWithLevel("realtime.quote", (byte) 1);
        } catch (Exception e) {
            new StringBuilder("LogStreamApp unsubscribeStockInfoFeed error=").append(e.getMessage());
        }
    }

    /**
     * Builds one request for the given symbols with a formats array of a single "I" entry.
     * subscribeSymbol always passes exactly one symbol. Exceptions are caught and not passed on.
     */
    private void subscribeStockInfoFeed(String[] symbols) {
        try {
            String[] formats = new String[1];
            for (int i = 0; i <= 0; i++) {
                formats[0] = "I";
            }
            ServiceRequest1 request = ServiceRequest1.create(symbols, formats);
            this.eventBus.getSession().subscribeTopic("realtime.quote", request);
        } catch (Exception e) {
            new StringBuilder("LogStreamApp subscribeStockInfoFeed error=").append(e.getMessage());
        }
    }

    /**
     * Besides starting the quote feed, asks the presenter to run verifyPin for the symbol with
     * this fragment as the callback target.
     */
    private void subscribeSymbol(String symbol) {
        subscribeStockInfoFeed(new String[]{symbol});
        this.orderPresenter.verifyPin(symbol, this);
    }

    /**
     * Quote packets are ignored until a symbol is current. The formatter's symbol is set before
     * onMessage, so the packet is read for the symbol on screen. Each summary view is then filled,
     * commitPending is called, and the formatter's previous value is passed to the quick price
     * dialog as its smart price.
     */
    public void onEventMainThread(Packet event) {
        String str = this.currentSymbol;
        if (str == null || event == null) {
            return;
        }
        this.summaryFormatter.symbol = str;
        this.summaryFormatter.onMessage(event);
        this.summaryFormatter.showStatusText(this.textSummaryStockName);
        this.summaryFormatter.showBidLevel(this.textSummaryHigh);
        this.summaryFormatter.showAskLevel(this.textSummaryLow);
        this.summaryFormatter.showDisplayName(this.textSummarySymbol);
        this.summaryFormatter.showPrice(this.textSummaryPrice);
        this.summaryFormatter.showFormattedChangePct(this.textSummaryChange, "%s (%s)");
        this.summaryFormatter.commitPending();
        this.quickPriceDialog.setupSmartPrice(this.summaryFormatter.previous);
    }

    /**
     * Tapping the background commits a typed symbol only while the symbol field has focus.
     * Otherwise it just closes the keyboard, so a tap elsewhere does not re-select the current
     * symbol.
     */
    @OnClick({R.id.root_view})
    public void clickRootView() {
        String symbol = this.editSymbol.getText().toString().trim();
        if (symbol.length() > 0 && this.editSymbol.hasFocus()) {
            selectSymbol(symbol);
        }
        dismissKeyboard();
    }

    /**
     * Hides the soft keyboard, both quick keypads and the suggestion list, then parks focus on
     * editEmpty so that no input field stays focused.
     */
    @Override
    public final void dismissKeyboard() {
        ViewUtils.hideKeyboard(getActivity(), this.rootView);
        dismissQuickDialogs();
        this.editSymbol.dismissDropDown();
        this.editEmpty.requestFocus();
    }

    /**
     * Lets the condition rows read the current side: 'B' or 'S'.
     */
    @Override
    public final char getSide() {
        return this.orderForm.side;
    }

    private void dismissQuickDialogs() {
        this.quickVolDialog.hide();
        this.quickPriceDialog.hideDialog();
    }

    /**
     * With a saved PIN, the field shows the saved option's name and is locked. Without one, it
     * shows "" and is editable. When animation is false the current text is kept instead; for
     * example, after logout a typed PIN survives, but its enabled state still follows savePin.
     */
    private void refreshPin(boolean animation) {
        SettingManager settingManager = UserSession.getInstance().settingManager;
        boolean savePin = settingManager.savePin;
        String pin = savePin ? settingManager.savePinOption.name : "";
        if (!animation) {
            pin = this.textPin.getText().toString();
        }
        this.textPin.setText(pin);
        this.textPin.setEnabled(!savePin);
    }

    /**
     * Restores the session's last symbol if the presenter allows it. Unlike selectSymbol, this
     * does not clear the volume or reset the price type. Otherwise currentSymbol becomes "", the
     * rows get "", and the summary is cleared.
     */
    private void restoreSavedSymbol() {
        String last = UserSession.getInstance().lastSelectedSymbol;
        if (this.orderPresenter.isAllowedType(last)) {
            this.currentSymbol = last;
            subscribeSymbol(last);
            this.editSymbol.setText(this.currentSymbol);
            this.conditionViewHolder.setSymbol(this.currentSymbol);
            ViewUtils.placeCursorAtEnd(this.editSymbol);
            return;
        }
        this.currentSymbol = "";
        this.conditionViewHolder.setSymbol("");
        clearSummary();
    }

    /**
     * Picking "limit" empties and enables the price field. Any other code empties and disables it,
     * since fillRequest sends a price only for limit orders.
     */
    @OnClick({R.id.text_price_type})
    public void changePriceType() {
        dismissKeyboard();
        this.priceTypeDialogHelper.showOptionDialog(getActivity(), "Select Price Type", this.priceTypeProvider.orderTypes, new OptionPicker.OptionSelectListener() {
            @Override
            public final void onOptionSelected(Option selected) {
                CondiPlaceOrderDGWFragment.this.orderForm.triggerOption = selected;
                CondiPlaceOrderDGWFragment.this.textPriceType.setText(selected.label);
                if ("limit".equalsIgnoreCase(selected.code)) {
                    CondiPlaceOrderDGWFragment.this.editPrice.setText("");
                    CondiPlaceOrderDGWFragment.this.editPrice.setEnabled(true);
                    return;
                }
                CondiPlaceOrderDGWFragment.this.editPrice.setText("");
                CondiPlaceOrderDGWFragment.this.editPrice.setEnabled(false);
            }
        });
    }

    /**
     * "day" needs no sub-choice, so the condition field is cleared and disabled. "date" clears it
     * and enables it for the date picker. "session" sets a placeholder option with a null code and
     * enables the field so a session can be picked. Other codes update only the label.
     */
    @OnClick({R.id.text_valid_til})
    public void changeValidTil() {
        dismissKeyboard();
        this.priceTypeDialogHelper.showOptionDialog(getActivity(), "Select Valid Til", this.priceTypeProvider.validityTypes, new OptionPicker.OptionSelectListener() {
            @Override
            public final void onOptionSelected(Option selected) {
                CondiPlaceOrderDGWFragment.this.orderForm.validityOption = selected;
                CondiPlaceOrderDGWFragment.this.textValidTil.setText(selected.label);
                if ("day".equalsIgnoreCase(selected.code)) {
                    CondiPlaceOrderDGWFragment.this.orderForm.marketOption = null;
                    CondiPlaceOrderDGWFragment.this.textValidTilCond.setText("");
                    ViewUtils.setEnabledWithAlpha(CondiPlaceOrderDGWFragment.this.textValidTilCond, false);
                } else if ("date".equalsIgnoreCase(selected.code)) {
                    CondiPlaceOrderDGWFragment.this.orderForm.marketOption = null;
                    CondiPlaceOrderDGWFragment.this.textValidTilCond.setText("");
                    ViewUtils.setEnabledWithAlpha(CondiPlaceOrderDGWFragment.this.textValidTilCond, true);
                } else if ("session".equalsIgnoreCase(selected.code)) {
                    CondiPlaceOrderDGWFragment.this.orderForm.marketOption = new Option(null, "");
                    CondiPlaceOrderDGWFragment.this.textValidTilCond.setText(CondiPlaceOrderDGWFragment.this.orderForm.marketOption.label);
                    ViewUtils.setEnabledWithAlpha(CondiPlaceOrderDGWFragment.this.textValidTilCond, true);
                }
            }
        });
    }

    /**
     * Sets the operator that joins several stop-order conditions. It is sent with the stop request
     * and shown in confirmation only when there is more than one condition.
     */
    @OnClick({R.id.text_condition_operator})
    public void changeConditionOperator() {
        dismissKeyboard();
        this.priceTypeDialogHelper.showOptionDialog(getActivity(), "Select Operator", this.priceTypeProvider.logicOperators, new OptionPicker.OptionSelectListener() {
            @Override
            public final void onOptionSelected(Option selected) {
                CondiPlaceOrderDGWFragment.this.orderForm.priceOption = selected;
                CondiPlaceOrderDGWFragment.this.textConditionOperator.setText(selected.label);
            }
        });
    }

    /**
     * What the sub-field opens depends on the validity kind: a weekday date picker for "date", a
     * session list for "session", and nothing for "day" or no selection.
     */
    @OnClick({R.id.text_valid_til_cond})
    public void changeValidTilCond() {
        dismissKeyboard();
        if ("date".equalsIgnoreCase(NumberParser.getOptionCode(this.orderForm.validityOption))) {
            dismissKeyboard();
            // Calendar fields 1, 2 and 5 are year, month and day of month. If the current validity
            // condition has no code, for example on first use or after the session placeholder,
            // the picker starts at today; otherwise it reopens on the last picked date.
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();
            if (NumberParser.getOptionCode(this.orderForm.marketOption) == null) {
                this.selectedYear = min.get(1);
                this.selectedMonth = min.get(2);
                this.selectedDay = min.get(5);
            }
            WeekdayDatePickerDialog dpd = WeekdayDatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public final void onDateSet(DatePickerDialog view, int year, int month, int day) {
                    // The picker's month is zero-based, so one is added for the text. The code
                    // value is year-month-day and the label is day/month/year, both through
                    // formatTwoDigits. The raw zero-based month is kept in selectedMonth for the
                    // next opening.
                    int m = month + 1;
                    String pickerValue = year + "-" + NumberParser.formatTwoDigits(m) + "-" + NumberParser.formatTwoDigits(day);
                    String pickerLabel = NumberParser.formatTwoDigits(day) + "/" + NumberParser.formatTwoDigits(m) + "/" + year;
                    CondiPlaceOrderDGWFragment.this.selectedYear = year;
                    CondiPlaceOrderDGWFragment.this.selectedMonth = month;
                    CondiPlaceOrderDGWFragment.this.selectedDay = day;
                    CondiPlaceOrderDGWFragment.this.orderForm.marketOption = new Option(pickerValue, pickerLabel);
                    CondiPlaceOrderDGWFragment.this.textValidTilCond.setText(CondiPlaceOrderDGWFragment.this.orderForm.marketOption.label);
                }
            }, this.selectedYear, this.selectedMonth, this.selectedDay);
            // Weekends cannot be chosen, and the earliest date is today.
            dpd.disableWeekends();
            dpd.setMinDate(min);
            // Orders can be valid for at most 90 days ahead
            max.add(5, 90);
            dpd.setMaxDate(max);
            dpd.show(getActivity().getSupportFragmentManager(), "Select Date");
        } else if ("session".equalsIgnoreCase(NumberParser.getOptionCode(this.orderForm.validityOption))) {
            dismissKeyboard();
            // The session choice replaces the placeholder option set in changeValidTil, giving
            // marketOption a real code for the request.
            this.priceTypeDialogHelper.showOptionDialog(getActivity(), "Select Validity", this.priceTypeProvider.marketSessions, new OptionPicker.OptionSelectListener() {
                @Override
                public final void onOptionSelected(Option selected) {
                    CondiPlaceOrderDGWFragment.this.orderForm.marketOption = selected;
                    CondiPlaceOrderDGWFragment.this.textValidTilCond.setText(selected.label);
                }
            });
        }
    }

    /**
     * Remembers which row asked, so that restorePendingCondition can apply the returned symbol
     * when this fragment resumes. IS_SET_CURRENT false is passed to the picker along with
     * symbolList.
     */
    @Override
    public final void openSymbolPicker(int index) {
        this.pendingConditionIndex = index;
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(557842432);
        intent.putExtra("SYMBOL_LIST_KEY", this.symbolList);
        intent.putExtra("IS_SET_CURRENT", false);
        getActivity().startActivity(intent);
    }

    /**
     * Collects every input as a pair of value and view, so the validator can return the view that
     * failed. Thousands separators are removed, so "1,000" becomes "1000". On failure an error
     * dialog is shown, and its OK scrolls to the failing view. On success the confirmation dialog
     * opens, with type 0 treated as a stop order.
     */
    @OnClick({R.id.text_submit})
    public void submitPlaceOrder() {
        dismissKeyboard();
        ConditionFormState form = new ConditionFormState();
        form.assetType = this.orderForm.type;
        form.symbolField = new Pair<>(this.currentSymbol, this.editSymbol);
        String volume = this.editVolume.getText().toString().trim().replace(",", "");
        String price = this.editPrice.getText().toString().trim().replace(",", "");
        form.volumeField = new Pair<>(volume, this.editVolume);
        form.priceField = new Pair<>(price, this.editPrice);
        form.orderTypeField = new Pair<>(this.orderForm.triggerOption, this.textPriceType);
        form.triggers = this.conditionViewHolder.getTriggerPairs();
        form.operatorField = new Pair<>(this.orderForm.priceOption, this.textConditionOperator);
        form.validTilField = new Pair<>(this.orderForm.validityOption, this.textValidTil);
        form.validTilDateField = new Pair<>(this.orderForm.marketOption, this.textValidTilCond);
        String pin = this.textPin.getText().toString().trim();
        form.pinField = new Pair<>(pin, this.textPin);
        ValidationResult result = ConditionValidator.validate(form);
        if (!result.valid) {
            DialogUtils.showOK(getActivity(), "Error!", result.message, new DialogUtils.Callback2() {
                @Override
                public final void onConfirm() {
                    CondiPlaceOrderDGWFragment.this.scrollToView(result.view);
                }
            });
            return;
        }
        showConfirmationDialog(this.orderForm.type == 0, form);
    }

    /**
     * Builds a read-only summary of the validated form with one row per condition. The request is
     * built and sent only from the positive button.
     */
    private void showConfirmationDialog(boolean isStopOrder, ConditionFormState form) {
        String priceSuffix;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View confirmationView = inflater.inflate(R.layout.dialog_more_dgw_place_order_comfirmation, null);
        TextView title = new TextView(getActivity());
        title.setText(R.string.title_conditional_order_confirmation);
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_alert_title));
        title.setTextSize(20.5f);
        title.setPadding(40, 40, 40, 40);
        title.setGravity(Gravity.CENTER);
        builder.setCustomTitle(title);
        builder.setCancelable(false);
        ConfirmationHolderDgw confirmationHolder = new ConfirmationHolderDgw();
        ButterKnife.bind(confirmationHolder, confirmationView);
        confirmationHolder.linearLayoutContainerSymbolDialogDGW.removeAllViews();
        if (this.orderForm.side == 'B') {
            confirmationHolder.textViewBuySellLabel.setText(R.string.label_side_buy);
        } else {
            confirmationHolder.textViewBuySellLabel.setText(R.string.label_side_sell);
        }
        String symbol = form.symbolField.first;
        // The "-R" suffix is only for display. fillRequest sends currentSymbol unchanged and
        // passes the setting through setNvdr as "2" or " ".
        if (UserSession.getInstance().settingManager.nvdr) {
            symbol = symbol + "-R";
        }
        String volumeVal = NumberFormatter.formatInteger(NumberParser.parseDoubleOrZero(form.volumeField.first));
        // A total exists only for limit orders. For example, price 12.5 and volume 1000 give 12500
        // formatted as a price, followed by the baht unit. Other price types show "N/A".
        String totalVal = "limit".equals(NumberParser.getOptionCode(form.orderTypeField.first)) ? NumberFormatter.formatPrice(NumberParser.parseDoubleOrZero(form.priceField.first) * NumberParser.parseDoubleOrZero(form.volumeField.first)) : "N/A";
        if ("limit".equals(NumberParser.getOptionCode(form.orderTypeField.first))) {
            priceSuffix = NumberFormatter.formatPrice(NumberParser.parseDoubleOrZero(form.priceField.first));
            totalVal = totalVal + getString(R.string.unit_baht);
        } else {
            // Non-limit price types are shown by fixed text for each code; an unknown code leaves
            // the price line empty.
            String orderTypeCode = form.orderTypeField.first.code;
            switch (orderTypeCode) {
                case "mkt":
                    priceSuffix = "MP-MKT";
                    break;
                case "mtl":
                    priceSuffix = "MP-MTL";
                    break;
                case "ato":
                    priceSuffix = "ATO (At the Open)";
                    break;
                case "atc":
                    priceSuffix = "ATC (At the Close)";
                    break;
                case "mp":
                    priceSuffix = "MP";
                    break;
                default:
                    priceSuffix = "";
                    break;
            }
        }
        confirmationHolder.textViewBuyValue.setText(symbol);
        confirmationHolder.textViewVolumeValue.setText(volumeVal);
        confirmationHolder.textViewPriceValue.setText(priceSuffix);
        confirmationHolder.textViewTotalValue.setText(totalVal);
        ArrayList<ConditionView.ViewPairs> viewPairs = form.triggers;
        int conditionSize = viewPairs.size();
        // The operator line appears only for a stop order with at least two conditions, matching
        // when the form shows the operator group.
        if (!isStopOrder || conditionSize <= 1) {
            confirmationHolder.linearLayoutConditionalOperationDGW.setVisibility(View.GONE);
        } else {
            confirmationHolder.linearLayoutConditionalOperationDGW.setVisibility(View.VISIBLE);
            confirmationHolder.textViewConditionalOpValue.setText(NumberParser.getOptionLabel(form.operatorField.first));
        }
        confirmationHolder.textViewCondTypeValue.setText(getString(isStopOrder ? R.string.stop_order_label : R.string.trailing_stop_label));
        // A "day" validity shows its own label. Any other kind shows the label of the date or
        // session sub-choice instead.
        if ("day".equalsIgnoreCase(NumberParser.getOptionCode(form.validTilField.first))) {
            confirmationHolder.textViewValidValue.setText(NumberParser.getOptionLabel(form.validTilField.first));
        } else {
            confirmationHolder.textViewValidValue.setText(NumberParser.getOptionLabel(form.validTilDateField.first));
        }
        // Rows are numbered from 1. Trailing-stop rows hide their trigger symbol line and keep
        // their number text unset.
        int conditionCounter = 1;
        for (ConditionView.ViewPairs curPair : viewPairs) {
            View rowView = inflater.inflate(R.layout.row_dgw_condi_in_dialog_confirm, confirmationHolder.linearLayoutContainerSymbolDialogDGW, false);
            RowDGWDialogSymbolHolder rowHolder = new RowDGWDialogSymbolHolder();
            ButterKnife.bind(rowHolder, rowView);
            if (isStopOrder) {
                rowHolder.textViewConditionCountValue.setText(String.valueOf(conditionCounter));
                rowHolder.textViewtriggerSymbol.setText(curPair.symbolPair.first);
            } else {
                rowHolder.triggerSymbolRow.setVisibility(View.GONE);
            }
            rowHolder.textViewtriggerCond.setText(NumberParser.getOptionLabel(curPair.conditionPair.first));
            String priceStr = NumberFormatter.formatPrice(NumberParser.parseDoubleOrZero(curPair.pricePair.first));
            String priceValue;
            // The unit follows the trigger price type code. For example, price "5" with
            // "percentage" shows the formatted number followed by "%". An unknown code shows the
            // raw typed text without formatting.
            if ("price".equalsIgnoreCase(NumberParser.getOptionCode(curPair.priceTypePair.first))) {
                priceValue = priceStr + " baht";
            } else if ("percentage".equalsIgnoreCase(NumberParser.getOptionCode(curPair.priceTypePair.first))) {
                priceValue = priceStr + "%";
            } else if ("prior_percentage".equals(NumberParser.getOptionCode(curPair.priceTypePair.first))) {
                priceValue = priceStr + "% (Prior Percentage)";
            } else if ("spread".equalsIgnoreCase(NumberParser.getOptionCode(curPair.priceTypePair.first))) {
                priceValue = priceStr + " spread";
            } else {
                priceValue = curPair.pricePair.first;
            }
            rowHolder.textViewtriggerPrice.setText(priceValue);
            confirmationHolder.linearLayoutContainerSymbolDialogDGW.addView(rowView);
            conditionCounter++;
        }
        // Stop orders send the operator code and the rows' conditions. Trailing stops copy the
        // trigger condition, price type and price of each row into a ConditionTrailingStop and set
        // it on the request. In both cases fillRequest adds the shared fields, and the processing
        // dialog is shown before the presenter call, since the result callbacks dismiss it.
        builder.setPositiveButton(getResources().getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                if (CondiPlaceOrderDGWFragment.this.orderForm.type == 0) {
                    CondiDGWPlaceStopOrderRequest stopOrderRequest = new CondiDGWPlaceStopOrderRequest();
                    stopOrderRequest.setConditionOperator(NumberParser.getOptionCode(CondiPlaceOrderDGWFragment.this.orderForm.priceOption));
                    stopOrderRequest.setConditions(CondiPlaceOrderDGWFragment.this.conditionViewHolder.getConditions());
                    CondiPlaceOrderDGWFragment.this.fillRequest(stopOrderRequest);
                    CondiPlaceOrderDGWFragment.this.showProcessingDialog();
                    CondiPlaceOrderDGWFragment.this.orderPresenter.placeStopOrder(stopOrderRequest);
                    return;
                }
                CondiDGWPlaceTrailingStopRequest trailingStopRequest = new CondiDGWPlaceTrailingStopRequest();
                List<Condition> conditionList = CondiPlaceOrderDGWFragment.this.conditionViewHolder.getConditions();
                for (Condition condition : conditionList) {
                    ConditionTrailingStop conditionTrailingStop = new ConditionTrailingStop();
                    conditionTrailingStop.setTriggerCond(condition.getTriggerCond());
                    conditionTrailingStop.setTriggerPriceType(condition.getTriggerPriceType());
                    conditionTrailingStop.setTriggerPrice(condition.getTriggerPrice());
                    trailingStopRequest.setCondition(conditionTrailingStop);
                }
                CondiPlaceOrderDGWFragment.this.fillRequest(trailingStopRequest);
                CondiPlaceOrderDGWFragment.this.showProcessingDialog();
                CondiPlaceOrderDGWFragment.this.orderPresenter.placeTrailingOrder(trailingStopRequest);
            }
        });
        // Cancel sends nothing and leaves the form as it was for editing.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setView(confirmationView);
        builder.show();
    }

    /**
     * Scrolls so the target sits roughly in the middle of the scroll view, measuring from
     * holderContent's screen position. For example, a 1000 px scroll view, a 100 px target and a
     * target 1500 px below holderContent give 1500 - 450 = 1050. The outer abs keeps the scroll
     * position non-negative.
     */
    public final void scrollToView(View target) {
        if (target != null) {
            target.requestFocus();
            int scroll = this.rootContent.getHeight();
            int height = target.getHeight();
            new com.brabetix.streaming.mymenu.condidgw.condition.ViewUtils();
            int start = com.brabetix.streaming.mymenu.condidgw.condition.ViewUtils.getScreenY(this.holderContent);
            this.rootContent.smoothScrollTo(0, Math.abs(com.brabetix.streaming.mymenu.condidgw.condition.ViewUtils.getScreenY(target) - start - Math.abs(scroll - height) / 2));
        }
    }

    /**
     * Switching to stop orders puts the rows in mode 0 and resets validity, price type (limit) and
     * operator. Each row's isBuy and trigger symbol are cleared and its condition and price-type
     * choices refreshed, and the current symbol is then passed back to the rows.
     */
    @OnClick({R.id.tab_stop_order})
    public void changeToStopOrder() {
        dismissKeyboard();
        this.tabStopOrder.setEnabled(false);
        this.tabTrailingStop.setEnabled(true);
        this.orderForm.type = 0;
        this.conditionViewHolder.setMode(0);
        refreshPin(true);
        clearValidity();
        updatePriceTypeByTab();
        clearConditionOperator();
        for (ConditionView conditionView : this.conditionViewHolder.conditionViews) {
            conditionView.isBuy = null;
            conditionView.textTriggerSymbol.setText("");
            conditionView.refreshTriggerCondition();
            conditionView.refreshPriceType();
        }
        this.conditionViewHolder.setSymbol(this.currentSymbol);
    }

    /**
     * Switching to trailing stops puts the rows in mode 1 and sets the fixed price type through
     * updatePriceTypeByTab. Row state is reset as for stop orders, and the volume is cleared. The
     * operator is not cleared here.
     */
    @OnClick({R.id.tab_trailing_stop})
    public void changeToTrailingStop() {
        dismissKeyboard();
        this.tabStopOrder.setEnabled(true);
        this.tabTrailingStop.setEnabled(false);
        this.orderForm.type = 1;
        this.conditionViewHolder.setMode(1);
        refreshPin(true);
        clearValidity();
        updatePriceTypeByTab();
        for (ConditionView conditionView : this.conditionViewHolder.conditionViews) {
            conditionView.isBuy = null;
            conditionView.textTriggerSymbol.setText("");
            conditionView.refreshTriggerCondition();
            conditionView.refreshPriceType();
        }
        this.editVolume.setText("");
    }

    /**
     * Side changes update the button, tabs, form side and quick price side. The current mode is
     * then re-applied: a stop order resets the row selections, while a trailing stop only
     * refreshes the rows. Both reset the price type.
     */
    @OnClick({R.id.tab_buy})
    public void changeToBuy() {
        dismissKeyboard();
        this.submitButton.setBackgroundResource(R.drawable.bs_buy_button);
        this.tabBuy.setEnabled(false);
        this.tabSell.setEnabled(true);
        this.orderForm.side = 'B';
        this.quickPriceDialog.setCurrentSide(0);
        if (this.orderForm.type == 0) {
            switchToStopOrderMode();
        } else {
            switchToTrailingStopMode();
        }
    }

    @OnClick({R.id.tab_sell})
    public void changeToSell() {
        dismissKeyboard();
        this.submitButton.setBackgroundResource(R.drawable.bs_sell_button);
        this.tabBuy.setEnabled(true);
        this.tabSell.setEnabled(false);
        this.orderForm.side = 'S';
        this.quickPriceDialog.setCurrentSide(1);
        if (this.orderForm.type == 0) {
            switchToStopOrderMode();
        } else {
            switchToTrailingStopMode();
        }
    }

    /**
     * Fills the fields both request kinds share. Volume is parsed after removing commas, so it
     * relies on the validator having passed. A price is set only for limit orders.
     * confirmedWarning starts false; the warning callbacks resend the same request with it set to
     * true.
     */
    private void fillRequest(BaseCondiDGWPlaceOrderRequest request) {
        request.setSide("" + this.orderForm.side);
        request.setSymbol(this.currentSymbol);
        request.setVolume(Long.valueOf(this.editVolume.getText().toString().replace(",", "")));
        if ("limit".equalsIgnoreCase(this.orderForm.triggerOption.code)) {
            request.setPrice(Double.valueOf(this.editPrice.getText().toString().replace(",", "")));
        }
        request.setPriceType(this.orderForm.triggerOption.code);
        request.setValidityType(NumberParser.getOptionCode(this.orderForm.validityOption));
        request.setValidityCondition(NumberParser.getOptionCode(this.orderForm.marketOption));
        request.setAccountNo(UserSession.getInstance().getDefaultAccountKey().accountNo);
        request.setPin(this.textPin.getText().toString().trim());
        request.setConfirmedWarning(false);
        request.setNvdr(UserSession.getInstance().settingManager.nvdr ? "2" : " ");
    }

    /**
     * Network and server failures show the same cannot-connect message through onInvalidFormat.
     */
    @Override
    public final void onNetworkFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onServerFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it closes the processing dialog and
     * posts an ErrorEvent with the message on the session.
     */
    @Override
    public final void onInvalidFormat(String message) {
        if (getActivity() != null) {
            dismissProcessingDialog();
            this.eventBus.getSession().post(new ErrorEvent(message));
        }
    }

    /**
     * A successful order resets the whole form through clear() before showing the server's
     * message.
     */
    @Override
    public final void onOrderSubmitted(CondiDGWPlaceOrderResponse response) {
        clear();
        dismissProcessingDialog();
        DialogUtils.showOK(getActivity(), getString(R.string.alert), response.getMessage(), null);
    }

    /**
     * The PIN field is reset first, so a failed attempt leaves only the saved PIN, or an empty
     * field when none is saved.
     */
    @Override
    public final void onOrderFailed(CondiDGWPlaceOrderResponse response) {
        refreshPin(true);
        onInvalidFormat(response.getMessage());
    }

    /**
     * The server's warning is shown with confirm and cancel. Confirming resends the same request
     * object with confirmedWarning set to true. Cancelling drops it, and the processing dialog is
     * already closed.
     */
    @Override
    public final void onStopWarning(CondiDGWPlaceStopOrderRequest request, CondiDGWPlaceOrderResponse response) {
        refreshPin(true);
        dismissProcessingDialog();
        final CondiDGWPlaceStopOrderRequest condiDGWPlaceStopOrderRequest = request;
        DialogUtils.showConfirmCancel(getActivity(), getString(R.string.warning), response.getMessage(), new DialogUtils.Callback2() {
            @Override
            public final void onConfirm() {
                CondiPlaceOrderDGWFragment.this.showProcessingDialog();
                condiDGWPlaceStopOrderRequest.setConfirmedWarning(true);
                CondiPlaceOrderDGWFragment.this.orderPresenter.placeStopOrder(condiDGWPlaceStopOrderRequest);
            }
        });
    }

    /**
     * The trailing-stop counterpart of onStopWarning: the same request is resent with
     * confirmedWarning true, through placeTrailingOrder.
     */
    @Override
    public final void onTrailingWarning(CondiDGWPlaceTrailingStopRequest request, CondiDGWPlaceOrderResponse response) {
        refreshPin(true);
        dismissProcessingDialog();
        final CondiDGWPlaceTrailingStopRequest condiDGWPlaceTrailingStopRequest = request;
        DialogUtils.showConfirmCancel(getActivity(), getString(R.string.warning), response.getMessage(), new DialogUtils.Callback2() {
            @Override
            public final void onConfirm() {
                CondiPlaceOrderDGWFragment.this.showProcessingDialog();
                condiDGWPlaceTrailingStopRequest.setConfirmedWarning(true);
                CondiPlaceOrderDGWFragment.this.orderPresenter.placeTrailingOrder(condiDGWPlaceTrailingStopRequest);
            }
        });
    }

    /**
     * Closes any earlier dialog first, so at most one processing dialog is open. The dialog cannot
     * be cancelled by the user and is closed only by the result callbacks. Errors while building
     * it are swallowed.
     */
    private void showProcessingDialog() {
        dismissProcessingDialog();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.place_order);
            builder.setMessage(R.string.processing);
            this.processingDialog = builder.create();
            this.processingDialog.show();
            ((TextView) this.processingDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            this.processingDialog.setCanceledOnTouchOutside(false);
            this.processingDialog.setCancelable(false);
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call when no dialog exists or it is already closed, which the result callbacks rely
     * on.
     */
    private void dismissProcessingDialog() {
        try {
            AlertDialog alertDialog = this.processingDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                this.processingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.text_add_condition})
    public void addCondition() {
        dismissKeyboard();
        this.conditionViewHolder.addCondition();
    }

    /**
     * Removes the extra rows and resets the first row in the way its mode needs. The count
     * listener is then notified directly so the add button, operator group and delete icons
     * update. Volume, price, price type, validity and PIN are reset. The current symbol is passed
     * back to the rows only if it is still allowed.
     */
    @OnClick({R.id.text_clear})
    public void clear() {
        dismissKeyboard();
        ConditionViewHolder holder = this.conditionViewHolder;
        holder.removeConditionViews();
        ConditionView first = holder.getConditionView(0);
        if (holder.mode == 0) {
            first.resetAll();
            first.setConditionNumber(0);
        } else if (holder.mode == 1) {
            first.clearSelection();
        }
        holder.countListener.onConditionCountChanged(holder.mode, holder.adapter.getCount());
        this.editVolume.setText("");
        this.editPrice.setText("");
        updatePriceTypeByTab();
        clearValidity();
        refreshPin(true);
        if (this.orderPresenter.isAllowedType(this.currentSymbol)) {
            this.conditionViewHolder.setSymbol(this.currentSymbol);
        }
    }

    /**
     * Stop orders use the limit type with an editable price. Trailing stops use the type from
     * getMtlType with the price disabled.
     */
    private void updatePriceTypeByTab() {
        if (this.orderForm.type == 0) {
            applyEditablePriceType();
        } else {
            applyFixedPriceType();
        }
    }

    private void applyEditablePriceType() {
        this.orderForm.triggerOption = this.priceTypeProvider.getLimitType();
        this.textPriceType.setText(this.orderForm.triggerOption.label);
        this.editPrice.setText("");
        this.editPrice.setEnabled(true);
    }

    private void applyFixedPriceType() {
        this.orderForm.triggerOption = this.priceTypeProvider.getMtlType();
        this.textPriceType.setText(this.orderForm.triggerOption.label);
        this.editPrice.setText("");
        this.editPrice.setEnabled(false);
    }

    private void clearConditionOperator() {
        this.orderForm.priceOption = null;
        this.textConditionOperator.setText("");
    }

    /**
     * Clears both the validity kind and its date or session sub-choice, and disables the sub-field
     * until a kind is picked again.
     */
    private void clearValidity() {
        this.orderForm.validityOption = null;
        this.orderForm.marketOption = null;
        this.textValidTil.setText("");
        this.textValidTilCond.setText("");
        ViewUtils.setEnabledWithAlpha(this.textValidTilCond, false);
    }

    private void switchToStopOrderMode() {
        updatePriceTypeByTab();
        this.conditionViewHolder.clearSelection();
    }

    private void switchToTrailingStopMode() {
        updatePriceTypeByTab();
        this.conditionViewHolder.refreshViews();
    }

    /**
     * Closing a quick keypad also clears focus and the keyboard.
     */
    @Override
    public final void onHidden() {
        dismissKeyboard();
    }

    /**
     * Scrolls the price field into view when this quick-dialog callback fires; onShown does the
     * same for the volume field.
     */
    @Override
    public final void onShown2() {
        scrollToView(this.editPrice);
    }

    @Override
    public final void onCurrentPriceClicked() {
        dismissKeyboard();
    }

    @Override
    public final void onCloseClick() {
        dismissKeyboard();
    }

    @Override
    public final void onShown() {
        scrollToView(this.editVolume);
    }

    /**
     * Sends a "COND_ORDER_DGW" event carrying the account permission parameters; called on every
     * permission refresh.
     */
    private static void logOrderScreen(boolean permission) {
        SenseTracker.SimpleSenseEvent event = new SenseTracker.SimpleSenseEvent("COND_ORDER_DGW", null, TrackingAccountParams.authorizedAccountParams(permission));
        SenseTracker.getInstance().trackEvent(event, true);
    }

    /**
     * Passes a price reported for a symbol to the quick price dialog as its fixed spread.
     */
    @Override
    public final void onPrice(String symbol, double price) {
        this.quickPriceDialog.setFixedSpread(price);
    }

    /**
     * In stop-order mode the add button shows only while there are fewer than three rows; at
     * three, the spacer takes its place. Trailing mode never shows it. The operator group shows
     * only for stop orders with two or more rows; otherwise it is hidden and the chosen operator
     * cleared. Delete icons show (0, VISIBLE) only when the holder's adapter has more than one
     * row, else they are hidden (8, GONE). This part is skipped while conditionViewHolder is still
     * null.
     */
    @Override
    public final void onConditionCountChanged(int mode, int count) {
        boolean conditionCount;
        if (mode == 0 && count < 3) {
            this.textAddCondition.setVisibility(View.VISIBLE);
            this.spaceGroupValidityOperation.setVisibility(View.GONE);
        } else if (mode == 0 && count >= 3) {
            this.textAddCondition.setVisibility(View.GONE);
            this.spaceGroupValidityOperation.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            this.textAddCondition.setVisibility(View.GONE);
            this.spaceGroupValidityOperation.setVisibility(View.VISIBLE);
        }
        if (mode == 0 && count > 1) {
            this.groupConditionOperation.setVisibility(View.VISIBLE);
        } else if (mode == 0 && count <= 1) {
            this.groupConditionOperation.setVisibility(View.GONE);
            clearConditionOperator();
        } else if (mode == 1) {
            this.groupConditionOperation.setVisibility(View.GONE);
            clearConditionOperator();
        }
        ConditionViewHolder holder = this.conditionViewHolder;
        if (holder != null) {
            if (holder.adapter.getCount() > 1) {
                conditionCount = true;
            } else {
                conditionCount = false;
            }
            for (ConditionView cv : holder.conditionViews) {
                cv.imageDelete.setVisibility(conditionCount ? 0 : 8);
            }
        }
    }

    /**
     * The topic name matches the "realtime.quote" subscriptions made in subscribeStockInfoFeed and
     * unsubscribeStockInfoFeed.
     */
    @Override
    public final String getName() {
        return "realtime.quote";
    }

    @Override
    public final boolean isResumeAllowed() {
        return false;
    }

    @Override
    public final void onError() {
    }
}
