/*
 * Drives an order entry screen for derivative series with a long side (side 0) and a short side
 * (side 1) that the user swipes between inside one layout. onCreateView builds the main and stop
 * symbol lists from the session catalog, binds the views and wires the listeners. resumeFragment
 * then subscribes to the client, restores the form and loads any pending symbol; leaveFragment
 * unsubscribes and saves the form into UserSession.old_order for the next resume. Entering a
 * series runs loadSymbol, which subscribes quote topics and asks for static data, and incoming
 * Packet and CompositeMessage events are then routed by symbol to fill the depth rows, the
 * snapshots and, when enabled, the price field. The submit button checks the fields in a fixed
 * order, optionally confirms in a dialog, and hands a PlaceOrderDerivRequest to OrderPlacer; side,
 * openCloseMode, currentSymbol, stopSymbol and priceAutoFilled carry state between these paths.
 */
package com.brabetix.streaming.buysell;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.buysell.adapter.PickerAdapter;
import com.brabetix.streaming.buysell.dialog.QuickPriceDialog;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.buysell.dialog.TimePickerDialog;
import com.brabetix.streaming.buysell.model.DvFormHolder;
import com.brabetix.streaming.buysell.model.PickerItem;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.enumerator.OrderEnumLookup;
import com.brabetix.streaming.enumerator.PriceType;
import com.brabetix.streaming.enumerator.ValidityType;
import com.brabetix.streaming.event.ChangeSideBuySellEvent;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.event.TextEvent;
import com.brabetix.streaming.mymenu.dialog.SavePINDialogFragment;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.request.OrderPlacer;
import com.brabetix.streaming.request.value.PlaceOrderDerivRequest;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.util.ErrorReporter;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.BounceScrollView;
import com.brabetix.streaming.view.BuySellFrameLayout;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView1;
import com.brabetix.streaming.view.text.CustomEditText;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as the Topic named by getName, as an Observer registered in resumeFragment, as the PIN
 * dialog listener through onPinSaved and onCancel, and as the OrderCallback passed to OrderPlacer
 * in placeOrder.
 */
public class BuySellDerivFragment extends StreamingSubTabFragment implements Topic, Observer, SavePINDialogFragment.PinSaveListener, OrderPlacer.OrderCallback
{
  /**
   * Cached from the UserSession singleton in onCreateView; it holds the login message, the
   * settings, the carried-over form in old_order and the last chosen symbol that resumeFragment
   * reads.
   */
  UserSession streamingState;
  AfterLoginMessage loginInfo;
  SymbolCatalog symbolCatalog;
  SettingManager accountSettings;
  /**
   * 0 is the long side and 1 the short side; set by selectBuySide, selectSellSide and
   * resumeFragment, and mapped in placeOrder, where 0 sends "B" and any other value sends "S".
   */
  public int side;
  /**
   * Inflated view kept so that selectPositionMode can look up the three position buttons from
   * listeners and event handlers.
   */
  View rootView;
  /** mode "O" เปิดสถานะ, "C" ปิดสถานะ, "A" อัตโนมัติ */
  String openCloseMode;
  /**
   * Series the order is for; set by onSymbolEntered and loadSymbol, and compared with packet.text
   * and message.name to route market data to the main panes.
   */
  String currentSymbol;
  /**
   * Series of the stop condition; set only by loadStopSymbol after the allSymbols check, so a
   * typed but rejected stop symbol never reaches it.
   */
  String stopSymbol;
  /**
   * Depth and price state of the main series; replaced with a fresh binder on each loadSymbol, and
   * by the stop binder in onSideChanged(0) when both series are the same.
   */
  InstrumentQuoteBinder instrumentState;
  /**
   * Stop series counterpart of instrumentState, fed by packets whose text equals stopSymbol.
   */
  InstrumentQuoteBinder stopInstrumentState;
  /**
   * Snapshot state for the main series built from CompositeMessage; recreated when the message
   * name no longer matches its symbol.
   */
  QuoteViewBinder snapshotState;
  QuoteViewBinder stopSnapshot;
  /**
   * Set from the spinners only after the submit checks pass; placeOrder reads these two fields,
   * not the spinners, so it relies on that step running first.
   */
  PriceType orderType;
  ValidityType validityType;

  @BindView(R.id.buysell_deriv_scroll)
  LinearLayout scroll;
  @BindView(R.id.buy_sell_deriv_scroll)
  ScrollView scrollView;
  @BindView(R.id.bs_dv_buy_series)
  ClearableAutoCompleteTextView1 symbolInput;
  @BindView(R.id.fm_buy_form)
  LinearLayout innerScroll;
  @BindView(R.id.stock_price)
  AutofitTextView priceTxt;
  @BindView(R.id.chg)
  AutofitTextView chgTxt;
  @BindView(R.id.p_chg)
  AutofitTextView pChgTxt;
  @BindView(R.id.volume)
  CustomEditText volume;
  @BindView(R.id.bs_deriv_price)
  CustomEditText price;
  @BindView(R.id.iceberg)
  CustomEditText iceberg;
  /**
   * Five depth rows, index 0 to 4, filled together by bindDepth; bidPxs[0] is also handed to the
   * main quick price dialog.
   */
  @BindViews({R.id.b_p_1, R.id.b_p_2, R.id.b_p_3, R.id.b_p_4, R.id.b_p_5})
  AutofitTextView[] bidPxs;
  @BindViews({R.id.b_v_1, R.id.b_v_2, R.id.b_v_3, R.id.b_v_4, R.id.b_v_5})
  AutofitTextView[] bidQtys;
  @BindViews({R.id.o_p_1, R.id.o_p_2, R.id.o_p_3, R.id.o_p_4, R.id.o_p_5})
  AutofitTextView[] offerPxs;
  @BindViews({R.id.o_v_1, R.id.o_v_2, R.id.o_v_3, R.id.o_v_4, R.id.o_v_5})
  AutofitTextView[] offerQtys;
  @BindView(R.id.symbol)
  AutofitTextView symbolTxt;
  @BindView(R.id.txt_btn_open)
  AutofitTextView openPosBtn;
  @BindView(R.id.txt_btn_close)
  AutofitTextView closePosBtn;
  @BindView(R.id.txt_btn_auto)
  AutofitTextView autoPosBtn;
  @BindView(R.id.in_port_vol)
  AutofitTextView inPortTxt;
  @BindView(R.id.in_port_btn)
  LinearLayout inPortBtn;
  @BindView(R.id.snap_series_symbol)
  AutofitTextView snapSymbol;
  @BindView(R.id.snap_series_last)
  AutofitTextView snapLast;
  @BindView(R.id.snap_series_chg)
  AutofitTextView snapChg;
  @BindView(R.id.snap_stop_symbol)
  AutofitTextView snapStopSymbol;
  @BindView(R.id.snap_stop_last)
  AutofitTextView snapStopLast;
  @BindView(R.id.snap_stop_chg)
  AutofitTextView snapStopChg;
  @BindView(R.id.bs_dv_save_pin_check_box)
  CheckBox savePinCheckBox;

  /**
   * Depth pane of the main series; it and snapshotPane take turns on screen depending on the stop
   * order box.
   */
  @BindView(R.id.bid_offer_pane)
  LinearLayout bidOfferPane;
  @BindView(R.id.snapshot_pane)
  LinearLayout snapshotPane;
  @BindView(R.id.bs_search_series)
  ImageView searchBtn;
  @BindView(R.id.buyBtn)
  Button submitBtn;
  @BindView(R.id.bs_dv_buy_cond_section)
  LinearLayout condSection;
  @BindView(R.id.bs_dv_buy_btn_cond)
  Button conditionBtn;
  @BindView(R.id.bs_stop_order_check_section)
  LinearLayout stopOrderCheckSection;
  @BindView(R.id.bs_dv_stop_order)
  CheckBox hasStopOrder;
  @BindView(R.id.valid_val_label)
  AutofitTextView validDateTimeSessionLabel;
  @BindView(R.id.valid_til_date_frame)
  FrameLayout validTilDateFrame;
  @BindView(R.id.valid_til_time_frame)
  FrameLayout validTilTimeFrame;
  @BindView(R.id.valid_til_date)
  EditText validTilDate;
  @BindView(R.id.valid_til_time)
  EditText validTilTime;
  @BindView(R.id.valid_til_session)
  Spinner validTilSession;
  @BindView(R.id.bs_dv_buy_datetime_section)
  LinearLayout validityDateTimeSession;
  /**
   * The order type, validity, stop condition and session spinners all treat their last entry as a
   * Cancel that puts back the previous choice.
   */
  @BindView(R.id.order_type_deriv)
  Spinner orderTypeDeriv;
  @BindView(R.id.validity_type_deriv)
  Spinner validityTypeDeriv;
  @BindView(R.id.bs_dv_buy_stop_ins)
  LinearLayout stopOrderLayout1;
  @BindView(R.id.bs_dv_buy_stop_price)
  LinearLayout stopOrderLayout2;
  @BindView(R.id.bs_dv_buy_datetime_stop_section)
  LinearLayout dateTimeStopSection;
  @BindView(R.id.bs_dv_stop_ins)
  ClearableAutoCompleteTextView1 stopOrderSymbol;
  @BindView(R.id.bs_dv_buy_stop_price_input)
  CustomEditText stopPrice;
  @BindView(R.id.bs_dv_stop_ins_lookup)
  ImageView stopOrderSearch;
  @BindView(R.id.stop_order_cond)
  Spinner stopOrderCond;
  @BindView(R.id.pin)
  CustomEditText pin;
  @BindView(R.id.blank_area)
  LinearLayout blankArea;
  @BindView(R.id.clear)
  Button clear;
  /**
   * Frame that reports the swipe between the long page and the short page to this fragment.
   */
  @BindView(R.id.outer_outer_layout)
  BuySellFrameLayout outerOuter;
  /**
   * Quick pickers attached to the price, stop price and volume fields; tapping a field opens its
   * picker.
   */
  @BindView(R.id.quick_price_dialog)
  QuickPriceDialog quickPriceDialog;
  @BindView(R.id.quick_stop_price_dialog)
  QuickPriceDialog quickStopPriceDialog;
  @BindView(R.id.quick_vol_dialog)
  QuickVolumeDialog quickVolDialog;

  /**
   * Starts with no upper limit; onEventMainThread(Packet) replaces it with a picker capped at the
   * session date, and the focus and click listeners show whichever instance is current.
   */
  DatePickerDialog datePickerDialog;
  /**
   * Picker that reports hours, minutes and seconds; its result is written as HH:mm:ss.
   */
  TimePickerDialog timePickerDialog;
  /**
   * Last real selection of validTilSession, used to undo a pick of the trailing Cancel entry.
   */
  int sessionIndex;
  /** index at spinner of {@link #orderTypeDeriv} */
  int orderTypeIndex,
  /** index at spinner of {@link #validityTypeDeriv} */
      validityTypeIndex,
      /** index at spinner of {@link #stopOrderCond} */
      stopConditionIndex;

  /** is condition section is expanded */
  boolean conditionExpanded;
  /** set when the long side is created; the next "O" selection may use the short colours once */
  private boolean pendingSideReset;
  /** is price filled automatically from market data or an incoming order */
  boolean priceAutoFilled;
  /**
   * Number of decimals for the main series, taken from packet.extraA and used both to parse the
   * price in placeOrder and to format auto-filled prices.
   */
  private byte priceDigit;
  /**
   * Labels from field 11 and codes from field 10 of the static data response, each with a Cancel
   * entry appended; both arrays must keep equal length or buildOptions returns no items.
   */
  private String[] sessionLabels;
  private String[] sessionValues;

  /**
   * Shared by requestStaticData and requestPortfolio; their callbacks read this field when they
   * run, so they see the tag of whichever request was started last.
   */
  WebRequest currentRequest;
  /**
   * Flagged and unflagged catalog symbols; the set a main series must belong to in the submit
   * check, loadSymbol and the event handlers.
   */
  ArrayList<String> symbolList = new ArrayList<String>();
  /**
   * Sent to SymbolSelectorActivity under BLACKLIST_KEY by both selector launches.
   */
  ArrayList<String> blacklist = new ArrayList<>();
  /**
   * symbolList plus the group names of bucketSeven; the wider set that loadStopSymbol checks a
   * stop symbol against.
   */
  ArrayList<String> allSymbols = new ArrayList<String>();

  /**
   * Tags of HTTP requests in flight; a tag is added before sendAsync and removed in the callback.
   */
  private Set<String> pendingRequestIds = new HashSet<String>();

  /**
   * Two-digit day, two-digit month and four-digit year with slashes; used both to write the picked
   * date and to parse the session name that caps the picker, so both uses depend on this one
   * pattern.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
  SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  /**
   * Formats Limit prices in the confirmation text with two to three decimals: 1234.5 becomes
   * "1,234.50" and 1234.5678 becomes "1,234.568".
   */
  DecimalFormat priceFormat = new DecimalFormat("#,##0.00#");
  /**
   * Whole numbers with grouping for the confirmation text: 12000 becomes "12,000".
   */
  DecimalFormat volumeFormat = new DecimalFormat("#,##0");
  /**
   * ApiClient.instance, through whose session the class posts events, subscribes topics and sends
   * HTTP requests.
   */
  ClientApi requestManager;

  /**
   * Creates the fragment and stores it in currentInstance. selectBuySide runs here before any view
   * or setting exists, which is why that method checks quickPriceDialog and accountSettings for
   * null before using them.
   */
  public static BuySellDerivFragment newInstance(int position)
  {
    currentInstance = new BuySellDerivFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", position);
    args.putInt("subtabIndex", 0);
    currentInstance.setArguments(args);

    currentInstance.selectBuySide();
    return currentInstance;
  }

  /**
   * Last fragment created by newInstance.
   */
  static BuySellDerivFragment currentInstance;
  /**
   * Raised by openSymbolSelector and cleared near the end of resumeFragment's symbol branch; while
   * set, resumeFragment restores the saved form even when the chosen series differs from the saved
   * one.
   */
  public boolean openSymbolSelectorRequested = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The session objects are read again on each view creation, so the form uses the login and
    // settings current at that moment.
    streamingState = UserSession.getInstance();
    loginInfo = streamingState.afterLoginMessage;
    symbolCatalog = streamingState.underlyingCatalog;
    accountSettings = streamingState.settingManager;
    // A new view starts with no auto-filled price and with the condition section collapsed.
    priceAutoFilled = false;
    conditionExpanded = false;
    requestManager = ApiClient.instance;

    // The lists are fields and outlive the view, so this guard fills them only while symbolList is
    // still empty.
    if (symbolList.size() == 0)
    {
      for (int i = 0; i < symbolCatalog.bucketSeven.size(); i++)
      {
        // Group names are added once each; the symbols in the two loops below are appended to both
        // lists without a duplicate check.
        if (!allSymbols.contains(symbolCatalog.bucketSeven.get(i).group))
          allSymbols.add(symbolCatalog.bucketSeven.get(i).group);
      }
      for (int i = 0; i < symbolCatalog.flaggedSymbols.size(); i++)
      {
        symbolList.add(symbolCatalog.flaggedSymbols.get(i).symbol);
        allSymbols.add(symbolCatalog.flaggedSymbols.get(i).symbol);
      }
      for (int i = 0; i < symbolCatalog.unflaggedSymbols.size(); i++)
      {
        symbolList.add(symbolCatalog.unflaggedSymbols.get(i).symbol);
        allSymbols.add(symbolCatalog.unflaggedSymbols.get(i).symbol);
      }
    }
    // Sorted before the adapters below copy them, so suggestions and the selector list start in
    // string order.
    Collections.sort(symbolList);
    Collections.sort(allSymbols);

    rootView = inflater.inflate(R.layout.fm_bs_buysell_deriv, container, false);
    ButterKnife.bind(this, rootView);
    getArguments();

    volume.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        quickVolDialog.show();
      }
    });

    // Touching the form outside a field first commits a pending symbol entry, then on finger lift
    // drops focus from every text input and hides the keyboard. Returning true consumes every
    // touch on innerScroll.
    innerScroll.setOnTouchListener(new View.OnTouchListener()
    {

      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        new StringBuilder().append("Motion: ").append(event.getAction());
        if (symbolInput.hasFocus())
        {
          // Unknown non-empty text posts an error, known text loads the series, and empty text
          // does neither; in all three cases the input loses focus just after.
          if (!("".equals(symbolInput.getText().toString()) || symbolList.contains(symbolInput.getText().toString())))
          {
            requestManager.getSession().post(new ErrorEvent(getResources().getString(R.string.bs_validate_symbol_not_found)));
          }
          else if (!"".equals(symbolInput.getText().toString()))
          {
            onSymbolEntered(symbolInput);
          }

          symbolInput.clearFocus();
        }
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
          symbolInput.clearFocus();
          volume.clearFocus();
          price.clearFocus();
          iceberg.clearFocus();
          stopOrderSymbol.clearFocus();
          stopPrice.clearFocus();
          pin.clearFocus();
          hideKeyboard(v);
        }
        return true;
      }
    });

    // side is 0 here unless something changed it after newInstance, which calls selectBuySide.
    if (side == 0)
    {
      AccountInfo account = streamingState.getDefaultAccountKey();
      scrollView.setBackgroundResource(R.drawable.bs_buy_bg);
      // Makes the next "O" selection use the short colours once when the default account is a
      // derivative market account, matching the short button set just below.
      pendingSideReset = true;
      selectPositionMode(rootView, "O");
      if (account.isDerivativeMarket())
      {
        submitBtn.setBackgroundResource(R.drawable.bs_sell_button);
        submitBtn.setText(getString(R.string.buysell_deriv_short));
      }
      else
      {
        submitBtn.setBackgroundResource(R.drawable.bs_buy_button);
        submitBtn.setText(getString(R.string.buysell_deriv_long));
      }
    }
    else
    {
      scrollView.setBackgroundResource(R.drawable.bs_sell_bg);
      selectPositionMode(rootView, "O");
      submitBtn.setBackgroundResource(R.drawable.bs_sell_button);
      submitBtn.setText(getString(R.string.buysell_deriv_short));
    }

    // The user's derivative permission decides the position buttons: under isDerivativeBuy, Auto
    // shows if enabled and the default mode is applied; under isDerivativeSell, Auto is hidden and
    // a default "A" becomes "O"; under isDerivativeAllowed, marketDataReady decides through
    // setAutoPositionMode.
    if (streamingState.isDerivativeBuy())
    {
      autoPosBtn.setVisibility(accountSettings.enableAutoPosition ? View.VISIBLE : View.GONE);
      selectPositionMode(rootView, accountSettings.defaultAutoPosition);
    }
    else if (streamingState.isDerivativeSell())
    {
      autoPosBtn.setVisibility(View.GONE);
      boolean auto = "A".equals(accountSettings.defaultAutoPosition);
      selectPositionMode(rootView, auto ? "O" : accountSettings.defaultAutoPosition);
    }
    else if (streamingState.isDerivativeAllowed())
    {
      setAutoPositionMode(streamingState.marketDataReady, "O");
    }

    conditionBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        toggleConditionSection();
      }
    });

    // The adapter receives a new list rather than symbolList itself, so entries added through the
    // adapter leave the list used for validation unchanged.
    ArrayList<String> tempList = new ArrayList<String>();
    tempList.addAll(symbolList);
    symbolInput.setAdapter(R.layout.autocomplete_item, tempList);
    // Suggestions appear after the first typed character.
    symbolInput.setThreshold(1);

    symbolInput.setOnKeyListener(new View.OnKeyListener()
    {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Only the key code is checked, so both the press and the release of Enter reach this
        // branch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
          // Text is trimmed and upper-cased, so "abc " becomes "ABC" before it is matched.
          String text = symbolInput.getText().toString().trim().toUpperCase();
          if (text.isEmpty())
          {
            symbolInput.dismissDropDown();
            clearFocusExcept(symbolInput);
            return true;
          }
          symbolInput.setText(text);
          // When the text is not an exact series but suggestions exist, the first suggestion
          // replaces it and is recorded as recent in both inputs; with no suggestion the raw text
          // goes on, and loadSymbol rejects it if it is unknown.
          if (!symbolList.contains(text) && symbolInput.getAdapter().getCount() > 0)
          {
            clearFocusExcept(symbolInput);
            String selected = symbolInput.getAdapter().getItem(0);
            symbolInput.setText(selected);
            RecentSymbols.getInstance().addRecent(selected);
            symbolInput.getAdapter().add(selected);
            stopOrderSymbol.getAdapter().add(selected);
          }
          onSymbolEntered(symbolInput);
          return true;
        }
        return false;
      }
    });

    symbolInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The pick is recorded as last symbol and as a recent suggestion in both inputs; the
        // bid/offer pane is shown only while the condition section is collapsed.
        String selected = (String) parent.getItemAtPosition(position);
        RecentSymbols.getInstance().setLastSymbol(selected, false);
        symbolInput.getAdapter().addRecent(selected);
        stopOrderSymbol.getAdapter().addRecent(selected);
        if (condSection.getVisibility() == View.GONE) bidOfferPane.setVisibility(View.VISIBLE);

        onSymbolEntered(symbolInput);
      }
    });

    // Each quick dialog is attached to its field so tapping the field opens it; the stop price
    // dialog further down uses mode 3 where these use mode 1.
    quickVolDialog.setupQuickVolumeDialog(volume, getActivity(), "bs_outer_deriv");
    quickVolDialog.setMode(1);
    volume.setAttached(quickVolDialog);

    quickPriceDialog.setupQuickPriceDialog(price, getActivity(), "bs_outer_deriv");
    quickPriceDialog.setMode(1);
    // After a quick price is chosen, focus moves on to the PIN field.
    quickPriceDialog.setNextFocusView(pin);
    quickPriceDialog.setParentScroll(scrollView);
    price.setAttached(quickPriceDialog);

    // The iceberg field opens and closes the soft keyboard itself as it gains and loses focus.
    iceberg.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (hasFocus)
        {
          showKeyboard(view);
        }
        else
        {
          hideKeyboard(view);
        }
      }
    });

    pin.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {

      @Override
      public void onFocusChange(View v, boolean hasFocus)
      {
        // With a saved PIN the field is disabled by resumeFragment, so these handlers skip it;
        // otherwise losing focus also clears focus from the other inputs.
        if (!accountSettings.savePin)
        {
          if (hasFocus)
          {
            showKeyboard(pin);
          }
          else
            clearFocusExcept(pin);
        }
      }
    });

    pin.setOnKeyListener(new View.OnKeyListener()
    {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Enter on the PIN only drops focus; an order goes out only through the submit button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
          pin.clearFocus();
          return true;
        }
        return false;
      }
    });

    // Positions of this spinner are used elsewhere: the prefill code selects position 0 with a
    // price, 1 for ATO or ATC and 2 for MP.
    PickerAdapter typePriceAdapter = new PickerAdapter(getActivity(), buildOptions(OrderEnumLookup.DERIV_PRICE_TYPE_NAMES, OrderEnumLookup.DERIV_PRICE_TYPE_CODES));
    orderTypeDeriv.setAdapter(typePriceAdapter);
    PickerAdapter validityTypeAdapter = new PickerAdapter(getActivity(), buildOptions(OrderEnumLookup.VALIDITY_NAMES_ALL, OrderEnumLookup.VALIDITY_CODES));
    validityTypeDeriv.setAdapter(validityTypeAdapter);
    // Default validity is position 4; resetOrderForm uses the same index, so the two must change
    // together.
    validityTypeDeriv.setSelection(4);
    // Sessions are unknown until requestStaticData answers, so the session spinner starts empty
    // and disabled.
    PickerAdapter emptySessionAdapter = new PickerAdapter(getActivity(), new PickerItem[0]);
    validTilSession.setAdapter(emptySessionAdapter);
    updateSpinnerEnabled(validTilSession, emptySessionAdapter);
    // Built from three arrays per condition; the confirmation text shows each item's altLabel and
    // placeOrder sends its value.
    PickerAdapter stopConditionAdapter = new PickerAdapter(
        getActivity(),
        buildOptionsWithValues(OrderEnumLookup.STOP_CONDITION_NAMES, OrderEnumLookup.STOP_CONDITION_CODES, OrderEnumLookup.STOP_CONDITION_DESCRIPTIONS));
    stopOrderCond.setAdapter(stopConditionAdapter);
    stopOrderCond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Position 0 stays selectable here, but the submit check rejects it as no condition
        // chosen.
        clearFocusExcept(view);
        // the last entry is "Cancel": restore the previous selection
        if (position == stopOrderCond.getCount() - 1)
        {
          stopOrderCond.setSelection(stopConditionIndex);
          return;
        }
        stopConditionIndex = position;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    orderTypeDeriv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        clearFocusExcept(view);
        // Cancel puts back orderTypeIndex; in both cases the dependent fields are recomputed,
        // which can disable and clear price and iceberg.
        if (position == orderTypeDeriv.getCount() - 1)
        {
          orderTypeDeriv.setSelection(orderTypeIndex);
        }
        else
          orderTypeIndex = position;
        updateOrderTypeFields();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    validityTypeDeriv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        clearFocusExcept(view);
        Object selected = parent.getAdapter().getItem(position);
        // Same Cancel handling for validity; updateOrderTypeFields then redraws the date, time or
        // session inputs for the choice.
        if (position == validityTypeDeriv.getCount() - 1)
        {
          validityTypeDeriv.setSelection(validityTypeIndex);
        }
        else
          validityTypeIndex = position;
        updateOrderTypeFields();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    hasStopOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {

      @Override
      public void onCheckedChanged(CompoundButton view, boolean checked)
      {
        // Checking shows the stop inputs and swaps the bid/offer depth for the two snapshot rows;
        // unchecking does the reverse.
        if (checked)
        {
          stopOrderLayout1.setVisibility(View.VISIBLE);
          stopOrderLayout2.setVisibility(View.VISIBLE);

          snapshotPane.setVisibility(View.VISIBLE);
          bidOfferPane.setVisibility(View.GONE);
        }
        else
        {
          stopOrderLayout1.setVisibility(View.GONE);
          stopOrderLayout2.setVisibility(View.GONE);
          bidOfferPane.setVisibility(View.VISIBLE);
          snapshotPane.setVisibility(View.GONE);
        }
        // Resubscribed because subscribeQuotes adds its second service request only while the box
        // is checked.
        subscribeQuotes();
      }
    });

    // Stop inputs accept the wider allSymbols set, group names included.
    ArrayList<String> tempList2 = new ArrayList<String>();
    tempList2.addAll(allSymbols);
    stopOrderSymbol.setAdapter(R.layout.autocomplete_item, tempList2);
    stopOrderSymbol.setThreshold(1);

    stopOrderSymbol.setOnKeyListener(new View.OnKeyListener()
    {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Unlike the main input, a non-empty stop entry is replaced by the first suggestion
        // whenever one exists, even if the typed text was already exact; only with no suggestion
        // is the typed text kept and checked by loadStopSymbol.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
          String text = stopOrderSymbol.getText().toString().trim().toUpperCase();
          if (text.isEmpty())
          {
            stopOrderSymbol.dismissDropDown();
            clearFocusExcept(stopOrderSymbol);
            return true;
          }
          else if (stopOrderSymbol.getAdapter().getCount() > 0)
          {
            String selected = stopOrderSymbol.getAdapter().getItem(0);
            RecentSymbols.getInstance().addRecent(selected);
            symbolInput.getAdapter().add(selected);
            stopOrderSymbol.getAdapter().add(selected);
            stopOrderSymbol.setText(selected);
            onStopSymbolEntered();
            return true;
          }
          else
          {
            stopOrderSymbol.setText(text);
            onStopSymbolEntered();
            return true;
          }
        }
        return false;
      }
    });

    stopOrderSymbol.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The stop pick is recorded as recent for both inputs before it is loaded.
        String selected = (String) parent.getItemAtPosition(position);
        RecentSymbols.getInstance().setLastSymbol(selected, false);
        symbolInput.getAdapter().addRecent(selected);
        stopOrderSymbol.getAdapter().addRecent(selected);

        onStopSymbolEntered();
        stopOrderSymbol.clearFocus();
      }
    });

    // The stop dialog gets no next focus view; the first bid price row goes to the main price
    // dialog, not to this one.
    quickStopPriceDialog.setupQuickPriceDialog(stopPrice, getActivity(), "bs_outer_deriv");
    quickStopPriceDialog.setMode(3);
    quickStopPriceDialog.setParentScroll(scrollView);
    quickPriceDialog.setFirstBidRow(bidPxs[0]);
    stopPrice.setAttached(quickStopPriceDialog);

    // Opens the selector over allSymbols with IS_SET_CURRENT false; unlike openSymbolSelector it
    // leaves openSymbolSelectorRequested unchanged.
    stopOrderSearch.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("SYMBOL_LIST_KEY", allSymbols);
        intent.putExtra("BLACKLIST_KEY", blacklist);
        intent.putExtra("IS_SET_CURRENT", false);
        getActivity().startActivity(intent);
      }
    });

    openPosBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        String text = ((AutofitTextView) v).getText().toString();
        // Selecting a mode only sets openCloseMode and colours; the colours follow the current
        // side.
        selectPositionMode(rootView, "O");
      }
    });

    closePosBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        String text = ((AutofitTextView) v).getText().toString();
        selectPositionMode(rootView, "C");
      }
    });

    autoPosBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        selectPositionMode(rootView, "A");
      }
    });

    // Both pickers start at the moment the view is created.
    final Calendar calendar = Calendar.getInstance();
    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
    {

      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
      {
        // Picker months are zero-based like Calendar.MONTH, so they are set directly; the result
        // is written through dateFormat.
        Calendar ndatetime = Calendar.getInstance();
        ndatetime.set(Calendar.YEAR, year);
        ndatetime.set(Calendar.MONTH, monthOfYear);
        ndatetime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        validTilDate.setText(dateFormat.format(ndatetime.getTime()));
        validTilDate.clearFocus();
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    validTilDate.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {

      @Override
      public void onFocusChange(View v, boolean hasFocus)
      {
        // Focus shows the picker and losing focus dismisses it; the click listener below covers
        // taps while the field already has focus, which raise no new focus event.
        if (hasFocus)
          datePickerDialog.show();
        else
          datePickerDialog.dismiss();
      }

    });
    validTilDate.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        datePickerDialog.show();
      }
    });

    timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.TimeSetListener()
    {

      @Override
      public void onTimeSet(int hourOfDay, int minute, int seconds)
      {
        // Only the time of day is formatted, so the date part of this Calendar has no effect.
        Calendar ntime = Calendar.getInstance();
        ntime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        ntime.set(Calendar.MINUTE, minute);
        ntime.set(Calendar.SECOND, seconds);
        validTilTime.setText(timeFormat.format(ntime.getTime()));
        validTilTime.clearFocus();
      }
    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

    validTilTime.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {

      @Override
      public void onFocusChange(View v, boolean hasFocus)
      {
        if (hasFocus)
          timePickerDialog.show();
        else
          timePickerDialog.dismiss();
      }

    });
    validTilTime.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        timePickerDialog.show();
      }
    });

    searchBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        openSymbolSelector();
      }
    });
    searchBtn.setOnTouchListener(new ImageTouchListener(searchBtn, R.drawable.std_button_search, R.drawable.std_button_search_active));

    // The button is disabled first so repeated taps cannot start a second order while this one is
    // checked and confirmed.
    submitBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        final PickerItem type, val;

        setFieldEnabled(submitBtn, false);

        hideCurrentKeyboard();
        // Checks stop at the first failure; for this check and the series check the button is
        // re-enabled here, and for the later ones the OK button of the error dialog re-enables it.
        if (showErrorIfEmpty(symbolInput, "Please enter a symbol."))
        {
          setFieldEnabled(submitBtn, true);
          return;
        }
        // Checks currentSymbol, the last committed series, rather than the text now in the field.
        if (!symbolList.contains(currentSymbol))
        {
          requestManager.getSession().post(new ErrorEvent("Series not found."));
          setFieldEnabled(submitBtn, true);
          return;
        }
        if (showErrorIfEmpty(volume, "Please enter volume."))
          return;
        type = (PickerItem) orderTypeDeriv.getSelectedItem();
        // Only a Limit order, matched by its display label, needs a price.
        if (getString(R.string.buysell_cond_limit).equals(type.label))
        {
          if (showErrorIfEmpty(price, "Please enter price."))
            return;
        }
        val = (PickerItem) validityTypeDeriv.getSelectedItem();
        // DATE validity needs a date; TIME validity needs a date and a time; other validities need
        // neither.
        if (ValidityType.DATE.code.equals(val.value))
        {
          if (showErrorIfEmpty(validTilDate, "Please select date."))
            return;
        }
        else if (ValidityType.TIME.code.equals(val.value))
        {
          if (showErrorIfEmpty(validTilDate, "Please select date."))
            return;
          else if (showErrorIfEmpty(validTilTime, "Please select time."))
            return;
        }
        // Stored for placeOrder, which reads these fields rather than the spinners.
        orderType = OrderEnumLookup.toPriceType(type.label);
        validityType = OrderEnumLookup.toValidityType(val.value);

        // validate input, when stop order is checked
        if (hasStopOrder.isChecked())
        {
          if (showErrorIfEmpty(stopOrderSymbol, "Please enter a stop symbol."))
            return;
          else if (stopOrderCond.getSelectedItemPosition() == 0)
          {
            showErrorDialog("Error!", "Please select a stop condition.", stopOrderCond);
            return;
          }
          else if (showErrorIfEmpty(stopPrice, "Please enter a stop price."))
            return;
        }

        if (showErrorIfEmpty(pin, "Please enter your PIN."))
          return;

        symbolInput.clearFocus();
        volume.clearFocus();
        price.clearFocus();
        pin.clearFocus();
        String eventValue = null;
        // Side 0 logs "LONG_LONG" and side 1 "SHORT_SHORT"; any other value logs a null event
        // name.
        if (side == 0)
        {
          eventValue = "LONG_LONG";
        }
        else if (side == 1)
        {
          eventValue = "SHORT_SHORT";
        }
        EventLogger.logEvent(getActivity(), eventValue, null);

        if (accountSettings.confirmationPopup)
        {
          String sideStr = (side == 0) ? "Long" : "Short";
          String openOrClose;
          // In Auto mode the position line reads "Open/Close" for users allowed derivative auto
          // positioning and "Auto" otherwise; "C" reads "Close" and anything else "Open".
          if ("A".equals(openCloseMode))
          {
            openOrClose = streamingState.isDerivativeAllowed() ? "Open/Close" : "Auto";
          }
          else if ("C".equals(openCloseMode))
          {
            openOrClose = "Close";
          }
          else
          {
            openOrClose = "Open";
          }
          // Commas are stripped before parsing, so "12,000" is read as 12000 and shown again as
          // "12,000".
          String vol = "" + volumeFormat.format(Long.parseLong(volume.getText().toString().replaceAll(",", "")));
          String prc = type.label;
          // A Limit price is reformatted with priceFormat, and one that cannot be parsed shows as
          // an empty string; other order types show their label instead.
          if ("Limit".equals(type.label))
          {
            try
            {
              prc = priceFormat.format(Double.parseDouble(price.getText().toString().replace(",", "")));
            }
            catch (Exception e)
            {
              e.printStackTrace();
              prc = "";
            }
          }

          StringBuffer confirmString = new StringBuffer();
          confirmString.append(sideStr).append(":\t").append(symbolInput.getText()).append("\nPosition:\t").append(openOrClose).append("\nVolume:\t")
          .append(vol).append("\nPrice:\t").append(prc);
          if (!iceberg.getText().toString().trim().isEmpty())
            confirmString.append("\nIceberg Volume:\t").append(iceberg.getText().toString());

          if (hasStopOrder.isChecked())
          {
            // The stop line joins the stop symbol, the condition's altLabel and the stop price
            // parsed and reformatted with the stop dialog's digit count.
            confirmString.append("\nStop Order Condition:\t")
            .append(stopOrderSymbol.getText().toString() + " " + ((PickerItem) stopOrderCond.getSelectedItem()).altLabel + " "
                + DecimalUtil.formatDecimals(DecimalUtil.parseDecimals(stopPrice.getText().toString(), quickStopPriceDialog.getPriceDigit()), quickStopPriceDialog.getPriceDigit()));
          }
          confirmString.append("\n");

          // Side at the moment of submit; if the user switches side while the dialog is open,
          // Confirm places nothing and only re-enables the button.
          final int fixSide = side;

          AutofitTextView message = new AutofitTextView(getActivity());
          message.setText(confirmString.toString());
          message.setPadding(30, 30, 30, 30);
          message.setGravity(Gravity.CENTER);

          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setTitle("Place Order Confirmation");
          builder.setView(message);
          builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              logPlaceOrderConfirm(fixSide);
              if (fixSide == side)
              {
                placeOrder();
                pin.setText("");
              }
              else
              {
                setFieldEnabled(submitBtn, true);
              }
            }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              setFieldEnabled(submitBtn, true);
            }
          });
          // Closing the dialog without a button also re-enables submit.
          builder.setOnCancelListener(new DialogInterface.OnCancelListener()
          {

            @Override
            public void onCancel(DialogInterface dialog)
            {
              setFieldEnabled(submitBtn, true);
            }
          });
          builder.show();
        }
        else
        {
          // Without confirmation the order goes straight out; the reset inside placeOrder
          // re-enables the button.
          placeOrder();
        }
      }
    });

    inPortBtn.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Copies the held quantity into volume only on the short side and only when it parses
        // above zero; "1,500" parses as 1500, and a non-number stays 0 and changes nothing.
        String inPortText = inPortTxt.getText().toString();
        int inPortInt = 0;
        try
        {
          inPortInt = Integer.parseInt(inPortText.replace(",", ""));
        }
        catch (Exception e)
        {
        // ignore
        }
        if (side == 1 && inPortInt > 0) volume.setText(inPortText);
      }
    });

    clear.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        // Also drops the saved form so a later resume does not bring the old values back.
        resetOrderForm();
        streamingState.old_order = null;
      }
    });

    scrollView.setBackgroundResource(R.drawable.bs_buy_bg);

    scrollView.setBackgroundResource(R.drawable.bs_sell_bg);
    // Two internal pages, 0 long and 1 short. Swipe progress goes to the parent, and these casts
    // need the parent fragment to be a BuySellFragment.
    outerOuter.setTotalInternalTab(2);
    outerOuter.setSwipeListener(new BuySellFrameLayout.SwipeListener()
    {

      @Override
      public void onPageSwiping(int childPosition, float positionOffet)
      {
        BuySellFragment parent = (BuySellFragment) getParentFragment();
        parent.onPageScrolled2(childPosition, positionOffet);
      }

      @Override
      public void onPageSwiped(int childPosition)
      {
        quickVolDialog.hide();
        quickPriceDialog.hideDialog();
        symbolInput.clearFocus();
        hideCurrentKeyboard();
        submitBtn.setText(getString(childPosition == 0 ? R.string.buysell_deriv_long : R.string.buysell_deriv_short));
        submitBtn.setBackgroundResource(childPosition == 0 ? R.drawable.bs_buy_button : R.drawable.bs_sell_button);
        ((BounceScrollView) scrollView).setSide(childPosition);
        if (childPosition == 0)
        {
          selectBuySide();
          ((BuySellFragment) getParentFragment()).setCurrentPage(0);
        }
        else
        {
          selectSellSide();
          ((BuySellFragment) getParentFragment()).setCurrentPage(1);
        }
        selectPositionMode(rootView, openCloseMode);
      }
    });

    return rootView;
  }

  /**
   * Shows the inputs the chosen validity needs, matched by display name: DATE shows the date, TIME
   * the date and time, SESSION the session spinner. Any other validity hides the row but keeps its
   * space with INVISIBLE. When the validity spinner is disabled, as after choosing ATO, the label
   * and all three inputs are cleared away.
   */
  private void updateValidityFields(PickerItem validity)
  {
    if (validityTypeDeriv.isEnabled())
    {
      String text = validity.label;
      if (text.equals(ValidityType.DATE.displayName) || text.equals(ValidityType.TIME.displayName)
          || text.equals(ValidityType.SESSION.displayName))
      {
        validityDateTimeSession.setVisibility(View.VISIBLE);
        applyValidityLayout(text);
        if (text.equals(ValidityType.DATE.displayName))
        {
          validDateTimeSessionLabel.setText(getString(R.string.buysell_date));
          validTilTimeFrame.setVisibility(View.GONE);
          validTilSession.setVisibility(View.GONE);
          validTilDateFrame.setVisibility(View.VISIBLE);
        }
        else if (text.equals(ValidityType.TIME.displayName))
        {
          validDateTimeSessionLabel.setText(getString(R.string.buysell_datetime));
          validTilTimeFrame.setVisibility(View.VISIBLE);
          validTilSession.setVisibility(View.GONE);
          validTilDateFrame.setVisibility(View.VISIBLE);
        }
        else if (text.equals(ValidityType.SESSION.displayName))
        {
          validDateTimeSessionLabel.setText(getString(R.string.buysell_session));
          validTilSession.setVisibility(View.VISIBLE);
          validTilTimeFrame.setVisibility(View.GONE);
          validTilDateFrame.setVisibility(View.GONE);
        }
      }
      else
      {
        applyValidityLayout("");
        validityDateTimeSession.setVisibility(View.INVISIBLE);
      }
    }
    else
    {
      validDateTimeSessionLabel.setText("");
      applyValidityLayout("");
      validTilSession.setVisibility(View.GONE);
      validTilTimeFrame.setVisibility(View.GONE);
      validTilDateFrame.setVisibility(View.GONE);
    }
  }

  /**
   * Only text equal to the buysell_cond_time string gets the 7.5 to 2.5 split with room for date
   * and time; any other text, including the empty string used when hiding, gets an even 5 to 5
   * split and the longer stop checkbox label.
   */
  private void applyValidityLayout(String text)
  {
    if (getString(R.string.buysell_cond_time).equals(text))
    {
      validityDateTimeSession.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.5f));
      stopOrderCheckSection.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.5f));

      validDateTimeSessionLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
      validTilDateFrame.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4.7f));
      validTilTimeFrame.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.3f));
      hasStopOrder.setText(getString(R.string.buysell_cond_stop));
    }
    else
    {
      validityDateTimeSession.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f));
      stopOrderCheckSection.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f));

      validDateTimeSessionLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f));

      validTilDateFrame.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f));

      hasStopOrder.setText(getString(R.string.buysell_cond_stop_order));
    }
  }

  /**
   * Uses the section's visibility, not conditionExpanded, as the current state.
   */
  public final void toggleConditionSection()
  {
    if (condSection.getVisibility() == View.GONE)
    {
      setConditionVisible(true);
    }
    else
    {
      setConditionVisible(false);
    }
  }

  /**
   * Expanding shows the stop inputs and snapshot pane only if the stop box is checked; collapsing
   * hides all of them and brings back the bid/offer depth. The button is dimmed to 0.33 alpha
   * while the section is open.
   */
  private void setConditionVisible(boolean isVisible)
  {
    conditionExpanded = isVisible;
    if (isVisible)
    {
      conditionBtn.setAlpha((float) 0.33);
      condSection.setVisibility(View.VISIBLE);

      dateTimeStopSection.setVisibility(View.VISIBLE);
      if (hasStopOrder.isChecked())
      {
        stopOrderLayout1.setVisibility(View.VISIBLE);
        stopOrderLayout2.setVisibility(View.VISIBLE);
        snapshotPane.setVisibility(View.VISIBLE);
        bidOfferPane.setVisibility(View.GONE);
      }
      else
        bidOfferPane.setVisibility(View.VISIBLE);
    }
    else
    {
      conditionBtn.setAlpha(1);
      condSection.setVisibility(View.GONE);
      dateTimeStopSection.setVisibility(View.GONE);
      stopOrderLayout1.setVisibility(View.GONE);
      stopOrderLayout2.setVisibility(View.GONE);

      stopOrderLayout1.setVisibility(View.GONE);
      stopOrderLayout2.setVisibility(View.GONE);
      snapshotPane.setVisibility(View.GONE);
      bidOfferPane.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stores the mode in openCloseMode and colours the three buttons for the current side. Any state
   * other than "A" or "C", null included, becomes "O".
   */
  public final void selectPositionMode(View parent, String state)
  {
    AccountInfo account = streamingState.getDefaultAccountKey();

    View open = parent.findViewById(R.id.txt_btn_open);
    View close = parent.findViewById(R.id.txt_btn_close);
    View auto = parent.findViewById(R.id.txt_btn_auto);
    parent.findViewById(R.id.fm_buy_openclose);

    int colorUnselect = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.buyPageBg);
    int colorSelect = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.buyPageBg);
    int colorUnselectSell = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.buyPageBg);

    int colorSelectSell = ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.buyPageBg);

    if (side == 0)
    {
      if ("A".equals(state))
      {
        openCloseMode = "A";
        open.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
        close.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
        auto.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_selected));
      }
      else if ("C".equals(state))
      {
        openCloseMode = "C";
        open.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
        close.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_selected));
        auto.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
      }
      else
      {
        openCloseMode = "O";
        // The one-off short colours apply only while pendingSideReset is set, and clearing it here
        // limits them to a single call.
        if (account.isDerivativeMarket() && pendingSideReset)
        {
          open.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_selected));
          close.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
          auto.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
          pendingSideReset = false;
        }
        else
        {
          open.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_selected));
          close.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
          auto.setBackgroundColor(getResources().getColor(R.color.bs_buy_openclose_unselect));
        }
      }
    }
    else
    {
      if ("A".equals(state))
      {
        openCloseMode = "A";
        open.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
        close.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
        auto.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_selected));
      }
      else if ("C".equals(state))
      {
        openCloseMode = "C";
        open.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
        close.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_selected));
        auto.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
      }
      else
      {
        openCloseMode = "O";
        open.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_selected));
        close.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
        auto.setBackgroundColor(getResources().getColor(R.color.bs_sell_openclose_unselect));
      }
    }
  }

  /**
   * Builds the order from the current fields. Validity fields are filled only for the matching
   * type, and for TIME the date and time are joined with a space. Stop fields are empty strings
   * unless the stop box is checked. The price is parsed with priceDigit and the stop price with
   * the stop dialog's digit count.
   */
  public final void placeOrder()
  {
    String symbol = symbolInput.getText().toString();
    PlaceOrderDerivRequest request = new PlaceOrderDerivRequest();
    PlaceOrderDerivRequest.Data data;
    // Side 0 is sent as "B" and any other side as "S"; commas are removed from the volume, so
    // "2,000" is sent as "2000".
    data = new PlaceOrderDerivRequest.Data("Android", "Android", streamingState.getDefaultAccountKey().accountNo, side == 0 ? "B" : "S", openCloseMode, symbol,
        volume.getText().toString().replaceAll(",", ""), "" + DecimalUtil.parseDecimals(price.getText().toString(), priceDigit),
        pin.getText().toString(), "", orderType, validityType, ValidityType.DATE.equals(validityType) ? validTilDate.getText().toString() : "",
        ValidityType.TIME.equals(validityType) ? validTilDate.getText().toString() + " " + validTilTime.getText().toString() : "",
        ValidityType.SESSION.equals(validityType) ? ((PickerItem) validTilSession.getSelectedItem()).value : "",
        iceberg.getText().toString(),
        hasStopOrder.isChecked()
            ? "" + DecimalUtil.parseDecimals(stopPrice.getText().toString(), quickStopPriceDialog.getPriceDigit()) : "",
        hasStopOrder.isChecked() ? stopOrderSymbol.getText().toString() : "",
        hasStopOrder.isChecked() ? ((PickerItem) stopOrderCond.getSelectedItem()).value : "",
        "");
    request.setData(data);
    try
    {
      OrderPlacer.getInstance().placeDerivOrder(request, "", getActivity(), this);
      // After a send the form is cleared but the series text is put back so the next order can
      // reuse it; currentSymbol keeps its value.
      resetOrderForm();
      symbolInput.setText(symbol);
      streamingState.old_order = null;
    }
    catch (Exception e)
    {
      // A thrown error is shown as an event and the form is cleared without restoring the symbol;
      // in both paths the saved form is dropped.
      requestManager.getSession().post(new ErrorEvent("Place Order Error: \n\n" + e.getMessage()));
      resetOrderForm();
      streamingState.old_order = null;
    }
  }

  /**
   * Used for symbols that come from events and resume rather than typing; clears the form, loads
   * the series with isModeExplicit false and refreshes the held position.
   */
  private void selectSymbol(String symbol)
  {
    resetOrderForm();
    symbolInput.setText(symbol);
    symbolInput.dismissDropDown();
    loadSymbol(symbol, false);
    requestPortfolio();
  }

  /**
   * Puts the form back to its defaults: empty fields, order type position 0, validity position 4,
   * first session, stop unchecked and condition section collapsed. A saved PIN is kept.
   * updateOrderTypeFields then applies the type rules, and submit is re-enabled last.
   */
  public final void resetOrderForm()
  {
    // Volume and stop price are re-enabled first, since setFieldEnabled dims and clears a disabled
    // text field.
    setFieldEnabled(volume, true);
    setFieldEnabled(stopPrice, true);
    symbolInput.setText("");
    volume.setText("");
    price.setText("");
    inPortTxt.setText("");
    if (!accountSettings.savePin)
    {
      pin.setEnabled(true);
      pin.setText("");
    }
    iceberg.setText("");
    validTilDate.setText("");
    validTilTime.setText("");
    hasStopOrder.setChecked(false);
    stopOrderSymbol.setText("");
    stopPrice.setText("");
    orderTypeDeriv.setSelection(0);
    validityTypeDeriv.setSelection(4);
    validTilSession.setSelection(0);
    if (condSection.getVisibility() == View.VISIBLE)
    {
      toggleConditionSection();
    }
    updateOrderTypeFields();
    setFieldEnabled(submitBtn, true);
  }

  /** shows an error dialog and returns true when the field is empty */
  public final boolean showErrorIfEmpty(TextView view, String message)
  {
    // Only a length of zero counts as empty, so a field holding spaces passes.
    if (view.getText().length() == 0)
    {
      showErrorDialog("Error!", message, view);
      return true;
    }
    return false;
  }

  /**
   * Opens the selector over the main symbol list and marks the request so that resumeFragment
   * restores the saved form when the user comes back.
   */
  @Override
  public void openSymbolSelector()
  {
    openSymbolSelectorRequested = true;
    Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    intent.putExtra("SYMBOL_LIST_KEY", symbolList);
    intent.putExtra("BLACKLIST_KEY", blacklist);
    getActivity().startActivity(intent);
  }

  /**
   * Shares market data when the main and stop series are the same. With 0 the stop binder and
   * snapshot become the main ones and are drawn in the main panes, with price auto-fill as in the
   * packet handler; with 1 the main ones become the stop ones and are drawn in the stop row.
   * Afterwards both fields point at the same binder.
   */
  void onSideChanged(int side)
  {
    if (side == 0)
    {

      instrumentState = stopInstrumentState;
      bindInstrumentHeader();
      bindDepth();
      instrumentState.flasher.start();

      if (accountSettings.autoFillPrice)
      {
        // Fills the price when auto-fill is on and either no price was filled automatically yet or
        // the field is empty.
        if (!priceAutoFilled || price.getText().length() <= 0) updatePriceFromInstrument(instrumentState.previous);
      }
      quickPriceDialog.setupSmartPrice(instrumentState.previous);

      snapshotState = stopSnapshot;
      if (snapshotState != null)
      {
        snapshotState.renderName(snapSymbol, true);
        snapshotState.renderPrice(snapLast);
        snapshotState.renderPattern(snapChg, "%s");
        snapshotState.flasher.start();
      }
    }
    else
    {
      stopInstrumentState = instrumentState;
      quickStopPriceDialog.setupSmartPrice(stopInstrumentState.previous);

      stopSnapshot = snapshotState;
      if (stopSnapshot != null)
      {

        stopSnapshot.renderName(snapStopSymbol, true);
        stopSnapshot.renderPrice(snapStopLast);
        stopSnapshot.renderPattern(snapStopChg, "%s");
        stopSnapshot.flasher.start();
      }
    }
  }

  /**
   * Routes each instrument packet by its text: the main series updates header, depth, price and
   * date limit, while the stop series updates only its binder and quick price dialog. A packet
   * matching both series runs both blocks.
   */
  public void onEventMainThread(Packet packet)
  {
    new StringBuilder().append("Inst Info: ").append(packet);

    if (packet.text.equals(currentSymbol))
    {
      if (instrumentState == null) instrumentState = new InstrumentQuoteBinder(currentSymbol);
      if (packet != null && !packet.text.equals(currentSymbol)) return;

      // The digit count is taken before anything is formatted, since the header, auto-fill and
      // reformatting below depend on it.
      priceDigit = packet.extraA;

      instrumentState.onMessage(packet);
      bindInstrumentHeader();
      bindDepth();
      // Depth is shown unless the stop snapshot pane has taken its place.
      if (!hasStopOrder.isChecked()) bidOfferPane.setVisibility(View.VISIBLE);
      instrumentState.flasher.start();
      instrumentState.commitPending();

      if (accountSettings.autoFillPrice)
      {
        if (!priceAutoFilled || price.getText().length() <= 0) updatePriceFromInstrument(instrumentState.previous);
      }
      quickPriceDialog.setupSmartPrice(instrumentState.previous);
      // The default spread is applied only while no fixed spread is set, such as before static
      // data has arrived.
      if (quickPriceDialog.fixedSpread == 0)
      {
        quickPriceDialog.applyDefaultSpread();
      }
      // A price the user is not editing is reformatted to the series' digits; a value that fails
      // to parse is left as it is.
      if (price.getText().length() > 0 && !price.isFocused())
      {
        try
        {
          String str_price = DecimalUtil.formatDecimals(Double.parseDouble(price.getText().toString()), priceDigit);
          price.setText(str_price);
        }
        catch (Exception e)
        {
          //
        }
      }

      // configure date picker limit
      try
      {
        // The order block's session name is parsed with dateFormat and becomes the picker's
        // maximum date; if parsing fails the earlier picker stays. The new picker is only prepared
        // here, not shown.
        long maxDate = dateFormat.parse(instrumentState.previous.orderBlock.sessionName).getTime();

        final Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {

          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
          {
            Calendar ndatetime = Calendar.getInstance();
            ndatetime.set(Calendar.YEAR, year);
            ndatetime.set(Calendar.MONTH, monthOfYear);
            ndatetime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            validTilDate.setText(dateFormat.format(ndatetime.getTime()));
            validTilDate.clearFocus();
          }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(maxDate);

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (packet.text.equals(stopSymbol))
    {
      if (stopInstrumentState == null) stopInstrumentState = new InstrumentQuoteBinder(stopSymbol);
      if (packet != null && !packet.text.equals(stopSymbol)) return;
      stopInstrumentState.symbol = stopSymbol;
      stopInstrumentState.onMessage(packet);
      stopInstrumentState.commitPending();

      quickStopPriceDialog.setupSmartPrice(stopInstrumentState.previous);
      // For the stop series the default spread also needs a non-zero last trade price.
      if (quickStopPriceDialog.fixedSpread == 0 && stopInstrumentState.previous.tradeBlock.price != 0)
      {
        quickStopPriceDialog.applyDefaultSpread();
      }
    }
  }

  /**
   * The held position is requested again while this page is visible and a series is set.
   */
  public void onEventMainThread(LogoutEvent logout)
  {
    if (getUserVisibleHint() && !Strings.isEmptyOrWhitespace(currentSymbol))
    {
      requestPortfolio();
    }
  }

  /**
   * Snapshot messages are routed like packets; a binder is kept while the message name equals its
   * symbol and replaced otherwise, so a new series starts from a fresh snapshot.
   */
  public void onEventMainThread(CompositeMessage message)
  {
    if (message.name.equals(currentSymbol))
    {
      if (snapshotState == null || !message.name.equals(snapshotState.symbol)) snapshotState = new QuoteViewBinder(currentSymbol);

      snapshotState.bindSnapshot(message);
      snapshotState.renderName(snapSymbol, true);
      snapshotState.renderPrice(snapLast);
      snapshotState.renderPattern(snapChg, "%s");

      snapshotState.flasher.start();
      snapshotState.commitPending();
    }

    if (message.name.equals(stopSymbol))
    {
      if (stopSnapshot == null || !message.name.equals(stopSnapshot.symbol)) stopSnapshot = new QuoteViewBinder(stopSymbol);

      stopSnapshot.bindSnapshot(message);
      stopSnapshot.renderName(snapStopSymbol, true);
      stopSnapshot.renderPrice(snapStopLast);
      stopSnapshot.renderPattern(snapStopChg, "%s");

      stopSnapshot.flasher.start();
      stopSnapshot.commitPending();
    }
  }

  /**
   * Modes 0 and 1 switch page and side; other modes leave them. Then the position is applied and,
   * for a known series not starting with '.', the series is loaded and price and volume are
   * prefilled.
   */
  public void onEventMainThread(ChangeSideBuySellEvent changeSide)
  {
    if (changeSide.mode == 0 || changeSide.mode == 1)
    {
      submitBtn.setText(getString(changeSide.mode == 0 ? R.string.buysell_deriv_long : R.string.buysell_deriv_short));
      submitBtn.setBackgroundResource(changeSide.mode == 0 ? R.drawable.bs_buy_button : R.drawable.bs_sell_button);
      scrollView.setBackgroundResource(changeSide.mode == 0 ? R.drawable.bs_buy_bg : R.drawable.bs_sell_bg);

      if (changeSide.mode == 0) selectBuySide();
      else
        selectSellSide();
      ((BuySellFragment) getParentFragment()).setCurrentPage(changeSide.mode);
      outerOuter.setCurrentSwipeToPage(changeSide.mode);
    }

    // Applied after any side switch so the position colours match the new side.
    if (changeSide.position != null) selectPositionMode(rootView, changeSide.position);

    String toChangeSymbol = changeSide.symbol;
    if (toChangeSymbol != null && toChangeSymbol.length() > 0 && toChangeSymbol.charAt(0) != '.' && symbolList.contains(toChangeSymbol))
    {
      selectSymbol(toChangeSymbol);
      if (changeSide.price != null)
      {
        // ATO and ATC both select type position 1, MP position 2, and any other text is taken as a
        // Limit price at position 0; priceAutoFilled is set so incoming packets do not overwrite
        // the given price while the field holds text.
        if ("ATO".equals(changeSide.price) || "ATC".equals(changeSide.price))
        {
          orderTypeDeriv.setSelection(1);
          updateOrderTypeFields();
        }
        else if ("MP".equals(changeSide.price))
        {
          orderTypeDeriv.setSelection(2);
          updateOrderTypeFields();
        }
        else
        {
          orderTypeDeriv.setSelection(0);
          price.setText(changeSide.price);
        }

        priceAutoFilled = true;
      }
      if (changeSide.volume != null) volume.setText(changeSide.volume);

      updateOrderTypeFields();
    }
  }

  public void onEventMainThread(TextEvent text)
  {
    // Same permission rules as in onCreateView; for users allowed derivative auto positioning, the
    // text "Y" turns Auto mode on and anything else turns it off and selects "O".
    if (streamingState.isDerivativeBuy())
    {
      autoPosBtn.setVisibility(accountSettings.enableAutoPosition ? View.VISIBLE : View.GONE);
    }
    else if (streamingState.isDerivativeSell())
    {
      autoPosBtn.setVisibility(View.GONE);
    }
    else if (streamingState.isDerivativeAllowed())
    {
      setAutoPositionMode("Y".equals(text.text), "O");
    }
  }

  /**
   * Turning on stores marketDataReady true, shows the Auto button labelled "Open/Close", locks the
   * Open and Close buttons and selects "A"; turning off stores false, hides Auto, unlocks them and
   * selects the given position.
   */
  private void setAutoPositionMode(boolean enableDerivClient, String position)
  {
    if (enableDerivClient)
    {
      streamingState.marketDataReady = true;
      autoPosBtn.setVisibility(View.VISIBLE);
      autoPosBtn.setText("Open/Close");
      openPosBtn.setEnabled(false);
      closePosBtn.setEnabled(false);
      selectPositionMode(rootView, "A");
    }
    else
    {
      streamingState.marketDataReady = false;
      autoPosBtn.setVisibility(View.GONE);
      openPosBtn.setEnabled(true);
      closePosBtn.setEnabled(true);
      selectPositionMode(rootView, position);
    }

  }

  /**
   * Draws symbol, price, change and percent change of the main series; the percent pattern wraps
   * its value in brackets.
   */
  private void bindInstrumentHeader()
  {

    instrumentState.showSymbol(symbolTxt);
    instrumentState.showPrice(priceTxt);
    instrumentState.showFormattedChange(chgTxt, "%s");
    instrumentState.showFormattedPct(pChgTxt, "(%s)");
  }

  /**
   * Fills all five bid and offer rows by index, then starts the flash and commits the binder's
   * pending updates.
   */
  private void bindDepth()
  {
    for (int i = 0; i < 5; i++)
    {
      instrumentState.showTradeQuantity(bidPxs[i], bidQtys[i], true, i);
      instrumentState.showTradeQuantity(offerPxs[i], offerQtys[i], false, i);
    }
    instrumentState.flasher.start();
    instrumentState.commitPending();
  }

  /**
   * Runs only when the packet is for the series in the input and price is enabled, which means a
   * Limit order. Priority on the long side is balance.lastPrice, then the last trade, then the
   * summary price, then the base price. The short side uses balance.prevClose first. Any side
   * value other than 0 or 1 skips the balance step. A value of 0 or Integer.MIN_VALUE counts as
   * absent.
   */
  private void updatePriceFromInstrument(Packet inst)
  {
    // The packet must also belong to the text in the input, so a packet for a replaced series
    // fills nothing. A negative balance value leaves the field unchanged, yet priceAutoFilled is
    // still set.
    if (inst.text.equals(symbolInput.getText().toString()) && price.isEnabled())
    {
      if (side == 0)
      {
        if (inst.balance.lastPrice != 0 && inst.balance.lastPrice != Integer.MIN_VALUE)
        {
          if (inst.balance.lastPrice >= 0)
            price.setText("" + DecimalUtil.formatScaled(inst.balance.lastPrice, priceDigit));
        }
        else if (inst.tradeBlock.price != 0 && inst.tradeBlock.price != Integer.MIN_VALUE) price.setText("" + DecimalUtil.formatScaled(inst.tradeBlock.price, priceDigit));
        else if (inst.summaryBlock.price != 0 && inst.summaryBlock.price != Integer.MIN_VALUE)
          price.setText("" + DecimalUtil.formatScaled(inst.summaryBlock.price, priceDigit));
        else
          price.setText("" + DecimalUtil.formatScaled(inst.priceBlock.prevClose, priceDigit));
      }
      else if (side == 1)
      {
        if (inst.balance.prevClose != 0 && inst.balance.prevClose != Integer.MIN_VALUE)
        {
          if (inst.balance.prevClose >= 0)
            price.setText("" + DecimalUtil.formatScaled(inst.balance.prevClose, priceDigit));
        }
        else if (inst.tradeBlock.price != 0 && inst.tradeBlock.price != Integer.MIN_VALUE) price.setText("" + DecimalUtil.formatScaled(inst.tradeBlock.price, priceDigit));
        else if (inst.summaryBlock.price != 0 && inst.summaryBlock.price != Integer.MIN_VALUE)
          price.setText("" + DecimalUtil.formatScaled(inst.summaryBlock.price, priceDigit));
        else
          price.setText("" + DecimalUtil.formatScaled(inst.priceBlock.prevClose, priceDigit));
      }
      else
      {
        if (inst.tradeBlock.price != 0 && inst.tradeBlock.price != Integer.MIN_VALUE) price.setText("" + DecimalUtil.formatScaled(inst.tradeBlock.price, priceDigit));
        else if (inst.summaryBlock.price != 0 && inst.summaryBlock.price != Integer.MIN_VALUE)
        {
          price.setText("" + DecimalUtil.formatScaled(inst.summaryBlock.price, priceDigit));
          price.setText("" + DecimalUtil.formatScaled(inst.summaryBlock.price, priceDigit));
        }
        else
          price.setText("" + DecimalUtil.formatScaled(inst.priceBlock.prevClose, priceDigit));
      }
      priceAutoFilled = true;
    }
  }

  /**
   * Commits the input text as the main series. Clearing priceAutoFilled lets the next packet fill
   * the price. The series is reloaded only when it changed, but the held position is requested
   * every time.
   */
  public final void onSymbolEntered(AutoCompleteTextView input)
  {
    clearFocusExcept(input);
    String newSymbol = input.getText().toString().toUpperCase().trim();
    symbolInput.dismissDropDown();
    priceAutoFilled = false;
    if (!newSymbol.equals(currentSymbol))
    {
      currentSymbol = newSymbol;
      loadSymbol(newSymbol, true);
    }
    requestPortfolio();

    // Moving focus forward and then clearing it leaves the input without focus.
    symbolInput.requestFocus(View.FOCUS_FORWARD);
    symbolInput.clearFocus();
  }

  /**
   * Rejects symbols outside symbolList with an error event before any state changes. Otherwise it
   * starts an empty binder, subscribes, clears the price, asks for static data and, if the stop
   * series is the same, reuses its data through onSideChanged(0).
   */
  private void loadSymbol(String newSymbol, boolean isModeExplicit)
  {
    if (!symbolList.contains(newSymbol))
    {
      requestManager.getSession().post(new ErrorEvent("Symbol Not Found."));
      return;
    }
    currentSymbol = newSymbol;
    instrumentState = new InstrumentQuoteBinder(newSymbol);
    RecentSymbols.getInstance().setLastSymbol(newSymbol, isModeExplicit);

    subscribeQuotes();

    price.setText("");

    requestStaticData(symbolInput.getText().toString());
    if (symbolInput.getText().toString().equals(stopSymbol))
    {
      onSideChanged(0);
    }
    symbolInput.dismissDropDown();
    // A saved form brings back its session choice by index, against whatever session list the
    // spinner holds at that moment.
    if (streamingState.old_order != null)
    {
      validTilSession.setSelection(streamingState.old_order.validSession);
    }
  }

  /**
   * Commits the stop input. Text is trimmed but not upper-cased, and nothing is loaded when it
   * equals the current stopSymbol.
   */
  public final void onStopSymbolEntered()
  {
    clearFocusExcept(stopOrderSymbol);
    String newSymbol = stopOrderSymbol.getText().toString().trim();

    stopOrderSymbol.dismissDropDown();
    stopOrderSymbol.requestFocus(View.FOCUS_FORWARD);
    stopOrderSymbol.clearFocus();
    if (stopOrderSymbol.getText().toString().equals(stopSymbol))
    {
      return;
    }
    loadStopSymbol(newSymbol);
  }

  /**
   * Checks against allSymbols, then sets the stop series, starts an empty binder, resubscribes and
   * asks for static data; a stop series equal to the main one takes over the main data through
   * onSideChanged(1).
   */
  private void loadStopSymbol(String newSymbol)
  {
    if (!allSymbols.contains(newSymbol))
    {
      requestManager.getSession().post(new ErrorEvent("Symbol not found."));
      return;
    }
    stopSymbol = newSymbol;
    stopInstrumentState = new InstrumentQuoteBinder(newSymbol);
    subscribeQuotes();
    requestStaticData(stopOrderSymbol.getText().toString());

    if (stopOrderSymbol.getText().toString().equals(currentSymbol))
    {
      onSideChanged(1);
    }
  }

  /**
   * Subscribes types "I" and "M" for each known series under the topic "buysell.deriv". With both
   * series set the arrays are {main, main, stop, stop} and {I, M, I, M}; with one set they hold
   * two entries; with none nothing is sent. While the stop box is checked a second request over
   * the same series array is subscribed too.
   */
  public final void subscribeQuotes()
  {
    String[] services = null;
    String[] types = null;

    if (currentSymbol != null && stopSymbol == null)
    {
      services = new String[]{ currentSymbol, currentSymbol };
      types = new String[]{ "I", "M" };
    }
    else if (currentSymbol == null && stopSymbol != null)
    {
      services = new String[]{ stopSymbol, stopSymbol };
      types = new String[]{ "I", "M" };
    }
    else if (currentSymbol != null && stopSymbol != null)
    {
      services = new String[]{ currentSymbol, currentSymbol, stopSymbol, stopSymbol };
      types = new String[]{ "I", "M", "I", "M" };
    }
    else
    {
      return;
    }

    ServiceRequest1 req = ServiceRequest1.create(services, types);
    requestManager.getSession().subscribeTopic("buysell.deriv", req);

    if (hasStopOrder.isChecked())
    {
      ServiceRequest2 req2 = ServiceRequest2.create(services);
      requestManager.getSession().subscribeTopic("buysell.deriv", req2);
    }
  }

  /**
   * Sends market "D" and the symbol to the static data URL and splits the body on '|'. Results
   * apply only if the symbol still matches an input's text when the answer comes, and a symbol
   * matching both inputs updates both dialogs.
   */
  private void requestStaticData(final String symbol)
  {
    currentRequest = new ApiRequest();
    currentRequest.url = (getString(R.string.url_https)) + UserSession.getInstance().marketSelection.resolveHost() + loginInfo.getFvGetStaticDataURL();
    currentRequest.formParams.put("market", "D");
    currentRequest.formParams.put("symbol", symbol);
    pendingRequestIds.add(currentRequest.tag);
    requestManager.getSession().sendAsync(currentRequest, new Callback()
    {

      @Override
      public void onFailure(Call call, IOException exception)
      {
        exception.printStackTrace();
        pendingRequestIds.remove(currentRequest.tag);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException
      {
        pendingRequestIds.remove(currentRequest.tag);
        if (!response.isSuccessful()) return;
        final String body = response.body().string();
        String[] split = body.split("\\|");
        if (symbol.equals(symbolInput.getText().toString()))
        {
          quickPriceDialog.setFixedSpreadFromBackend(split);

          // Sessions need at least 12 fields: field 10 "a,b" with field 11 "A,B" gives labels A, B
          // and Cancel with values a, b and an empty string.
          if (split.length >= 12)
          {
            sessionLabels = split[11].split(",");
            sessionValues = split[10].split(",");
            String[] tempLabels = Arrays.copyOf(sessionLabels, sessionLabels.length + 1);
            String[] tempValues = Arrays.copyOf(sessionValues, sessionValues.length + 1);
            tempLabels[sessionLabels.length] = "Cancel";
            tempValues[sessionValues.length] = "";
            sessionLabels = tempLabels;
            sessionValues = tempValues;

            // The session adapter is built and set on the main looper; its listener stores each
            // real pick in sessionIndex and puts it back when Cancel is picked.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {

              @Override
              public void run()
              {
                try
                {
                  PickerAdapter adapter = new PickerAdapter(getActivity(), buildOptions(sessionLabels, sessionValues));
                  validTilSession.setAdapter(adapter);
                  updateSpinnerEnabled(validTilSession, adapter);
                  validTilSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                  {

                    @Override
                    public void onItemSelected(AdapterView<?> p, View v, int pos, long id)
                    {
                      if (pos == validTilSession.getCount() - 1)
                      {
                        validTilSession.setSelection(sessionIndex);
                      }
                      else sessionIndex = pos;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> p)
                    {
                    }
                  });
                }
                catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            });
          }
        }

        if (symbol.equals(stopOrderSymbol.getText().toString()))
        {
          quickStopPriceDialog.setFixedSpreadFromBackend(split);
        }
        pendingRequestIds.remove(currentRequest.tag);
      }
    });
  }

  /**
   * A spinner with no items is disabled, as happens before session data arrives.
   */
  private static void updateSpinnerEnabled(Spinner spinner, BaseAdapter adapter)
  {
    spinner.setEnabled(adapter.getCount() > 0);
  }

  /**
   * Pairs labels with codes by index: {"A","B"} with {"a","b"} gives two items. A null array or
   * arrays of different lengths give an empty array.
   */
  public static PickerItem[] buildOptions(String[] texts, String[] values)
  {
    if (texts == null || values == null) return new PickerItem[0];

    int len = texts.length;
    if (len != values.length) return new PickerItem[0];

    PickerItem[] optionItems = new PickerItem[values.length];
    for (int i = 0; i < optionItems.length; i++)
    {
      optionItems[i] = new PickerItem(texts[i], values[i]);
    }
    return optionItems;
  }

  /**
   * Same as buildOptions with a third value per item; all three arrays must be non-null and of
   * equal length.
   */
  private static PickerItem[] buildOptionsWithValues(String[] texts, String[] values, String[] values2)
  {
    if (texts == null || values == null || values2 == null) return new PickerItem[0];

    int len = texts.length;
    if (len != values.length || len != values2.length) return new PickerItem[0];

    PickerItem[] optionItems = new PickerItem[values.length];
    for (int i = 0; i < optionItems.length; i++)
    {
      optionItems[i] = new PickerItem(texts[i], values[i], values2[i]);
    }
    return optionItems;
  }

  /**
   * Clears focus from every text input except the given view; a null view clears nothing.
   */
  public final void clearFocusExcept(View except)
  {
    if (except == null) return;

    if (!except.equals(symbolInput)) symbolInput.clearFocus();
    if (!except.equals(volume)) volume.clearFocus();
    if (!except.equals(price)) price.clearFocus();
    if (!except.equals(iceberg)) iceberg.clearFocus();
    if (!except.equals(stopOrderSymbol)) stopOrderSymbol.clearFocus();
    if (!except.equals(stopPrice)) stopPrice.clearFocus();
    if (!except.equals(pin)) pin.clearFocus();
  }

  /**
   * Asks for the account's positions and puts into the in-port field the quantity held in the
   * current series on the board that fits the side. The tag holds the current time in
   * milliseconds.
   */
  private void requestPortfolio()
  {
    currentRequest = new ApiRequest();
    currentRequest.url = (getString(R.string.url_https)) + UserSession.getInstance().marketSelection.userId + loginInfo.getFvOrderDataDerivativesURL();
    currentRequest.formParams.put("Service", "OrderInfo");
    currentRequest.formParams.put("OrderMode", "PortInfo");
    currentRequest.formParams.put("NewMode", "Pull");
    currentRequest.formParams.put("accountNo", streamingState.getDefaultAccountKey().accountNo);

    currentRequest.tag = "Port.DV." + System.currentTimeMillis();
    pendingRequestIds.add(currentRequest.tag);

    requestManager.getSession().sendAsync(currentRequest, new Callback()
    {

      @Override
      public void onResponse(Call call, Response response) throws IOException
      {
        pendingRequestIds.remove(currentRequest.tag);
        if (!response.isSuccessful())
        {
          return;
        }
        final byte[] body = response.body().bytes();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {

          @Override
          public void run()
          {
            // Parsing and field updates run on the main looper; an exception inside is printed and
            // stops the remaining updates.
            List<StreamingDvMessage> derivMessages = StreamingDvMessage.parse(body);

            try
            {
              for (StreamingDvMessage msg : derivMessages)
              {
                if (StreamingDvMessage.MessageType.PortInfo == msg.type)
                {
                  List<SecurityQuote> positions = new ArrayList<SecurityQuote>();
                  if (msg != null && msg.portItems != null)
                  {
                    boolean foundInPort = false;
                    for (SecurityQuote s : msg.portItems)
                    {
                      // a "Long" position is shown on the short side and a "Short" position on the long side
                      boolean isPosMatchSide = "Long".equals(s.board) ? (side != 0) : "Short".equals(s.board) ? (side == 0) : false;
                      // Several matching items each overwrite the field, so the last one wins;
                      // with no match the field shows zero.
                      if (s.symbol.equals(currentSymbol) && isPosMatchSide)
                      {
                        inPortTxt.setText(PriceFormatter.formatInteger(s.tradedValue));
                        foundInPort = true;
                      }
                    }
                    if (!foundInPort)
                    {
                      inPortTxt.setText(PriceFormatter.formatInteger(0L));
                    }
                  }

                }
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }

          }
        });
      }

      @Override
      public void onFailure(Call call, IOException exception)
      {
        pendingRequestIds.remove(currentRequest.tag);
        exception.printStackTrace();
      }
    });
  }

  /**
   * Re-enables all four inputs, then applies the type rules: any type but Limit disables and
   * clears price and iceberg, and ATO also forces validity position 1, locks it and the stop box,
   * and hides the stop inputs if the box is checked. The validity inputs are then redrawn for the
   * resulting selection.
   */
  private void updateOrderTypeFields()
  {
    setFieldEnabled(price, true);
    setFieldEnabled(iceberg, true);
    setFieldEnabled(validityTypeDeriv, true);
    setFieldEnabled(hasStopOrder, true);

    PickerItem selectedType = (PickerItem) orderTypeDeriv.getSelectedItem();
    String type = selectedType.label;
    if (!PriceType.LIMIT.displayName.equals(type))
    {
      setFieldEnabled(price, false);
      setFieldEnabled(iceberg, false);
      if (PriceType.ATO.displayName.equals(type))
      {
        if (hasStopOrder.isChecked())
        {
          stopOrderLayout1.setVisibility(View.GONE);
          stopOrderLayout2.setVisibility(View.GONE);
        }
        validityTypeDeriv.setSelection(1);
        setFieldEnabled(validityTypeDeriv, false);
        setFieldEnabled(hasStopOrder, false);
      }
    }
    updateValidityFields((PickerItem) validityTypeDeriv.getSelectedItem());
  }

  public final void hideKeyboard(View view)
  {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public final void showKeyboard(View view)
  {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, 0);
  }

  final void hideCurrentKeyboard()
  {
    // Acts only when the focused view is a text field.
    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus() instanceof EditText)
    {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
  }

  /**
   * Dims a disabled view to 0.33 alpha and restores 1 when enabled. Disabling a text field also
   * empties it, and enabling does not bring the text back. Spinners passed here must use a
   * PickerAdapter, which is told to redraw the selected view. A CheckBox is also a Button, so both
   * of those branches run for it with the same effect.
   */
  public static void setFieldEnabled(View v, boolean enable)
  {
    if (!enable)
    {
      if (v instanceof EditText)
      {
        v.setAlpha((float) 0.33);
        v.setEnabled(false);
        ((EditText) v).setText("");
      }
      if (v instanceof Spinner)
      {
        Spinner sp = (Spinner) v;
        PickerAdapter adapter = ((PickerAdapter) sp.getAdapter());
        sp.setEnabled(false);
        adapter.refreshView(false, sp.getSelectedItemPosition(), sp.getSelectedView(), sp);
      }
      if (v instanceof Button)
      {
        v.setAlpha((float) 0.33);
        v.setEnabled(false);
      }
      if (v instanceof CheckBox)
      {
        v.setEnabled(false);
        v.setAlpha((float) 0.33);
      }
    }
    else
    {
      if (v instanceof EditText)
      {
        v.setAlpha((float) 1);
        v.setEnabled(true);
      }
      if (v instanceof Spinner)
      {
        Spinner sp = (Spinner) v;
        PickerAdapter adapter = ((PickerAdapter) sp.getAdapter());
        sp.setEnabled(true);
        adapter.refreshView(true, sp.getSelectedItemPosition(), sp.getSelectedView(), sp);
      }
      if (v instanceof Button)
      {
        v.setAlpha((float) 1);
        v.setEnabled(true);
      }
      if (v instanceof CheckBox)
      {
        v.setEnabled(true);
        v.setAlpha((float) 1);
      }
    }
  }

  /**
   * Sets side 0 and brings the price dialog, held position and auto-filled price in line. Unlike
   * the packet handler, auto-fill here ignores priceAutoFilled, so switching sides refills an
   * enabled price from the last packet. Tracking events fire only when this page and its parent
   * are visible.
   */
  public final void selectBuySide()
  {
    side = 0;

    if (getUserVisibleHint() && currentSymbol != null && currentSymbol.length() > 0)
    {
      requestPortfolio();
    }
    if (quickPriceDialog != null) quickPriceDialog.setCurrentSide(side);
    if (accountSettings != null && instrumentState != null && instrumentState.previous != null && instrumentState.previous.text != null)
    {
      if (accountSettings.autoFillPrice)
      {
        updatePriceFromInstrument(instrumentState.previous);
      }
    }
    if (getUserVisibleHint())
    {
      if (isParentVisible())
      {
        SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-LONG", null, TrackingAccountParams.currentAccountParams()), true);
        EventLogger.logEventOnce(getActivity(), "LONG");
      }
    }
  }

  /**
   * Mirror of selectBuySide for side 1; the in-port quantity depends on side, so the position is
   * requested again.
   */
  public final void selectSellSide()
  {
    side = 1;

    if (getUserVisibleHint() && currentSymbol != null && currentSymbol.length() > 0)
    {
      requestPortfolio();
    }
    if (quickPriceDialog != null) quickPriceDialog.setCurrentSide(side);
    if (accountSettings != null && instrumentState != null && instrumentState.previous != null && instrumentState.previous.text != null)
    {
      if (accountSettings.autoFillPrice)
      {
        updatePriceFromInstrument(instrumentState.previous);
      }
    }
    if (getUserVisibleHint())
    {
      if (isParentVisible())
      {
        SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-SHORT", null, TrackingAccountParams.currentAccountParams()), true);
        EventLogger.logEventOnce(getActivity(), "SHORT");
      }
    }
  }

  /**
   * Runs when the page is shown. A parent flagged needsRefresh posts ShutdownEvent. The side comes
   * from the parent's current page, where a page above 1 counts as long. The client subscription
   * made here is undone in leaveFragment.
   */
  @Override
  public final void resumeFragment()
  {
    super.resumeFragment();
    if (((BuySellFragment) getParentFragment()).needsRefresh)
    {
      requestManager.getSession().post(new ShutdownEvent());
    }
    int pos = ((BuySellFragment) getParentFragment()).currentPage;
    side = pos > 1 ? 0 : pos;

    requestManager.subscribe(this);
    requestManager.addObserver(this);

    if (side == 0)
    {
      scrollView.setBackgroundResource(R.drawable.bs_buy_bg);
      submitBtn.setBackgroundResource(R.drawable.bs_buy_button);
      submitBtn.setText("Long");
      outerOuter.setCurrentSwipeToPage(side);
    }
    else
    {
      scrollView.setBackgroundResource(R.drawable.bs_sell_bg);
      submitBtn.setBackgroundResource(R.drawable.bs_sell_button);
      submitBtn.setText("Short");
      outerOuter.setCurrentSwipeToPage(side);
    }
    try
    {
      // A login request is kept only for buy, sell or place order actions, and the session copy is
      // cleared either way, so it is used at most once.
      LoginRequest loginRequest = streamingState.loginInfo;
      if (loginRequest != null && loginRequest.action != LoginRequest.PageAction.buyOrder && loginRequest.action != LoginRequest.PageAction.sellOrder
          && loginRequest.action != LoginRequest.PageAction.placeOrder)
      {
        loginRequest = null;
      }
      streamingState.loginInfo = null;

      String newSymbol = streamingState.lastSelectedSymbol;
      // Only a non-empty known series that does not start with '.' is loaded; otherwise the form
      // is reset.
      if (newSymbol != null && newSymbol.length() > 0 && newSymbol.charAt(0) != '.' && symbolList.contains(newSymbol))
      {
        selectSymbol(newSymbol);
        // Login prefill uses the same price mapping as the side change event, then applies the
        // position according to the user's derivative permission.
        if (loginRequest != null)
        {
          if (loginRequest.price != null)
          {
            String loginPrice = loginRequest.price;
            if ("ATO".equals(loginPrice) || "ATC".equals(loginPrice))
            {
              orderTypeDeriv.setSelection(1);
              updateOrderTypeFields();
            }
            else if ("MP".equals(loginPrice))
            {
              orderTypeDeriv.setSelection(2);
              updateOrderTypeFields();
            }
            else
            {
              orderTypeDeriv.setSelection(0);
              price.setText(loginPrice);
            }

            priceAutoFilled = true;
          }
          if (loginRequest.volume != null) volume.setText(loginRequest.volume);
          if (streamingState.isDerivativeBuy() && loginRequest.position != null)
          {
            autoPosBtn.setVisibility(accountSettings.enableAutoPosition ? View.VISIBLE : View.GONE);
            selectPositionMode(rootView, loginRequest.position);
          }
          else if (streamingState.isDerivativeSell() && loginRequest.position != null)
          {
            autoPosBtn.setVisibility(View.GONE);
            selectPositionMode(rootView, loginRequest.position);
          }
          else if (streamingState.isDerivativeAllowed() && loginRequest.position != null)
          {
            setAutoPositionMode(streamingState.marketDataReady, loginRequest.position);
          }
        }

        else
        {
          // Back from the symbol selector, the saved form is restored even for another series, but
          // its price only when the series matches; without the selector, the form is restored
          // only when the saved series is the current one.
          if (openSymbolSelectorRequested)
          {
            if (streamingState.old_order != null)
            {
              if (streamingState.old_order.symbol != null && streamingState.old_order.symbol.equals(currentSymbol))
                price.setText(streamingState.old_order.price);
              else
                price.setText("");
              volume.setText(streamingState.old_order.volume);
              hasStopOrder.setChecked(streamingState.old_order.hasStopOrder);
              setConditionVisible(streamingState.old_order.conditionShow);
              orderTypeDeriv.setSelection(streamingState.old_order.priceType);
              validityTypeDeriv.setSelection(streamingState.old_order.validityType);
              iceberg.setText(streamingState.old_order.iceberg);
              priceAutoFilled = streamingState.old_order.autoPrice;

              updateOrderTypeFields();
              validTilDate.setText(streamingState.old_order.validDate);
              validTilTime.setText(streamingState.old_order.validTime);
              stopOrderSymbol.setText(streamingState.old_order.stopSymbol);
              stopOrderCond.setSelection(streamingState.old_order.condition);
              stopPrice.setText(streamingState.old_order.stopPrice);

              if (streamingState.old_order.hasStopOrder && streamingState.old_order.conditionShow)
              {
                snapshotPane.setVisibility(View.VISIBLE);
                bidOfferPane.setVisibility(View.GONE);
              }
              else
              {
                bidOfferPane.setVisibility(View.VISIBLE);
                snapshotPane.setVisibility(View.GONE);
              }
              blankArea.setVisibility(View.GONE);
              selectPositionMode(rootView, streamingState.old_order.position);
            }
          }
          else if (streamingState.old_order != null && streamingState.old_order != null && streamingState.old_order.symbol != null && streamingState.old_order.symbol.equals(currentSymbol))
          {
            price.setText(streamingState.old_order.price);
            volume.setText(streamingState.old_order.volume);
            hasStopOrder.setChecked(streamingState.old_order.hasStopOrder);
            setConditionVisible(streamingState.old_order.conditionShow);
            orderTypeDeriv.setSelection(streamingState.old_order.priceType);
            validityTypeDeriv.setSelection(streamingState.old_order.validityType);
            iceberg.setText(streamingState.old_order.iceberg);
            priceAutoFilled = streamingState.old_order.autoPrice;
            updateOrderTypeFields();
            validTilDate.setText(streamingState.old_order.validDate);
            validTilTime.setText(streamingState.old_order.validTime);
            stopOrderSymbol.setText(streamingState.old_order.stopSymbol);
            stopOrderCond.setSelection(streamingState.old_order.condition);
            stopPrice.setText(streamingState.old_order.stopPrice);

            if (streamingState.old_order.hasStopOrder && streamingState.old_order.conditionShow)
            {
              snapshotPane.setVisibility(View.VISIBLE);
              bidOfferPane.setVisibility(View.GONE);
            }
            else
            {
              bidOfferPane.setVisibility(View.VISIBLE);
              snapshotPane.setVisibility(View.GONE);
            }
            blankArea.setVisibility(View.GONE);
            selectPositionMode(rootView, streamingState.old_order.position);
          }
        }

        // The flag is cleared and the type rules reapplied after any restore.
        openSymbolSelectorRequested = false;
        updateOrderTypeFields();
      }
      else
      {
        resetOrderForm();
      }
      // A favourite picked elsewhere becomes the stop symbol once and is then cleared from the
      // session.
      if (streamingState.lastSelectedFavoriteName != null)
      {
        String name = streamingState.lastSelectedFavoriteName;
        stopOrderSymbol.setText(name);
        UserSession.getInstance().lastSelectedFavoriteName = null;
      }
      // Any stop text, restored or given, is loaded so its quotes are subscribed.
      if (stopOrderSymbol.getText().length() > 0)
      {
        loadStopSymbol(stopOrderSymbol.getText().toString());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ErrorReporter.logException(getActivity(), e, "BUY_SELL_DERIV_RESUME_STATE");
    }

    try
    {
      // A saved PIN is shown from savePinOption.name and locked; otherwise the field is emptied
      // and editable.
      boolean isChecked = accountSettings.savePin;
      savePinCheckBox.setChecked(isChecked);
      if (isChecked)
      {
        pin.setText(accountSettings.savePinOption.name);
        pin.setEnabled(false);
      }
      else
      {
        pin.setText("");
        pin.setEnabled(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ErrorReporter.logException(getActivity(), e, "BUY_SELL_DERIV_LOAD_PIN");
    }

    // Recent suggestions are refreshed for both inputs, and the last chosen series is added when
    // it is in symbolList.
    symbolInput.getAdapter().setRecent(RecentSymbols.getInstance().filterSuggestions(symbolInput));
    stopOrderSymbol.getAdapter().setRecent(RecentSymbols.getInstance().filterSuggestions(stopOrderSymbol));
    String toAdd = streamingState.lastSelectedSymbol;
    if (symbolList.contains(toAdd))
    {
      symbolInput.getAdapter().addRecent(toAdd);

      stopOrderSymbol.getAdapter().addRecent(toAdd);
    }
  }

  @Override
  public final boolean isResumeAllowed()
  {
    return false;
  }

  @Override
  public final void leaveFragment()
  {
    super.leaveFragment();

    // Re-subscribes the topic with level 1, stops receiving events, and saves the whole form into
    // UserSession.old_order. Spinner choices are saved as positions, so restoring them needs the
    // same entries in the same order; volume is saved without commas.
    requestManager.getSession().subscribeTopicWithLevel("buysell.deriv", (byte) 1);

    requestManager.unsubscribe(this);
    requestManager.removeObserver(this);

    DvFormHolder dvForm = new DvFormHolder();
    String symbol = currentSymbol;
    String priceText = price.getText().toString();
    String volumeText = volume.getText().toString().replaceAll(",", "");
    boolean expanded = condSection.getVisibility() == View.VISIBLE;
    int orderTypePosition = orderTypeDeriv.getSelectedItemPosition();
    int validityTypePosition = validityTypeDeriv.getSelectedItemPosition();
    String icebergText = iceberg.getText().toString();
    boolean autoFilled = priceAutoFilled;
    String validDate = validTilDate.getText().toString();
    String validTime = validTilTime.getText().toString();
    int sessionPosition = validTilSession.getSelectedItemPosition();
    boolean stopChecked = hasStopOrder.isChecked();
    String stopSymbolText = stopOrderSymbol.getText().toString();
    int stopConditionPosition = stopOrderCond.getSelectedItemPosition();
    String stopPriceText = stopPrice.getText().toString();
    String position = openCloseMode;

    dvForm.symbol = symbol;
    dvForm.price = priceText;
    dvForm.volume = volumeText;
    dvForm.conditionShow = expanded;
    dvForm.priceType = orderTypePosition;
    dvForm.validityType = validityTypePosition;
    dvForm.iceberg = icebergText;
    dvForm.autoPrice = autoFilled;
    dvForm.validDate = validDate;
    dvForm.validTime = validTime;
    dvForm.validSession = sessionPosition;
    dvForm.hasStopOrder = stopChecked;
    dvForm.stopSymbol = stopSymbolText;
    dvForm.condition = stopConditionPosition;
    dvForm.stopPrice = stopPriceText;
    dvForm.position = position;
    streamingState.old_order = dvForm;
  }

  /**
   * The OK button refocuses the failing field, opens the keyboard for it and re-enables submit,
   * which is how most failed submit checks give the button back.
   */
  public final void showErrorDialog(String title, String content, final View focusView)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(content);
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        focusView.requestFocus();
        showKeyboard(focusView);
        setFieldEnabled(submitBtn, true);
      }
    });
    builder.show();
  }

  /**
   * Ticking opens a non-cancelable PIN dialog seeded with the current text, answered through
   * onPinSaved or onCancel; unticking turns PIN saving off, resets the option to DEFAULT with an
   * empty name and reopens the PIN field.
   */
  @OnClick(R.id.bs_dv_save_pin_check_box)
  public void onClickSavePin(View v)
  {
    CheckBox cb = (CheckBox) v;
    if (cb.isChecked())
    {
      if (getActivity() != null)
      {
        SavePINDialogFragment dialog = SavePINDialogFragment.newInstance(pin.getText().toString());
        dialog.setListener(this);
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), "SavePINDialogFragment");
      }
    }
    else
    {
      accountSettings.savePin = false;
      Endpoint option = new Endpoint();
      option.type = Endpoint.TypeCode.DEFAULT;
      option.name = "";
      accountSettings.savePinOption = option;
      pin.setEnabled(true);
      pin.setText("");
    }
  }

  /**
   * Shows the saved PIN in a locked field. While the activity is attached, the idle timer restarts
   * when saving is on with type FIRST and is cancelled in every other case.
   */
  @Override
  public final void onPinSaved(String result)
  {
    pin.setEnabled(false);
    pin.setText(result);
    MainActivity ma = (MainActivity) getActivity();
    if (ma != null)
    {
      if (accountSettings.savePin && accountSettings.savePinOption.type == Endpoint.TypeCode.FIRST)
      {
        ma.restartIdleTimer();
      }
      else
      {
        ma.idleCountDownTimer.cancel();
      }
    }
  }

  @Override
  public final void onCancel()
  {
    // A cancelled PIN dialog unticks the box.
    savePinCheckBox.setChecked(false);
  }

  private void logPlaceOrderConfirm(int orderSide)
  {
    // Side 0 logs the long confirm event, side 1 the short one, and any other value a null name.
    String eventValue = orderSide == 0 ? "LONG_LONG_PLACE_ORDER_CONFIRM" : orderSide == 1 ? "SHORT_SHORT_PLACE_ORDER_CONFIRM" : null;
    EventLogger.logEvent(getActivity(), eventValue, null);
  }

  @Override
  public final String getName()
  {
    // Topic name; the same string is used for the quote subscriptions and in leaveFragment.
    return "buysell.deriv";
  }


}
