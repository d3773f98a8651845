/*
 * Builds and runs the conditional-order form. onCreate makes the controller, whose placeOrderModel
 * holds every form value, and onCreateView binds the layout and the three condition view holders.
 * resumeFragment registers with the streaming client and restores the last symbol; leaveFragment
 * unregisters and drops the quote subscription. Picking a symbol subscribes its quote, whose
 * packets fill the summary and the bracket last price. Pickers write to the model and call
 * showForm to redraw. clickSubmit copies the fields into the model, validate finds the first bad
 * field and showConfirmation builds the sending dialog; results come back through onSuccess,
 * onError and onPrice.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.buysell.dialog.QuickPriceDialogTop;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialogTop;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.mymenu.condiseos.controller.CondiSeosPlaceOrderController;
import com.brabetix.streaming.mymenu.condiseos.holder.ConfirmationHolderSeos;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosFailedResult;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosKeyValue;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderModel;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosType;
import com.brabetix.streaming.mymenu.condiseos.model.GotoCondiOrderStatusAction;
import com.brabetix.streaming.mymenu.condiseos.util.DateConverter;
import com.brabetix.streaming.mymenu.condiseos.util.ItemDialogHelper;
import com.brabetix.streaming.mymenu.condiseos.util.NumberParser;
import com.brabetix.streaming.mymenu.stockscreener.utils.DialogUtils;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;
import com.brabetix.streaming.view.text.CustomEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Place-order tab of the conditional orders (stop order, trailing stop, bracket order) for the
 * default equity account. The form state lives in the controller's model; the condition views of
 * the selected type are shown, the others hidden. The order is sent from the confirmation dialog
 * (CondiSeosPlaceOrderFragment$7). The listeners are the $N classes, so this class must declare no
 * anonymous class of its own (javac would name it $1, $2, ...): lambdas only.
 */
public class CondiSeosPlaceOrderFragment extends StreamingSubTabFragment implements Topic, Observer,
        CondiSeosPlaceOrderController.CondiSeosPlaceOrderView {

    ScrollView rootContent;
    View rootView;
    ClearableAutoCompleteTextView editSymbol;
    TextView textSummarySymbol;
    TextView getTextSummarySymbolLongName;
    TextView textSummaryPrice;
    TextView textChange;
    TextView textPercentChange;
    TextView textSide;
    TextView textCondition;
    TextView textPrice;
    CustomEditText editVolume;
    QuickVolumeDialogTop quickVolDialog;
    View holderContent;
    TextView mpMTL;
    View normalPrice;
    TextView textPriceType;
    ImageView imageConditionStopOrderPreview;
    ImageView imageConditionTrailingStopPreview;
    ImageView imageConditionBracketPreview;
    TextView textValidTil;
    TextView textPin;
    TextView submitButton;

    /**
     * Created in onCreate. Its placeOrderModel is the single store of form values: the pickers and
     * clickSubmit write it, and showForm reads it.
     */
    CondiSeosPlaceOrderController controller;
    private ConditionStopOrderViewHolder stopOrderHolder;
    private ConditionTrailingStopViewHolder trailingStopHolder;
    private ConditionBracketOrderViewHolder bracketOrderHolder;
    /**
     * Shared singleton that supplies the picker lists and the default price type for each
     * condition type.
     */
    private CondiSeosKeyValue keyValue;
    private ItemDialogHelper itemDialogHelper;
    /**
     * Holds the selected symbol's quote state; its previous value feeds the smart prices of the
     * quick price dialogs.
     */
    private InstrumentQuoteBinder summaryFormatter;
    /**
     * The one progress dialog; showProgress dismisses any old one first, so at most one is on
     * screen.
     */
    private AlertDialog processingDialog;
    /**
     * The accepted symbol, or null. It filters incoming packets and is copied into the model on
     * submit.
     */
    private String currentSymbol;
    /**
     * Streaming client used both for observer registration and, through its session, for quote
     * subscriptions and error posting.
     */
    private ClientApi eventBus = ApiClient.instance;

    /**
     * pos is the my-menu tab position, stored under "tabIndex"; the sub-tab is 0.
     */
    public static CondiSeosPlaceOrderFragment newInstance(int pos) {
        CondiSeosPlaceOrderFragment f = new CondiSeosPlaceOrderFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", pos);
        args.putInt("subtabIndex", 0);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the view exists, so onCreateView can read its symbol list and model.
        this.controller = new CondiSeosPlaceOrderController(getActivity(), this, this.eventBus);
        this.keyValue = CondiSeosKeyValue.getInstance();
        this.itemDialogHelper = new ItemDialogHelper();
        // Starts with an empty symbol; onEventMainThread sets the real one before each packet is
        // applied.
        this.summaryFormatter = new InstrumentQuoteBinder("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.condi_seos_place_order, container, false);
        // Each holder is bound to the same root view, so its fields resolve to views inside this
        // one layout. The holders must exist before setupQuickPrice and showForm touch them.
        ButterKnife.bind(this, view);
        this.stopOrderHolder = new ConditionStopOrderViewHolder();
        ButterKnife.bind(this.stopOrderHolder, view);
        this.trailingStopHolder = new ConditionTrailingStopViewHolder();
        ButterKnife.bind(this.trailingStopHolder, view);
        this.bracketOrderHolder = new ConditionBracketOrderViewHolder();
        ButterKnife.bind(this.bracketOrderHolder, view);

        // A sorted copy is used, so the controller's own collection is not reordered.
        ArrayList<String> symbols = new ArrayList<>(this.controller.symbolList);
        Collections.sort(symbols);
        this.editSymbol.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.autocomplete_item, symbols));
        // Suggestions appear from the first typed character.
        this.editSymbol.setThreshold(1);
        this.editSymbol.setOnEditorActionListener(new CondiSeosPlaceOrderFragment$1(this));
        this.editSymbol.setOnFocusChangeListener(new CondiSeosPlaceOrderFragment$4(this));
        this.editSymbol.setOnItemClickListener(new CondiSeosPlaceOrderFragment$5(this, this.editSymbol));

        this.quickVolDialog.setupQuickVolumeDialog(this.editVolume, getActivity(), "relative_root");
        this.editVolume.setAttached(this.quickVolDialog);
        // The trailing stop trigger is a plain EditText and gets no quick price dialog; only these
        // three price fields do.
        setupQuickPrice(this.stopOrderHolder.quickPriceDialog, this.stopOrderHolder.editTriggerPrice);
        setupQuickPrice(this.bracketOrderHolder.quickPriceUpperDialog, this.bracketOrderHolder.editUpperTriggerPrice);
        setupQuickPrice(this.bracketOrderHolder.quickPriceLowerDialog, this.bracketOrderHolder.editLowerTriggerPrice);

        // The summary starts blank, and the form shows the model's defaults until a symbol is
        // picked.
        clearSummary();
        showForm();
        return view;
    }

    /**
     * Links a price field and its quick dialog in both directions and sets the dialog's side
     * index: 0 for buy ('B'), 1 for anything else. changeSide updates the index later.
     */
    private void setupQuickPrice(QuickPriceDialogTop dialog, CustomEditText field) {
        dialog.setupQuickPriceDialog(field, getActivity(), "relative_root");
        field.setAttached(dialog);
        dialog.setCurrentSide(this.controller.placeOrderModel.getSide() == 'B' ? 0 : 1);
        dialog.setupTextChangeWatcher(field);
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        // Any earlier registration is removed first, so a resume that follows another resume ends
        // with a single subscription and observer entry.
        unregisterListeners();
        try {
            // A failed registration is ignored; the form still works but receives no quotes or
            // events.
            this.eventBus.subscribe(this);
            this.eventBus.addObserver(this);
        } catch (Exception e) {
        }
        // true loads the saved PIN fresh and discards any typed one.
        refreshPin(true);
        // Runs after registration, so the quote subscription it may start already has its listener
        // in place.
        restoreSavedSymbol();
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        unregisterListeners();
        // Drops the quote topic, so no packets arrive while the tab is hidden.
        unsubscribeQuote();
        hideKeyboard();
    }

    private void unregisterListeners() {
        try {
            this.eventBus.unsubscribe(this);
            this.eventBus.removeObserver(this);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes with false: the typed PIN text stays, and only the enabled state follows the
     * current setting.
     */
    public void onEventMainThread(LogoutEvent event) {
        refreshPin(false);
    }

    /**
     * Quote of the selected symbol: fills the summary and keeps the last price for the bracket
     * order check. Packets of other symbols are skipped.
     */
    public void onEventMainThread(Packet packet) {
        // packet.text must equal the selected symbol exactly; the match is case-sensitive.
        if (this.currentSymbol == null || packet == null || !this.currentSymbol.equals(packet.text)) {
            return;
        }
        this.summaryFormatter.symbol = this.currentSymbol;
        this.summaryFormatter.onMessage(packet);
        this.summaryFormatter.showDisplayName(this.textSummarySymbol);
        this.summaryFormatter.showStatusText(this.getTextSummarySymbolLongName);
        this.summaryFormatter.showPrice(this.textSummaryPrice);
        this.summaryFormatter.showFormattedChange(this.textChange, "%s");
        this.summaryFormatter.showFormattedPct(this.textPercentChange, "(%s)");
        // The last price is the raw trade price divided by scale, e.g. raw 1200 with scale 100
        // stores 12. The guard skips quotes with no trade or an invalid price, and scale > 0
        // prevents a division by zero.
        if (this.summaryFormatter.current.tradeBlock != null && InstrumentQuoteBinder.isValidInt(this.summaryFormatter.current.tradeBlock.price) && this.summaryFormatter.scale > 0) {
            this.controller.placeOrderModel.getConditionBracketOrder()
                    .setLastPrice(this.summaryFormatter.current.tradeBlock.price / this.summaryFormatter.scale);
        }
        // Runs only after the views and the last price have read the current values.
        this.summaryFormatter.commitPending();
        this.stopOrderHolder.quickPriceDialog.setupSmartPrice(this.summaryFormatter.previous);
        this.bracketOrderHolder.quickPriceUpperDialog.setupSmartPrice(this.summaryFormatter.previous);
        this.bracketOrderHolder.quickPriceLowerDialog.setupSmartPrice(this.summaryFormatter.previous);
    }

    /**
     * Selects a symbol typed or picked in the symbol box. Only the controller's base symbols are
     * accepted; any other text is refused with a message and the box is cleared.
     */
    static void selectSymbol(CondiSeosPlaceOrderFragment fragment, String symbol) {
        // A failed lookup clears the symbol in both the fragment and the model, so a later submit
        // fails validation on the symbol.
        if (!fragment.controller.containsSymbol(symbol)) {
            fragment.onError(fragment.getString(R.string.bs_validate_symbol_not_found));
            fragment.editSymbol.setText("");
            fragment.currentSymbol = null;
            fragment.controller.placeOrderModel.setSymbol(null);
            fragment.clearSummary();
            return;
        }
        // Re-selecting the same symbol keeps the existing subscription and summary;
        // restoreSavedSymbol clears currentSymbol first to force a reload.
        if (symbol.equals(fragment.currentSymbol)) {
            return;
        }
        fragment.currentSymbol = symbol;
        fragment.controller.placeOrderModel.setSymbol(symbol);
        // The old last price is zeroed, so validate skips the bracket-versus-last checks until the
        // new symbol's first trade arrives.
        fragment.controller.placeOrderModel.getConditionBracketOrder().setLastPrice(0);
        RecentSymbols.getInstance().setLastSymbol(symbol, true);
        fragment.editSymbol.setText(symbol);
        fragment.editSymbol.dismissDropDown();
        fragment.clearSummary();
        fragment.subscribeQuote(symbol);
        // The price step of the symbol comes back through onPrice.
        fragment.controller.showMessage(symbol);
    }

    private void subscribeQuote(String symbol) {
        // The previous symbol's subscription is dropped first, so only one symbol streams at a
        // time.
        unsubscribeQuote();
        try {
            // Requests this one symbol with the single type code "I", under the topic name from
            // getName.
            ServiceRequest1 request = ServiceRequest1.create(new String[]{symbol}, new String[]{"I"});
            this.eventBus.getSession().subscribeTopic(getName(), request);
        } catch (Exception e) {
        }
    }

    private void unsubscribeQuote() {
        try {
            // Errors here, such as a missing session, are ignored.
            this.eventBus.getSession().subscribeTopicWithLevel(getName(), (byte) 1);
        } catch (Exception e) {
        }
    }

    /**
     * Starts from the last symbol the user looked at (or picked in the selector) when it can be
     * ordered here.
     */
    private void restoreSavedSymbol() {
        String last = UserSession.getInstance().lastSelectedSymbol;
        if (last != null && this.controller.containsSymbol(last)) {
            // Clearing currentSymbol defeats selectSymbol's same-symbol shortcut, so every resume
            // re-subscribes the quote and clears the summary.
            this.currentSymbol = null;
            // The symbol is upper-cased before selection, so the model and the packet filter use
            // that form.
            selectSymbol(this, last.toUpperCase());
        }
    }

    private void clearSummary() {
        this.textSummarySymbol.setText("");
        this.getTextSummarySymbolLongName.setText("");
        this.textSummaryPrice.setText("");
        this.textChange.setText("");
        this.textPercentChange.setText("");
    }

    /**
     * With animation false the typed PIN is kept (log-out refresh); otherwise the field gets the
     * saved PIN, or is emptied. It is editable only when no PIN is saved.
     */
    private void refreshPin(boolean animation) {
        SettingManager settingManager = UserSession.getInstance().settingManager;
        boolean savePin = settingManager.savePin;
        // Example: with savePin true, a resume shows the saved value in a disabled field; with
        // savePin false, a log-out keeps the typed text in an enabled field.
        String pin = savePin ? settingManager.savePinOption.name : "";
        if (!animation) {
            pin = this.textPin.getText().toString();
        }
        this.textPin.setText(pin);
        this.textPin.setEnabled(!savePin);
    }

    final void hideKeyboard() {
        // Any failure, such as a detached activity, is ignored, so the dialog hiding below still
        // runs.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        this.quickVolDialog.hide();
        this.stopOrderHolder.quickPriceDialog.hideDialog();
        this.bracketOrderHolder.quickPriceUpperDialog.hideDialog();
        this.bracketOrderHolder.quickPriceLowerDialog.hideDialog();
        this.editSymbol.dismissDropDown();
    }

    /**
     * A touch on the background takes the focus off the fields (the symbol box then selects what
     * it holds, see $4) and hides the keyboard. The touch is not consumed.
     */
    public boolean clickRootView(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getActivity() != null ? getActivity().getCurrentFocus() : null;
            if (focused != null) {
                focused.clearFocus();
            }
            hideKeyboard();
        }
        return false;
    }

    public void changeSide() {
        hideKeyboard();
        this.itemDialogHelper.showItemDialog(getActivity(), "Select Side", this.keyValue.getSideArray(), (item, index) -> {
            // Index 0 of the side list is buy; any other index is sell.
            char side = index == 0 ? 'B' : 'S';
            this.controller.placeOrderModel.setSide(side);
            // The trailing stop's trigger condition follows the side.
            this.controller.initTrailingStop();
            this.stopOrderHolder.quickPriceDialog.setCurrentSide(side == 'B' ? 0 : 1);
            this.bracketOrderHolder.quickPriceUpperDialog.setCurrentSide(side == 'B' ? 0 : 1);
            this.bracketOrderHolder.quickPriceLowerDialog.setCurrentSide(side == 'B' ? 0 : 1);
            // showForm redraws the side label and swaps the submit button between the buy and sell
            // backgrounds.
            showForm();
        });
    }

    /**
     * Picking a condition type resets the price type to that type's default and the conditions to
     * their defaults.
     */
    public void changeCondition() {
        hideKeyboard();
        this.itemDialogHelper.showItemDialog(getActivity(), "Select Condition", this.keyValue.getConditionArray(), (item, index) -> {
            CondiSeosPlaceOrderModel model = this.controller.placeOrderModel;
            // The condition list must be in CondiSeosType's declaration order, because the picked
            // index selects the enum constant directly.
            CondiSeosType type = CondiSeosType.values()[index];
            // Picking the current type again keeps every value already entered.
            if (type == model.getType()) {
                return;
            }
            model.setType(type);
            model.setPriceType(this.keyValue.getDefaultPriceType(type));
            // The price and all trigger fields are cleared in both the model and the views, so no
            // value typed for the old type goes out with the new one.
            model.setPrice(null);
            this.textPrice.setText("");
            this.controller.initStopOrder();
            this.controller.initTrailingStop();
            this.controller.initBracketOrder();
            this.stopOrderHolder.editTriggerPrice.setText("");
            this.trailingStopHolder.editTriggerPrice.setText("");
            this.bracketOrderHolder.editUpperTriggerPrice.setText("");
            this.bracketOrderHolder.editLowerTriggerPrice.setText("");
            showForm();
        });
    }

    public void changePriceType() {
        hideKeyboard();
        this.itemDialogHelper.showItemDialog(getActivity(), "Select Price Type", this.keyValue.getPriceTypeArray(), (item, index) -> {
            // The item text itself becomes the price type, so the limit entry must equal
            // PRICE_TYPE_LIMIT for the price box to appear.
            this.controller.placeOrderModel.setPriceType(item);
            this.controller.placeOrderModel.setPrice(null);
            this.textPrice.setText("");
            showForm();
        });
    }

    /**
     * The price box takes typing; the other quick dialogs are closed first.
     */
    public void clickPrice() {
        this.quickVolDialog.hide();
        this.stopOrderHolder.quickPriceDialog.hideDialog();
        this.bracketOrderHolder.quickPriceUpperDialog.hideDialog();
        this.bracketOrderHolder.quickPriceLowerDialog.hideDialog();
        // The quick volume and price dialogs are closed above before the price field takes focus
        // and the keyboard is requested.
        this.textPrice.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this.textPrice, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The order stays valid until the picked day (today at the earliest).
     */
    public void clickValidTil() {
        hideKeyboard();
        // The picker opens on the stored date, or on today when parseDate returns null.
        Calendar selected = DateConverter.parseDate(this.controller.placeOrderModel.getValidTil());
        if (selected == null) {
            selected = Calendar.getInstance();
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance((view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // month is 0-based, as Calendar expects, and is passed straight through; the time of
            // day stays the current time.
            picked.set(year, month, day);
            this.controller.placeOrderModel.setValidTil(DateConverter.formatDate(picked));
            this.textValidTil.setText(this.controller.placeOrderModel.getValidTil());
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.setMinDate(Calendar.getInstance());
        dialog.show(getActivity().getSupportFragmentManager(), "Select Valid Til");
    }

    @Override
    public void openSymbolSelector() {
        hideKeyboard();
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(557842432);
        // The selector gets a copy of the orderable symbols, so the user can pick only what
        // containsSymbol accepts.
        intent.putExtra("SYMBOL_LIST_KEY", new ArrayList<>(this.controller.symbolList));
        // Started without a result; the pick is read on the next resume through
        // restoreSavedSymbol.
        getActivity().startActivity(intent);
    }

    /**
     * Reads the form into the model, checks it and, when it passes, asks for confirmation. A
     * refused field is named in a message; closing it brings the field into view ($3).
     */
    public void clickSubmit() {
        hideKeyboard();
        CondiSeosPlaceOrderModel model = this.controller.placeOrderModel;
        AccountInfo account = UserSession.getInstance().getDefaultAccountKey();
        model.setAccountNo(account.accountNo);
        // The symbol box text is not read; only an accepted currentSymbol goes into the model,
        // which may be null.
        model.setSymbol(this.currentSymbol);
        model.setVolume(this.editVolume.getText().toString().trim());
        // For non-limit price types the price is stored as null, so a stale limit price is never
        // sent.
        model.setPrice(CondiSeosKeyValue.PRICE_TYPE_LIMIT.equals(model.getPriceType()) ? this.textPrice.getText().toString().trim() : null);
        model.setPin(this.textPin.getText().toString().trim());
        // All three conditions' fields are copied whatever the type; validate and the confirmation
        // read only the selected one.
        model.getConditionStopOrder().setTriggerPrice(this.stopOrderHolder.editTriggerPrice.getText().toString().trim());
        model.getConditionTrailingStop().setTriggerPrice(this.trailingStopHolder.editTriggerPrice.getText().toString().trim());
        model.getConditionBracketOrder().setUpperPrice(this.bracketOrderHolder.editUpperTriggerPrice.getText().toString().trim());
        model.getConditionBracketOrder().setLowerPrice(this.bracketOrderHolder.editLowerTriggerPrice.getText().toString().trim());

        CondiSeosFailedResult failed = validate(model);
        if (failed != null) {
            DialogUtils.showOK(getActivity(), "Error!", failed.getMessage(), new CondiSeosPlaceOrderFragment$3(this, failed));
            return;
        }
        showConfirmation(model);
    }

    /**
     * Returns the first refused field with its message, or null when the order may be sent.
     */
    private CondiSeosFailedResult validate(CondiSeosPlaceOrderModel model) {
        // Checks run in form order and stop at the first failure, so the user fixes one field at a
        // time.
        if (model.getSymbol() == null || !this.controller.containsSymbol(model.getSymbol())) {
            return new CondiSeosFailedResult(this.editSymbol, "Please enter a valid symbol.");
        }
        // Text that parseInteger returns null for fails here, and so do zero and negative numbers;
        // "100" passes.
        Integer volume = NumberParser.parseInteger(model.getVolume());
        if (volume == null || volume <= 0) {
            return new CondiSeosFailedResult(this.editVolume, "Please enter a volume greater than 0.");
        }
        if (CondiSeosKeyValue.PRICE_TYPE_LIMIT.equals(model.getPriceType())) {
            Double price = NumberParser.parseDouble(model.getPrice());
            if (price == null || price <= 0) {
                return new CondiSeosFailedResult(this.textPrice, "Please enter a price greater than 0.");
            }
        }
        if (CondiSeosType.STOP_ORDER == model.getType()) {
            CondiSeosPlaceOrderModel.ConditionStopOrder stop = model.getConditionStopOrder();
            // A stop order needs a picked trigger condition. A trailing stop takes its condition
            // from the side, so only its price is checked.
            if (stop.getTriggerCondition() == null) {
                return new CondiSeosFailedResult(this.stopOrderHolder.textTriggerCondition, "Please select a trigger condition.");
            }
            Double trigger = NumberParser.parseDouble(stop.getTriggerPrice());
            if (trigger == null || trigger <= 0) {
                return new CondiSeosFailedResult(this.stopOrderHolder.editTriggerPrice, "Please enter a trigger price greater than 0.");
            }
        } else if (CondiSeosType.TRAILING_STOP == model.getType()) {
            Double trigger = NumberParser.parseDouble(model.getConditionTrailingStop().getTriggerPrice());
            if (trigger == null || trigger <= 0) {
                return new CondiSeosFailedResult(this.trailingStopHolder.editTriggerPrice, "Please enter a trigger price greater than 0.");
            }
        } else if (CondiSeosType.BRACKET_ORDER == model.getType()) {
            CondiSeosPlaceOrderModel.ConditionBracketOrder bracket = model.getConditionBracketOrder();
            Double upper = NumberParser.parseDouble(bracket.getUpperPrice());
            Double lower = NumberParser.parseDouble(bracket.getLowerPrice());
            if (upper == null || upper <= 0) {
                return new CondiSeosFailedResult(this.bracketOrderHolder.editUpperTriggerPrice, "Please enter an upper price greater than 0.");
            }
            if (lower == null || lower <= 0) {
                return new CondiSeosFailedResult(this.bracketOrderHolder.editLowerTriggerPrice, "Please enter a lower price greater than 0.");
            }
            // Example: upper 12.5 and lower 11 with last price 12 pass. With last price 0 (no
            // trade yet) only lower < upper is required. Lower 12 with last price 12 fails the
            // last-price check.
            if (lower >= upper) {
                return new CondiSeosFailedResult(this.bracketOrderHolder.editLowerTriggerPrice, "The lower price must be less than the upper price.");
            }
            // With a known last price the bracket must enclose it.
            if (bracket.getLastPrice() > 0 && upper <= bracket.getLastPrice()) {
                return new CondiSeosFailedResult(this.bracketOrderHolder.editUpperTriggerPrice, "The upper price must be higher than the last price.");
            }
            if (bracket.getLastPrice() > 0 && lower >= bracket.getLastPrice()) {
                return new CondiSeosFailedResult(this.bracketOrderHolder.editLowerTriggerPrice, "The lower price must be lower than the last price.");
            }
        }
        // Valid til has no default, and clearForm resets it to null, so every order needs a date
        // pick.
        if (model.getValidTil() == null) {
            return new CondiSeosFailedResult(this.textValidTil, "Please select the Valid Til date.");
        }
        // The PIN was trimmed in clickSubmit, so a PIN of only spaces counts as empty.
        if (model.getPin() == null || model.getPin().isEmpty()) {
            return new CondiSeosFailedResult(this.textPin, "Please enter your PIN.");
        }
        return null;
    }

    private void showConfirmation(CondiSeosPlaceOrderModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View confirmationView = getActivity().getLayoutInflater().inflate(R.layout.dialog_condi_seos_place_order_confirmation, null);
        TextView title = new TextView(getActivity());
        title.setText(R.string.title_conditional_order_confirmation);
        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_alert_title));
        title.setTextSize(20.5f);
        title.setPadding(40, 40, 40, 40);
        title.setGravity(Gravity.CENTER);
        builder.setCustomTitle(title);
        // Not cancelable, so the dialog closes only through its confirm or cancel button.
        builder.setCancelable(false);
        ConfirmationHolderSeos holder = new ConfirmationHolderSeos();
        ButterKnife.bind(holder, confirmationView);
        holder.textViewAccountValue.setText(model.getAccountNo());
        holder.textViewBuySellLabel.setText(model.getDisplaySide());
        // With the NVDR setting on, "-R" is appended to the symbol, e.g. ABC is shown as ABC-R.
        holder.textViewBuyValue.setText(UserSession.getInstance().settingManager.nvdr ? model.getSymbol() + "-R" : model.getSymbol());
        holder.textViewVolumeValue.setText(model.getVolume());
        // Non-limit orders show the price type name where the price would be.
        holder.textViewPriceValue.setText(CondiSeosKeyValue.PRICE_TYPE_LIMIT.equals(model.getPriceType()) ? model.getPrice() : model.getPriceType());
        holder.textViewTotalValue.setText(model.getTotalPrice());
        holder.textViewCondTypeValue.setText(model.getType().toString());
        holder.textViewValidValue.setText(model.getValidTil());
        // Bracket orders swap the trigger condition and price rows for the upper and lower price
        // rows.
        boolean bracket = CondiSeosType.BRACKET_ORDER == model.getType();
        holder.layoutTriggerCond.setVisibility(bracket ? View.GONE : View.VISIBLE);
        holder.layoutTriggerPrice.setVisibility(bracket ? View.GONE : View.VISIBLE);
        holder.layoutUpperPrice.setVisibility(bracket ? View.VISIBLE : View.GONE);
        holder.layoutLowerPrice.setVisibility(bracket ? View.VISIBLE : View.GONE);
        if (CondiSeosType.STOP_ORDER == model.getType()) {
            holder.textViewTriggerCondValue.setText(model.getConditionStopOrder().getTriggerCondition());
            holder.textViewTriggerPriceValue.setText(model.getConditionStopOrder().getDisplayTriggerPrice());
        } else if (CondiSeosType.TRAILING_STOP == model.getType()) {
            holder.textViewTriggerCondValue.setText(model.getConditionTrailingStop().getTriggerCondition());
            holder.textViewTriggerPriceValue.setText(model.getConditionTrailingStop().getDisplayTriggerPrice());
        } else {
            holder.textViewUpperPriceValue.setText(model.getConditionBracketOrder().getDisplayUpperPrice());
            holder.textViewLowerPriceValue.setText(model.getConditionBracketOrder().getDisplayLowerPrice());
        }
        // The confirm handler receives the model object itself, not a copy made here.
        builder.setPositiveButton(getResources().getString(R.string.alert_confirm), new CondiSeosPlaceOrderFragment$7(this, model));
        builder.setNegativeButton("Cancel", new CondiSeosPlaceOrderFragment$8(this));
        builder.setView(confirmationView);
        builder.show();
    }

    /**
     * Shows the model: side, condition type with its preview and condition views, price type with
     * its price box, valid til.
     */
    private void showForm() {
        CondiSeosPlaceOrderModel model = this.controller.placeOrderModel;
        boolean buy = model.getSide() == 'B';
        // SIDE[0] is the buy label and SIDE[1] the sell label.
        this.textSide.setText(buy ? CondiSeosKeyValue.SIDE[0] : CondiSeosKeyValue.SIDE[1]);
        this.submitButton.setBackgroundResource(buy ? R.drawable.bs_buy_button : R.drawable.bs_sell_button);
        CondiSeosType type = model.getType();
        this.textCondition.setText(type.toString());
        this.imageConditionStopOrderPreview.setVisibility(type == CondiSeosType.STOP_ORDER ? View.VISIBLE : View.GONE);
        this.imageConditionTrailingStopPreview.setVisibility(type == CondiSeosType.TRAILING_STOP ? View.VISIBLE : View.GONE);
        this.imageConditionBracketPreview.setVisibility(type == CondiSeosType.BRACKET_ORDER ? View.VISIBLE : View.GONE);
        this.stopOrderHolder.view.setVisibility(type == CondiSeosType.STOP_ORDER ? View.VISIBLE : View.GONE);
        this.trailingStopHolder.view.setVisibility(type == CondiSeosType.TRAILING_STOP ? View.VISIBLE : View.GONE);
        this.bracketOrderHolder.view.setVisibility(type == CondiSeosType.BRACKET_ORDER ? View.VISIBLE : View.GONE);

        CondiSeosPlaceOrderModel.ConditionStopOrder stop = model.getConditionStopOrder();
        // A stop order with no trigger condition picked shows an empty field, which validate then
        // refuses.
        this.stopOrderHolder.textTriggerCondition.setText(stop.getTriggerCondition() != null ? stop.getTriggerCondition() : "");
        this.stopOrderHolder.textTriggerPriceType.setText(stop.getTriggerPriceType());
        CondiSeosPlaceOrderModel.ConditionTrailingStop trailing = model.getConditionTrailingStop();
        this.trailingStopHolder.textTriggerCondition.setText(trailing.getTriggerCondition());
        this.trailingStopHolder.textTriggerPriceType.setText(trailing.getTriggerPriceType());

        this.textPriceType.setText(model.getPriceType());
        // Limit shows the editable price box; any other type hides it and shows the type name in
        // mpMTL instead.
        boolean limit = CondiSeosKeyValue.PRICE_TYPE_LIMIT.equals(model.getPriceType());
        this.normalPrice.setVisibility(limit ? View.VISIBLE : View.GONE);
        this.mpMTL.setVisibility(limit ? View.GONE : View.VISIBLE);
        this.mpMTL.setText(model.getPriceType());
        this.textValidTil.setText(model.getValidTil() != null ? model.getValidTil() : "");
    }

    /**
     * After an order is placed the form keeps symbol, side and type and clears the amounts.
     */
    private void clearForm() {
        CondiSeosPlaceOrderModel model = this.controller.placeOrderModel;
        // Volume, price and valid til are reset, while symbol, side, type and currentSymbol stay,
        // so the quote keeps streaming.
        model.setVolume(null);
        model.setPrice(null);
        model.setValidTil(null);
        model.setPriceType(this.keyValue.getDefaultPriceType(model.getType()));
        this.controller.initStopOrder();
        this.controller.initTrailingStop();
        this.controller.initBracketOrder();
        this.editVolume.setText("");
        this.textPrice.setText("");
        this.stopOrderHolder.editTriggerPrice.setText("");
        this.trailingStopHolder.editTriggerPrice.setText("");
        this.bracketOrderHolder.editUpperTriggerPrice.setText("");
        this.bracketOrderHolder.editLowerTriggerPrice.setText("");
        // The typed PIN is replaced by the saved one, or emptied.
        refreshPin(true);
        showForm();
    }

    /**
     * The order was accepted: the form is cleared, the message shown and the status tab opened.
     */
    @Override
    public final void onSuccess(String message) {
        // The progress dialog is closed before the activity check, so it never stays open when the
        // fragment is detached.
        hideProgress();
        if (getActivity() == null) {
            return;
        }
        clearForm();
        DialogUtils.showOK(getActivity(), getString(R.string.alert), message, null);
        // Posted on the global EventBus rather than through the streaming client.
        EventBus.getDefault().post(new GotoCondiOrderStatusAction());
    }

    /**
     * The order (or the symbol) was refused; the message is posted for display.
     */
    @Override
    public final void onError(String message) {
        hideProgress();
        if (getActivity() == null) {
            return;
        }
        // The PIN is reset after every failure, so a typed PIN has to be entered again.
        refreshPin(true);
        // The message is not shown here; it is posted as an ErrorEvent through the client session.
        this.eventBus.getSession().post(new ErrorEvent(message));
    }

    @Override
    public final void onNetworkFailure() {
        // Network and server failures show the same message through onError.
        onError(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onServerFailure() {
        onError(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onInvalidFormat(String message) {
        onError(message);
    }

    /**
     * The symbol's price step from PriceLoader sets the trigger price dialogs' spread.
     */
    @Override
    public final void onPrice(String symbol, double price) {
        // Skipped before onCreateView has built the holders, and for a NaN step.
        if (this.stopOrderHolder == null || Double.isNaN(price)) {
            return;
        }
        // Only the quick price dialogs get the step; the trailing stop field has no dialog to take
        // it.
        this.stopOrderHolder.quickPriceDialog.setFixedSpread(price);
        this.bracketOrderHolder.quickPriceUpperDialog.setFixedSpread(price);
        this.bracketOrderHolder.quickPriceLowerDialog.setFixedSpread(price);
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void showProgress() {
        // Any earlier dialog is dismissed first, so repeated calls leave a single dialog.
        hideProgress();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.place_order);
            builder.setMessage(R.string.processing);
            this.processingDialog = builder.create();
            // The message view exists only once the dialog is shown, so its gravity is set right
            // after show().
            this.processingDialog.show();
            ((TextView) this.processingDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            // Neither a touch outside nor the back key closes it; only hideProgress does.
            this.processingDialog.setCanceledOnTouchOutside(false);
            this.processingDialog.setCancelable(false);
        } catch (Exception e) {
        }
    }

    @Override
    public final void hideProgress() {
        try {
            if (this.processingDialog != null && this.processingDialog.isShowing()) {
                this.processingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final String getName() {
        // Also the topic name under which the quote subscription is made and cleared.
        return "condiseos.place.order";
    }

    @Override
    public final String getEventName() {
        return "COND_ORDER_STD-PLACE_ORDER";
    }

    /**
     * Stop order condition: a trigger condition picked from the list, a trigger price in baht.
     */
    public final class ConditionStopOrderViewHolder {
        /**
         * Root of the stop order block, shown or hidden by showForm.
         */
        View view;
        TextView textTriggerCondition;
        CustomEditText editTriggerPrice;
        TextView textTriggerPriceType;
        QuickPriceDialogTop quickPriceDialog;

        /**
         * Writes the picked text to the model and to the field directly, without a full showForm
         * redraw.
         */
        void clickTriggerCondition() {
            hideKeyboard();
            itemDialogHelper.showItemDialog(getActivity(), "Select Trigger Cond.", keyValue.getTriggerCondStopOrderArray(), (item, index) -> {
                controller.placeOrderModel.getConditionStopOrder().setTriggerCondition(item);
                this.textTriggerCondition.setText(item);
            });
        }
    }

    /**
     * Trailing stop condition: the trigger condition follows the side; the trigger price is in
     * percent or baht.
     */
    public final class ConditionTrailingStopViewHolder {
        /**
         * Root of the trailing stop block, shown or hidden by showForm.
         */
        View view;
        TextView textTriggerCondition;
        EditText editTriggerPrice;
        TextView textTriggerPriceType;

        /**
         * The chosen unit text goes straight into the model, so that text is what the order
         * carries.
         */
        void clickTriggerPriceType() {
            hideKeyboard();
            itemDialogHelper.showItemDialog(getActivity(), "Select Trigger Price Unit", keyValue.getTrailingStopTriggerPriceUnitArray(), (item, index) -> {
                controller.placeOrderModel.getConditionTrailingStop().setTriggerPriceType(item);
                this.textTriggerPriceType.setText(item);
            });
        }
    }

    /**
     * Bracket order condition: an upper and a lower price around the last price.
     */
    public final class ConditionBracketOrderViewHolder {
        /**
         * Root of the bracket block, shown or hidden by showForm.
         */
        View view;
        CustomEditText editUpperTriggerPrice;
        CustomEditText editLowerTriggerPrice;
        QuickPriceDialogTop quickPriceUpperDialog;
        QuickPriceDialogTop quickPriceLowerDialog;
    }
}
