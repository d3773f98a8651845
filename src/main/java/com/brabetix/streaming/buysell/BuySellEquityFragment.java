/*
 * Drives an equity order-entry screen with swipe pages for buy, sell and, when the session
 * supports it, SBL short or cover, all sharing one form of symbol, volume, price, PIN, iceberg,
 * order type and validity. Choosing a symbol subscribes to its quote stream under the
 * "buysell.equity" key, and each Packet whose text equals the current symbol refreshes the quote
 * labels and the five bid and offer rows and, with auto-fill on, proposes a price that depends on
 * the side. Holdings for the symbol are fetched asynchronously and shown as the in-portfolio
 * volume, filtered by NVDR, sell type and SBL mode. Submitting checks the fields, optionally shows
 * a confirmation with the computed total, and hands a PlaceOrderRequest to OrderPlacer.
 * leaveFragment saves the draft form into the session and resumeFragment restores it and
 * re-subscribes to the event bus.
 */
package com.brabetix.streaming.buysell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.buysell.adapter.PickerAdapter;
import com.brabetix.streaming.buysell.dialog.QuickPriceDialog;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.buysell.model.EqFormHolder;
import com.brabetix.streaming.buysell.model.PickerItem;
import com.brabetix.streaming.buysell.pricing.PriceLoader;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.enumerator.ExtendedPriceType;
import com.brabetix.streaming.enumerator.OrderEnumLookup;
import com.brabetix.streaming.enumerator.ValidityType;
import com.brabetix.streaming.event.ChangeSideBuySellEvent;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.mymenu.dialog.SavePINDialogFragment;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.request.OrderPlacer;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.util.PreferenceStore;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.BounceScrollView;
import com.brabetix.streaming.view.BuySellFrameLayout;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.WireFrameTab;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.CustomEditText;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as the click listener for its own views, an Observer on the ApiClient event bus, the
 * listener for the save-PIN dialog and the callback for OrderPlacer. Its lifecycle hooks
 * resumeFragment and leaveFragment are overrides from StreamingSubTabFragment.
 */
public class BuySellEquityFragment extends StreamingSubTabFragment
    implements View.OnClickListener, Topic, Observer, SavePINDialogFragment.PinSaveListener,
    OrderPlacer.OrderCallback {
  /**
   * Holds the no-permission message that updateNoPermissionView shows when the default account
   * cannot order.
   */
  @BindView(R.id.tv_no_trade_sbl)
  TextView tvNoTradeSBLMessage;

  /**
   * Swipe container whose page count is set to 2 or 3 in onCreateView and whose SwipeListener
   * switches the side.
   */
  @BindView(R.id.outer_outer_layout)
  BuySellFrameLayout outerOuter;
  @BindView(R.id.inner_scroll)
  LinearLayout innerScroll;
  @BindView(R.id.bs_eq_price)
  CustomEditText price;
  @BindView(R.id.bs_eq_symbol)
  AutoCompleteTextView symbolInput;
  @BindView(R.id.bs_eq_volume)
  CustomEditText volume;

  @BindView(R.id.buyBtn)
  Button submitBtn;
  @BindView(R.id.fm_buy_vol)
  LinearLayout inPortBtn;
  /**
   * Shows the formatted portfolio volume written by refreshPortfolio; it is reset to "0" whenever
   * a new symbol is selected or the form is cleared.
   */
  @BindView(R.id.in_port_vol)
  AutofitTextView inPortTxt;

  /**
   * Visible only in sell mode and only when the login supports sell types; refreshSellType decides
   * this.
   */
  @BindView(R.id.sell_type_view)
  LinearLayout sellTypeGroupView;

  @BindView(R.id.bs_eq_save_pin_check_box)
  CheckBox savePinCheckBox;

  @BindView(R.id.clear)
  Button clear;
  @BindView(R.id.pin)
  CustomEditText pin;

  // About SBL
  @BindView(R.id.layout_no_access)
  RelativeLayout layout_no_access_sbl;

  @BindView(R.id.button_sbl_cover)
  Button button_sbl_cover;
  @BindView(R.id.button_sbl_short)
  Button button_sbl_short;

  @BindView(R.id.view_group_sbl)
  LinearLayout view_group_sbl;


  /**
   * Each quick dialog is tied to its field through setAttached in onCreateView.
   */
  @BindView(R.id.quick_vol_dialog) QuickVolumeDialog quickVolDialog;
  @BindView(R.id.quick_price_dialog) QuickPriceDialog quickPriceDialog;


  @BindView(R.id.iceberg)
  CustomEditText iceberg;

  /**
   * Index i in each of these four arrays is one depth level; onEventMainThread(Packet) fills them
   * in pairs, price view with quantity view, for i from 0 to 4.
   */
  @BindViews({R.id.o_p_1, R.id.o_p_2, R.id.o_p_3, R.id.o_p_4, R.id.o_p_5})
  AutofitTextView[] offerPxs;
  @BindViews({R.id.o_v_1, R.id.o_v_2, R.id.o_v_3, R.id.o_v_4, R.id.o_v_5})
  AutofitTextView[] offerQtys;
  @BindViews({R.id.b_p_1, R.id.b_p_2, R.id.b_p_3, R.id.b_p_4, R.id.b_p_5})
  AutofitTextView[] bidPxs;
  @BindViews({R.id.b_v_1, R.id.b_v_2, R.id.b_v_3, R.id.b_v_4, R.id.b_v_5})
  AutofitTextView[] bidQtys;


  /**
   * The last entry of both spinners works as a revert item: picking it restores the previous
   * selection instead of staying selected.
   */
  @BindView(R.id.order_type)
  Spinner orderType;
  @BindView(R.id.validity_type)
  Spinner validityType;
  @BindView(R.id.bs_search_stock)
  ImageView searchBtn;
  @BindView(R.id.blank_area)
  LinearLayout blankArea;

  @BindView(R.id.buysell_eq_scroll)
  ScrollView scroll;
  @BindView(R.id.tableRow2)
  TableRow highLow1;
  @BindView(R.id.tableRow)
  TableRow highLow2;


  @BindView(R.id.bid_offer_pane)
  LinearLayout bidOfferPane;

  @BindView(R.id.floor)
  AutofitTextView floorTxt;
  @BindView(R.id.ceil)
  AutofitTextView ceilTxt;
  @BindView(R.id.high)
  AutofitTextView highTxt;
  @BindView(R.id.low)
  AutofitTextView lowTxt;
  @BindView(R.id.proj)
  AutofitTextView projTxt;
  @BindView(R.id.avg)
  AutofitTextView avgTxt;


  @BindView(R.id.symbol)
  AutofitTextView symbolTxt;
  @BindView(R.id.chg)
  AutofitTextView chgTxt;
  @BindView(R.id.p_chg)
  AutofitTextView pChgTxt;
  @BindView(R.id.stock_price)
  AutofitTextView priceTxt;


  @BindView(R.id.bs_buy_cond_section)
  LinearLayout condSection;
  @BindView(R.id.bs_buy_btn_cond)
  Button conditionBtn;


  /**
   * Restored by the order-type listener when the last spinner entry is chosen, so it only ever
   * holds a position below the last one.
   */
  int lastOrderTypePos; // last selected position


  int lastValidityTypePos;


  ClientApi eventBus;
  UserSession session;
  private AccountInfo account;
  AfterLoginMessage loginInfo;
  View rootView;
  private ArrayList<String> symbolNames = new ArrayList<String>();
  private ArrayList<String> blacklist = new ArrayList<String>();


  /**
   * Tags of portfolio requests in flight: refreshPortfolio adds one before sending and both its
   * failure and response callbacks remove one.
   */
  private Set<String> pendingRequestIds = new HashSet<String>();

  WebRequest pendingRequest;

  /**
   * 0 is buy, 1 is sell and 2 is SBL (refined by sblMode). It decides the button label, the price
   * source in applySmartPrice, the portfolio filter and the side code sent in placeOrder;
   * resumeFragment reloads it from the parent's currentPage.
   */
  public int side;
  /**
   * Only read together with side 2; placeOrder sends it as side code H for 0 and C for 1.
   */
  int sblMode = 0; // 0: short selling, 1: cover position
  SymbolCatalog symbolRepository;
  SettingManager settings;
  PreferenceStore sellTypeStore;
  /**
   * The symbol the quote stream and portfolio are loaded for; submitOrder validates this value
   * rather than the raw text in symbolInput.
   */
  String symbol;
  InstrumentQuoteBinder quoteBinder;
  /**
   * Once true, later quote packets leave the price alone unless the field is empty. loadSymbol
   * resets it to false, and leaveFragment saves it as autoPrice.
   */
  boolean priceEdited;
  ExtendedPriceType orderCondition;
  ValidityType validityCondition;
  private byte marketStatus;
  private BuySellTypeTabManager tabManager;
  private PriceLoader spreadLoader;

  /**
   * Formats the confirmation total, e.g. price 12.50 times volume 1000 gives 12500 and prints as
   * "12,500.00"; the optional third decimal keeps a value such as 1.125 as "1.125".
   */
  DecimalFormat priceFormat = new DecimalFormat("#,##0.00#");

  /**
   * The tab index goes into the arguments under "tabIndex", and "subtabIndex" is always 0.
   */
  public static BuySellEquityFragment newInstance(int tabIndex) {
    BuySellEquityFragment fragment = new BuySellEquityFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tabIndex);
    args.putInt("subtabIndex", 0);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns true when the symbol field is empty or holds a code from symbolNames. Callers treat
   * false as "the typed text is not a known symbol" and post the not-found error.
   */
  private boolean isSymbolBlank() {
    return symbolInput.getText().toString().equals("")
        || symbolNames.contains(symbolInput.getText().toString());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Session objects are read before inflation because the symbol list below and later callbacks
    // need them.
    this.session = UserSession.getInstance();
    this.loginInfo = session.afterLoginMessage;
    this.symbolRepository = session.underlyingCatalog;
    this.settings = this.session.settingManager;

    spreadLoader = new PriceLoader(getActivity());

    eventBus = ApiClient.instance;
    // The list is filled only while empty, so recreating the view on the same fragment instance
    // does not add the catalog codes twice; sorting fixes the autocomplete order.
    if(symbolNames.size()==0) {
      for (int i = 0; i < symbolRepository.quotes.size(); i++) {
        symbolNames.add(symbolRepository.quotes.get(i).code);
      }
    }
    Collections.sort(symbolNames);

    View view = inflater.inflate(R.layout.fm_bs_buysell_equity, container, false);
    rootView = view;
    ButterKnife.bind(this, rootView);

    // Must run after ButterKnife.bind because setBuyMode changes bound views; the form always
    // starts on the buy side.
    setBuyMode();

    view.setOnClickListener(this);
    conditionBtn.setOnClickListener(this);
    symbolInput.setOnClickListener(this);
    volume.setOnClickListener(this);
    clear.setOnClickListener(this);
    price.setOnClickListener(this);
    pin.setOnClickListener(this);
    iceberg.setOnClickListener(this);
    searchBtn.setOnClickListener(this);
    submitBtn.setOnClickListener(this);
    inPortTxt.setOnClickListener(this);

    symbolInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if(BuySellEquityFragment.this.symbolInput.hasFocus() && !isSymbolBlank()) {
          BuySellEquityFragment.this.eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
        }
      }
    });

    // The store must exist before refreshSellType, since updateSellTypeTabs reads the last
    // sell-type choice from it.
    sellTypeStore = new PreferenceStore(AppContextHolder.getInstance().context, "SELL_TYPE");
    refreshSellType();

    // Taps on the volume field open the quick volume dialog; this replaces the fragment-level
    // listener set on it above.
    volume.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        quickVolDialog.show();
      }
    });
    // On finger release inside the form, a focused symbol field is settled first: an unknown code
    // posts the not-found error, and known non-empty text is loaded through onSymbolSelected.
    // Every input then loses focus, and returning true consumes the touch.
    innerScroll.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (BuySellEquityFragment.this.symbolInput.hasFocus()) {
            if (!isSymbolBlank()) {
              BuySellEquityFragment.this.eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
            }
            else if (!"".equals(BuySellEquityFragment.this.symbolInput.getText().toString())) {
              BuySellEquityFragment.this.onSymbolSelected(symbolInput);
            }
          }
          symbolInput.clearFocus();
          volume.clearFocus();
          price.clearFocus();
          iceberg.clearFocus();
          pin.clearFocus();
        }
        return true;
      }
    });

    conditionBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BuySellEquityFragment.this.toggleCondSection();
      }
    });

    // A threshold of 1 shows suggestions from the first typed character.
    final ArrayAdapter<String> symbolAdapter = new ArrayAdapter<String>(getActivity(),
            R.layout.autocomplete_item,
            symbolNames);
    symbolInput.setAdapter(symbolAdapter);
    symbolInput.setThreshold(1);

    // Enter upper-cases and trims the text; if that is not a known code but the filtered adapter
    // has entries, the first suggestion replaces it before loading. Any other key refreshes and
    // shows the dropdown and returns false so the key still edits the text.
    symbolInput.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View view, int keycode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          String c = symbolInput.getText().toString().trim().toUpperCase();
          symbolInput.setText(c);
          if (!symbolNames.contains(c) && symbolInput.getAdapter().getCount() > 0) {
            showSoftKeyboard(symbolInput);
            String val = (String) symbolInput.getAdapter().getItem(0);
            symbolInput.setText(val);
          }
          BuySellEquityFragment.this.onSymbolSelected(symbolInput);
          return true;
        }

        symbolAdapter.notifyDataSetChanged();
        symbolInput.showDropDown();
        return false;
      }
    });

    // Gaining focus clears focus from the other inputs; losing it closes the dropdown.
    symbolInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          price.clearFocus();
          pin.clearFocus();
          iceberg.clearFocus();
          volume.clearFocus();
        } else {
          BuySellEquityFragment.this.symbolInput.dismissDropDown();
          showSoftKeyboard(symbolInput);
        }
      }
    });
    // Picking a suggestion loads it straight away through onSymbolSelected.
    symbolInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        BuySellEquityFragment.this.onSymbolSelected(symbolInput);
      }
    });


    pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (BuySellEquityFragment.this.settings.savePin==false){
          if (hasFocus) {
            showSoftKeyboard(pin);
          } else {
            showSoftKeyboard(pin);
          }
        }
      }
    });
    // Enter in the PIN field only drops focus; Enter in the iceberg field below moves focus to the
    // PIN.
    pin.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
          pin.clearFocus();
        return true;
        }
        return false;
      }
    });


    iceberg.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
          pin.requestFocus();
          return true;
        }
        return false;
      }
    });
    iceberg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
          showSoftKeyboard(iceberg);
      }
    });

    searchBtn.setOnTouchListener(new ImageTouchListener(searchBtn, R.drawable.std_button_search, R.drawable.std_button_search_active));


    // The button is disabled before validation and stays disabled until a dialog button, a cancel,
    // or resetOrderForm after a direct placement re-enables it.
    submitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setEnabledWithStyle(v, false);
        submitOrder();
      }
    });


    // Copies the holding into the volume field only on the sell or SBL side and only when the text
    // parses to a positive number after commas are removed. For example "1,500" parses to 1500 and
    // the original "1,500" is copied; text that does not parse counts as 0 and nothing is copied.
    inPortTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int vol;
        String str = inPortTxt.getText().toString();
        try {
          vol = Integer.parseInt(str.replace(",", ""));
        } catch (Exception ex) {
          vol = 0;
        }
        if ((side == 1 || side == 2) && vol > 0) {
          volume.setText(str);
        }
      }
    });

    // Both quick dialogs share the "bs_outer_equity" key; the price dialog also gets the scroll
    // view and the first bid price row.
    quickVolDialog.setupQuickVolumeDialog(volume, getActivity(), "bs_outer_equity");
    volume.setAttached(quickVolDialog);

    quickPriceDialog.setupQuickPriceDialog(price, getActivity(), "bs_outer_equity");
    quickPriceDialog.setParentScroll(scroll);
    quickPriceDialog.setFirstBidRow(bidPxs[0]);
    price.setAttached(quickPriceDialog);


    // Each spinner item pairs an entry from the names array with the matching entry from the
    // NO_CANCEL array; buildConditions returns an empty list if their lengths differ.
    PickerAdapter adapter1 = new PickerAdapter(getActivity(), buildConditions(OrderEnumLookup.PRICE_TYPE_NAMES, OrderEnumLookup.PRICE_TYPE_NAMES_NO_CANCEL));
    orderType.setAdapter(adapter1);

    PickerAdapter adapter2 = new PickerAdapter(getActivity(), buildConditions(OrderEnumLookup.VALIDITY_NAMES, OrderEnumLookup.VALIDITY_NAMES_NO_CANCEL));
    validityType.setAdapter(adapter2);

    // Touching the order-type spinner hides an open quick price dialog; returning false lets the
    // spinner still open.
    orderType.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (quickPriceDialog.getVisibility() == View.VISIBLE) {
          quickPriceDialog.hideDialog();
        }
        return false;
      }
    });
    // Selecting the last entry jumps back to lastOrderTypePos, which fires this listener again for
    // that position. Any selection then re-applies the field rules in updateFieldsForOrderType.
    orderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        BuySellEquityFragment.this.clearFocusExcept(view);
        // if last item is selected, reset to previous
        if (pos == orderType.getCount() - 1)
          orderType.setSelection(lastOrderTypePos);
          // remember for re-selection
        else
          lastOrderTypePos = pos;

        updateFieldsForOrderType();
      }

      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // Uses the same revert-on-last-entry rule as the order-type spinner, tracked in
    // lastValidityTypePos.
    validityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        BuySellEquityFragment.this.clearFocusExcept(view);

        // if last item is selected, reset to previous
        if (pos == validityType.getCount() - 1)
          validityType.setSelection(lastValidityTypePos);
        else
          lastValidityTypePos = pos;

        updateFieldsForOrderType();
      }

      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // Sets the initial button face: on side 0 an equity-market account gets Buy and any other gets
    // Sell; side 2 picks the short or cover drawable from sblMode.
    account = session.getDefaultAccountKey();
    if (side == 0) {
      if (account.isEquityMarket()) {
        submitBtn.setText(getResources().getString(R.string.bs_side_buy));
        submitBtn.setBackgroundResource(R.drawable.bs_buy_button);
      } else {
        submitBtn.setText(getResources().getString(R.string.bs_side_sell));
        submitBtn.setBackgroundResource(R.drawable.bs_sell_button);
      }
    } else if (side == 1) {
      submitBtn.setText(getResources().getString(R.string.bs_side_sell));
      submitBtn.setBackgroundResource(R.drawable.bs_sell_button);
    } else {
      if (side == 2 && this.sblMode == 0) {
        submitBtn.setBackgroundResource(R.drawable.bs_sbl_short_sell_button);
      } else if (side == 2 && this.sblMode == 1) {
        submitBtn.setBackgroundResource(R.drawable.bs_sbl_cover_short_button);
      } else {
        submitBtn.setText(getSblLabel(this.sblMode));

        submitBtn.setBackgroundResource(R.drawable.bs_buy_button);
      }
    }


    // The SBL page exists only when the session supports SBL, so swiping yields positions 0 and 1,
    // plus 2 when it is present.
    int pageCount = session.supportsSBL ? 3 : 2;
    outerOuter.setTotalInternalTab(pageCount);
    outerOuter.setSwipeListener(new BuySellFrameLayout.SwipeListener() {

      @Override
      public void onPageSwiping(int position, float positionOffset) {
        // Forwards swipe progress to the parent, which must be a BuySellFragment for this cast to
        // succeed.
        BuySellFragment parent = (BuySellFragment) BuySellEquityFragment.this.getParentFragment();
        parent.onPageScrolled2(position, positionOffset);
      }

      // On settling a page, dialogs and the keyboard are closed, the button face follows the page,
      // and the matching side setup runs.
      @Override
      public void onPageSwiped(int position) {
        quickVolDialog.hide();
        quickPriceDialog.hideDialog();
        if (BuySellEquityFragment.this.symbolInput.hasFocus() && !isSymbolBlank()) {
          BuySellEquityFragment.this.eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
        }
        symbolInput.clearFocus();
        hideSoftKeyboard();

        // Position 0 gives Buy, 1 gives Sell and 2 uses getSblLabel, e.g. position 2 with sblMode
        // 1 gives "Cover" with the cover drawable.
        BuySellEquityFragment.this.submitBtn.setText(position == 0 ? getResources().getString(R.string.bs_side_buy) :
                position == 1 ? getResources().getString(R.string.bs_side_sell) : getSblLabel(BuySellEquityFragment.this.sblMode));
        BuySellEquityFragment.this.submitBtn.setBackgroundResource(
                position == 0 ? R.drawable.bs_buy_button :
                        position == 1 ? R.drawable.bs_sell_button :
                                (position == 2 && sblMode == 0) ? R.drawable.bs_sbl_short_sell_button :
                                        (position == 2 && sblMode == 1) ? R.drawable.bs_sbl_cover_short_button : R.drawable.bs_buy_button);

        ((BounceScrollView) scroll).setSide(position);
        ((BounceScrollView) scroll).setSblMode(sblMode);
        // The SBL page reuses the buy background.
        BuySellEquityFragment.this.scroll.setBackgroundResource(
                position == 0 ? R.drawable.bs_buy_bg :
            position == 1 ? R.drawable.bs_sell_bg : R.drawable.bs_buy_bg);

        if (position == 0) {
          BuySellEquityFragment.this.setBuyMode();
          BuySellFragment buySellFragment = (BuySellFragment)BuySellEquityFragment.this.getParentFragment();
          buySellFragment.setCurrentPage(0);
          BuySellEquityFragment.this.refreshPortfolio();

          BuySellEquityFragment.this.layout_no_access_sbl.setVisibility(View.GONE);
          BuySellEquityFragment.this.view_group_sbl.setVisibility(View.GONE);
          BuySellEquityFragment.this.scroll.setVisibility(View.VISIBLE);
        } else if (position == 1) {
          BuySellEquityFragment.this.setSellMode();
          BuySellFragment buySellFragment = (BuySellFragment)BuySellEquityFragment.this.getParentFragment();
          buySellFragment.setCurrentPage(1);
          BuySellEquityFragment.this.refreshPortfolio();

          BuySellEquityFragment.this.layout_no_access_sbl.setVisibility(View.GONE);
          BuySellEquityFragment.this.view_group_sbl.setVisibility(View.GONE);
          BuySellEquityFragment.this.scroll.setVisibility(View.VISIBLE);

        } else if (position == 2) { // SBL - short selling / cover position
          updateNoPermissionView();
          side = 2;
          BuySellEquityFragment.this.sellTypeGroupView.setVisibility(View.GONE);

          if (BuySellEquityFragment.this.quickPriceDialog != null) {
            BuySellEquityFragment.this.quickPriceDialog.setCurrentSide(side);
            BuySellEquityFragment.this.quickPriceDialog.setSBLMode(sblMode);
          }
          refreshSmartPrice();
          if (getUserVisibleHint() && isParentVisible()) {
            SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-SBL", null, TrackingAccountParams.currentAccountParams()), true);
            EventLogger.logEventOnce(BuySellEquityFragment.this.getActivity(), "SBL");
          }
          BuySellFragment buySellFragment = (BuySellFragment)BuySellEquityFragment.this.getParentFragment();
          buySellFragment.setCurrentPage(2);
          BuySellEquityFragment.this.refreshPortfolio();
        }
      }
    });

    getParentFragment();

    return this.rootView;
  }

  /**
   * Falls back to the built-in message when the login message is null or empty. Then shows either
   * the no-access panel (when canOrder is false) or the SBL buttons with the form, based on the
   * current default account.
   */
  final void updateNoPermissionView() {
    String message = loginInfo.getFvSBLNoPermissionMessage();
    if(message == null || message.equals("")) {
      message = getString(R.string.no_permission_account_sbl);
    }

    account = session.getDefaultAccountKey();
    AccountEquityInfo info = this.session.findMarket(account.accountNo);
    if(!info.canOrder) {
      view_group_sbl.setVisibility(View.GONE);
      scroll.setVisibility(View.GONE);
      tvNoTradeSBLMessage.setText(message);
      layout_no_access_sbl.setVisibility(View.VISIBLE);
    }
    else {
      layout_no_access_sbl.setVisibility(View.GONE);
      view_group_sbl.setVisibility(View.VISIBLE);
      scroll.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Switching to cover updates every consumer of sblMode and reloads the holding and smart price,
   * because the portfolio filter and price source both depend on it.
   */
  @OnClick(R.id.button_sbl_cover)
  public void selectCoverShortSBL() {
    sblMode = 1;
    quickPriceDialog.setSBLMode(sblMode);
    quickPriceDialog.hideDialog();
    quickVolDialog.hide();

    ((BounceScrollView) scroll).setSblMode(sblMode);
    updateSblButtons(sblMode);
    this.refreshPortfolio();
    this.refreshSmartPrice();
  }

  /**
   * Mirror of selectCoverShortSBL for short selling (sblMode 0).
   */
  @OnClick(R.id.button_sbl_short)
  public void selectShortSellSBL() {
    sblMode = 0;
    quickPriceDialog.setSBLMode(sblMode);
    quickPriceDialog.hideDialog();
    quickVolDialog.hide();

    ((BounceScrollView) scroll).setSblMode(sblMode);
    updateSblButtons(sblMode);
    this.refreshPortfolio();
    this.refreshSmartPrice();
  }

  /**
   * Highlights the chosen SBL button in its colour, resets the other to the tab bar colour, and
   * relabels the submit button.
   */
  private void updateSblButtons(int sblMode) {
    if (sblMode == 0) { //short
      button_sbl_cover.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tabBarColor));
      button_sbl_short.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.bs_sbl_short_bg));
      submitBtn.setBackgroundResource(R.drawable.bs_sbl_short_sell_button);
      submitBtn.setText("Short");
    } else if (sblMode == 1) { //cover
      button_sbl_cover.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.bs_sbl_cover_bg));
      button_sbl_short.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tabBarColor));
      submitBtn.setBackgroundResource(R.drawable.bs_sbl_cover_short_button);
      submitBtn.setText("Cover");
    }
  }

  /**
   * Rebuilds the sell-type tabs from the account's permissions and restores the last tab chosen
   * for the same account. With both withdraw and transfer allowed there are Normal, Deposit and
   * Collateral tabs, with only one of them two tabs, and with neither the group is hidden. Tab
   * values "-", "(D)" and "(C)" are later read by placeOrder and portfolioVolume.
   */
  private void updateSellTypeTabs(final AccountEquityInfo info, boolean isSupportSellType) {
    if (isSupportSellType) {

      String lastAccount = info.accountNo;
      Integer lastChoice = 0;
      // A missing saved pair is replaced by one for this account with choice 0. The stored number
      // is read as a Double and truncated, so a saved ("A1", 2) restores tab 2 only while the
      // account number is still "A1".
      Object tmp = sellTypeStore.loadObject("sellType", Pair.class);
      if (tmp == null)
        tmp = new Pair<String, Double>(lastAccount, (double) lastChoice);
      Pair<String, Double> p = (Pair<String, Double>) tmp;
      if (p.first.equals(info.accountNo)) {
        lastChoice = p.second.intValue();
      }



      // A new manager is created on every call, so the listener set below belongs to the tabs
      // built here.
      tabManager = new BuySellTypeTabManager(rootView);
      sellTypeGroupView.setVisibility(View.VISIBLE);
      if(info.canWithdraw && info.canTransfer) {
        tabManager.tabType.clearTabs();
        tabManager.tabType.setTabChildLayout(R.layout.wireframe_tab_text_buysell);
        tabManager.tabType.addTab("Normal", "-");
        tabManager.tabType.addTab("Deposit", "(D)");
        tabManager.tabType.addTab("Collateral", "(C)");
        tabManager.tabType.setSelected(0);
        tabManager.tabType.layoutTabs();
        tabManager.tabType.setVisibility(View.VISIBLE);
      }
      else if(info.canWithdraw){
        tabManager.tabType.clearTabs();
        tabManager.tabType.setTabChildLayout(R.layout.wireframe_tab_text_buysell);
        tabManager.tabType.addTab("Normal", "-");
        tabManager.tabType.addTab("Collateral", "(C)");
        tabManager.tabType.setSelected(0);
        tabManager.tabType.layoutTabs();
        tabManager.tabType.setVisibility(View.VISIBLE);
      }
      else if(info.canTransfer) {
        tabManager.tabType.clearTabs();
        tabManager.tabType.setTabChildLayout(R.layout.wireframe_tab_text_buysell);
        tabManager.tabType.addTab("Normal", "-");
        tabManager.tabType.addTab("Deposit", "(D)");
        tabManager.tabType.setSelected(0);
        tabManager.tabType.layoutTabs();
        tabManager.tabType.setVisibility(View.VISIBLE);
      }
      else {
        tabManager.tabType.setVisibility(View.GONE);
        sellTypeGroupView.setVisibility(View.GONE);
      }
      if (tabManager.tabType != null) {
        tabManager.tabType.setSelected(lastChoice);
      }
      // Saving (account, position) lets the next rebuild restore the tab; the holding is reloaded
      // because portfolioVolume filters on the selected tab value.
      tabManager.tabType.setWireFrameTabListener(new WireFrameTab.OnTabSelectedListener() {
        public void onTabSelected(int pos) {
          refreshPortfolio();
          sellTypeStore.saveObject("sellType", new Pair<String, Integer>(info.accountNo, pos));
        }
      });
    }
  }


  /**
   * Handles an external request to switch side and optionally prefill the form. Only modes 0 and 1
   * change the side, button, background and pages, so within this block a mode of 2 never reaches
   * the SBL branches of the ternaries.
   */
  public void onEventMainThread(ChangeSideBuySellEvent event) {

    // update side if necessary
    if (event.mode == 0 || event.mode == 1) {
      BuySellEquityFragment.this.submitBtn.setText(event.mode == 0 ? getResources().getString(R.string.bs_side_buy) :
              event.mode == 1 ? getResources().getString(R.string.bs_side_sell) : getSblLabel(BuySellEquityFragment.this.sblMode));
      BuySellEquityFragment.this.submitBtn.setBackgroundResource(
              event.mode == 0 ? R.drawable.bs_buy_button :
                      event.mode == 1 ? R.drawable.bs_sell_button :
                              (event.mode == 2 && sblMode == 0) ? R.drawable.bs_sbl_short_sell_button :
                                      (event.mode == 2 && sblMode == 1) ? R.drawable.bs_sbl_cover_short_button : R.drawable.bs_buy_button);

      // change background color
      scroll.setBackgroundResource(event.mode == 0 ? R.drawable.bs_buy_bg : R.drawable.bs_sell_bg);

      // update mode

      if (event.mode == 0)
        setBuyMode();
      else
        setSellMode();

      // update the tab also
      BuySellFragment parent = (BuySellFragment) getParentFragment();
      parent.setCurrentPage(event.mode);
      outerOuter.setCurrentSwipeToPage(event.mode);
    }
    String symbol = event.symbol;

    // Prefill is skipped when the symbol is null, empty, starts with '.', or is not a known code.
    if(symbol!=null && symbol.length()>0 && symbol.charAt(0)!='.' && symbolNames.contains(symbol)) {
      selectSymbol(symbol);

      String price = event.price;
      if (price != null) {
        // "ATO" or "ATC" selects order-type position 1 and leaves the price empty; any other text
        // selects position 0 and becomes the price. Either way priceEdited is set so an incoming
        // quote does not overwrite the choice.
        if ("ATO".equals(price) || "ATC".equals(price)) {
          orderType.setSelection(1);
          updateFieldsForOrderType();
        } else {
          orderType.setSelection(0);
          this.price.setText(price);
        }
        priceEdited = true;
      }

      String volume = event.volume;
      if (volume != null) {
        this.volume.setText(volume);
      }
    }
  }


  public final void setCurrentSwipePage(int position) {
    outerOuter.setCurrentSwipeToPage(position);
  }

  /**
   * Shows the condition section when it is GONE and hides it otherwise.
   */
  public final void toggleCondSection() {
    if (condSection.getVisibility() == View.GONE)
      setCondSectionVisible(true);
    else
      setCondSectionVisible(false);
  }

  /**
   * The condition section and the two high/low rows are shown alternately, never together, and the
   * condition button dims while the section is open.
   */
  private void setCondSectionVisible(boolean condOn) {
    if (condOn) {
      conditionBtn.setAlpha(0.33f);
      condSection.setVisibility(View.VISIBLE);

      highLow1.setVisibility(View.GONE);
      highLow2.setVisibility(View.GONE);

    } else {
      conditionBtn.setAlpha(1f);
      condSection.setVisibility(View.GONE);

      highLow1.setVisibility(View.VISIBLE);
      highLow2.setVisibility(View.VISIBLE);

    }
  }

  /**
   * Validates in order symbol text, known symbol, volume, price (Limit only) and PIN, stopping at
   * the first failure with the submit button left in a state the error dialog restores. It then
   * maps the spinners to orderCondition and validityCondition and either confirms with the user or
   * places the order at once.
   */
  private void submitOrder() {
    hideSoftKeyboard();

    if (this.validateNotEmpty(symbolInput, getResString(R.string.bs_validate_symbol)))
      return;

    // symbol not blank, but not found in repository
    if (!symbolNames.contains(this.symbol)) {
      eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
      setEnabledWithStyle(submitBtn, true);
      return;
    }

    if (this.validateNotEmpty(volume, getResString(R.string.bs_validate_volume)))
      return;



    PickerItem item = (PickerItem) orderType.getSelectedItem();
    String orderTypeName = item.value;
    if ("Limit".equals(orderTypeName))
      if (this.validateNotEmpty(price, getResString(R.string.bs_validate_price)))
        return;


    if (this.validateNotEmpty(pin, getResString(R.string.bs_validate_pin)))
      return;

    symbolInput.clearFocus();
    volume.clearFocus();
    price.clearFocus();
    pin.clearFocus();

    String vol = volume.getText().toString();
    String theVal = "N/A";

    // Non-limit types put the type's display name into the confirmation Price line; EQ_ATO and
    // EQ_ATC also append an extra resource string. Anything not matched is treated as a limit
    // order.
    if (ExtendedPriceType.ATO_ATC.displayName.equals(orderTypeName)) {
      orderCondition = ExtendedPriceType.ATO_ATC;
      orderTypeName = ExtendedPriceType.ATO_ATC.displayName;
    } else if (ExtendedPriceType.EQ_ATO.displayName.equals(orderTypeName)) {
      orderCondition = ExtendedPriceType.EQ_ATO;
      orderTypeName = ExtendedPriceType.EQ_ATO.displayName + getString(R.string.place_order_eq_ato_confirm);
    } else if (ExtendedPriceType.EQ_ATC.displayName.equals(orderTypeName)){
      orderCondition = ExtendedPriceType.EQ_ATC;
      orderTypeName = ExtendedPriceType.EQ_ATC.displayName + getString(R.string.place_order_eq_atc_confirm);
    } else if (ExtendedPriceType.MP.displayName.equals(orderTypeName)) {
      orderCondition = ExtendedPriceType.MP;
      orderTypeName = ExtendedPriceType.MP.displayName;
    } else if (ExtendedPriceType.MP_MKT.displayName.equals(orderTypeName)) {
      orderCondition = ExtendedPriceType.MP_MKT;
      orderTypeName = ExtendedPriceType.MP_MKT.displayName;
    } else if (ExtendedPriceType.MP_MTL.displayName.equals(orderTypeName)) {
      orderCondition = ExtendedPriceType.MP_MTL;
      orderTypeName = ExtendedPriceType.MP_MTL.displayName;
    } else {
      // Only limit orders get a total: commas are removed before parsing, e.g. volume "2,000" and
      // price "5.25" give 10500 shown as "10,500.00". Other types keep "N/A".
      orderCondition = ExtendedPriceType.LIMIT;
      orderTypeName = price.getText().toString();

      double volume1 = Double.parseDouble(volume.getText().toString().replaceAll(",",""));
      double price1 = Double.parseDouble(price.getText().toString().replaceAll(",",""));
      theVal = priceFormat.format(price1 * volume1);


    }


    String validityName = ((PickerItem) validityType.getSelectedItem()).value;
    if (ValidityType.DAY_EQ.displayName.equals(validityName))
      validityCondition = ValidityType.DAY_EQ;
    else if (ValidityType.FOK.displayName.equals(validityName))
      validityCondition = ValidityType.FOK;
    else if (ValidityType.IOC.displayName.equals(validityName))
      validityCondition = ValidityType.IOC;

    // Analytics names exist only for the buy and sell sides.
    String eventName = null;
    if (side == 0)
      eventName = "BUY_BUY";
    else if (side == 1)
      eventName = "SELL_SELL";

    EventLogger.logEvent(this.getActivity(), eventName, null);

    // With the confirmation setting off, the order goes straight to placeOrder.
    boolean showConfirm = settings.confirmationPopup;
    boolean nvdr = this.settings.nvdr;
    if (showConfirm) {
      // prompt user to confirm
      StringBuffer msgToConfirm = new StringBuffer();

      String side1 = side == 0 ? getResources().getString(R.string.bs_side_buy) :
              side == 1 ? getResources().getString(R.string.bs_side_sell) :
                      (side == 2 && sblMode == 0) ? getResources().getString(R.string.bs_side_short_sell) :
                              (side == 2 && sblMode == 1) ? getResources().getString(R.string.bs_side_cover_short) :
                                      getResources().getString(R.string.bs_side_buy);

      msgToConfirm.append(side1 + " :");
      msgToConfirm.append("\t" + this.symbol);
      if (nvdr)
        msgToConfirm.append("-R");
      msgToConfirm.append("\nVolume:");
      msgToConfirm.append("\t" + vol);

      msgToConfirm.append("\nPrice:");
      msgToConfirm.append("\t" + orderTypeName);


      // Day validity lists the iceberg volume when one is entered, while FOK and IOC show the
      // validity instead.
      if (ValidityType.DAY_EQ.equals(validityCondition)) {
        if (iceberg.getText().length() > 0) {
          msgToConfirm.append("\nIceberg Volume:");
          msgToConfirm.append("\t" + iceberg.getText().toString());
        }
      } else if (ValidityType.FOK.equals(validityCondition)) {
        msgToConfirm.append("\nValidity:");
        msgToConfirm.append("\tFOK");
      } else if (ValidityType.IOC.equals(validityCondition)) {
        msgToConfirm.append("\nValidity:");
        msgToConfirm.append("\tIOC");
      }


        msgToConfirm.append("\n\nTotal:");
        msgToConfirm.append("\t" + theVal+ " baht");
        msgToConfirm.append("\n(Commission and VAT not include)");

      // The side is captured now because the user may swipe to another page before pressing
      // Confirm.
      final int currentSide = BuySellEquityFragment.this.side;

      TextView tv = new TextView(getActivity());
      tv.setText(msgToConfirm.toString());
      tv.setPadding(30, 30, 30, 30);
      tv.setGravity(Gravity.CENTER);

      TextView titleTextView = new TextView(getActivity());
      titleTextView.setText("Place Order Confirmation");
      titleTextView.setTextColor(getResources().getColor(R.color.txt_alert_title));
      titleTextView.setTextSize(23);
      titleTextView.setPadding(40, 40, 40, 40);
      titleTextView.setGravity(Gravity.CENTER);


      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setView(tv);
      builder.setCustomTitle(titleTextView);


      builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          BuySellEquityFragment.this.placeOrder();
          setEnabledWithStyle(submitBtn, true);

          String eventName = null;
          if (currentSide == 0)
            eventName = "BUY_BUY_PLACE_ORDER_CONFIRM";
          else if (currentSide == 1)
            eventName = "SELL_SELL_PLACE_ORDER_CONFIRM";
          EventLogger.logEvent(BuySellEquityFragment.this.getActivity(), eventName, null);
        }
      });

      builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          setEnabledWithStyle(submitBtn, true);
        }
      });

      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          setEnabledWithStyle(submitBtn, true);
        }
      });
      builder.show();
    }
    else {
      placeOrder();
    }
  }

  /**
   * Returns the clientType of the default account's market, or an empty string when the account
   * number is null or no market is found for it.
   */
  private String getCurrentAccountId() {
    if(session.getDefaultAccountKey().accountNo == null
        || session.findMarket(session.getDefaultAccountKey().accountNo) == null) {
      return "";
    }
    else {
      return session.findMarket(session.getDefaultAccountKey().accountNo).clientType;
    }
  }

  /**
   * Builds and sends the order from the current form and then clears the form. A selected
   * sell-type value other than "-" contributes its second character as the flag, e.g. "(C)" gives
   * "C"; without a tab manager the flag stays empty.
   */
  final void placeOrder() {
    String flag = "";
    if (tabManager != null) {
      if (!"-".equals(this.tabManager.tabType.getSelectedValue())
              && !this.tabManager.tabType.getSelectedValue().isEmpty())
        flag += this.tabManager.tabType.getSelectedValue().charAt(1);
    }
    // Side 0 sends B, 1 sends S, and SBL sends H for short or C for cover.
    String sideCode = "";
    if (side == 0)
      sideCode = "B";
    else if (side == 1)
      sideCode = "S";
    else if (side == 2 && sblMode == 0)
      sideCode = "H";
    else if (side == 2 && sblMode == 1)
      sideCode = "C";

    String symbol = this.symbol;
    PlaceOrderRequest request = new PlaceOrderRequest();
    // Volume is sent without commas and the price is passed through DecimalUtil.parseDecimals with
    // 2; the NVDR setting, both conditions, the iceberg text and the flag come from the current
    // state.
    request.setData(new PlaceOrderRequest.Data(
        "Android",
        "Android",
        session.getDefaultAccountKey().accountNo,
        sideCode,
        symbol,
        volume.getText().toString().replaceAll(",", ""),
        "" + DecimalUtil.parseDecimals(price.getText().toString(), 2),
        pin.getText().toString(),
        "",
        orderCondition,
        this.settings.nvdr,
        validityCondition,
        iceberg.getText().toString(),
        "",
        getCurrentAccountId(),
        flag));


    // After a successful hand-off the form is cleared but the symbol text is put back and the
    // saved draft is dropped. If the call throws, only an error event is posted and the form keeps
    // its values.
    try {
      OrderPlacer.getInstance().placeOrder(request, "", getActivity(), this);
      resetOrderForm();
      symbolInput.setText(symbol);
      session.order = null;
    } catch (Exception e1) {
      Log.e("Place Order Exception", e1.getMessage() + "");
      e1.printStackTrace();
      eventBus.getSession().post(new ErrorEvent("Can't Connect To Server"));
    }
  }

  /**
   * A Limit order enables the price and validity, and allows an iceberg only with the "Day"
   * validity. Any other type disables and so clears the price and iceberg, and forces validity
   * back to position 0 before disabling it.
   */
  public final void updateFieldsForOrderType() {
    PickerItem item = (PickerItem) orderType.getSelectedItem();
    if (item.label.equals("Limit")) {
      setEnabledWithStyle(price, true);
      setEnabledWithStyle(validityType, true);

      item = (PickerItem) validityType.getSelectedItem();
      if (!item.label.equals("Day"))
        setEnabledWithStyle(iceberg, false);
      else
        setEnabledWithStyle(iceberg, true);
    } else { // not LIMIT
      setEnabledWithStyle(price, false);
      setEnabledWithStyle(iceberg, false);
      validityType.setSelection(0); // revert to Day
      setEnabledWithStyle(validityType, false);
    }
  }

  /**
   * Returns true when the field is empty, after showing an error dialog and disabling submit;
   * callers return on true and the dialog's Ok button re-enables submit.
   */
  private boolean validateNotEmpty(EditText text, String msg) {
    if (text.getText().length() == 0) {
      showValidationError("Error!", msg, text);
      setEnabledWithStyle(submitBtn, false);
      return true;
    }
    return false;
  }

  /**
   * Disabling an EditText also clears its text, so any field switched off here loses its value.
   * Spinners are redrawn through their PickerAdapter, which must be the adapter type in use.
   * Enabling restores full opacity without restoring text.
   */
  public static void setEnabledWithStyle(View c, boolean enable) {
    if (!enable) {
      if (c instanceof EditText) {
        c.setAlpha(0.33f);
        c.setEnabled(false);
        ((EditText)c).setText("");
      }

      if (c instanceof Spinner) {
        Spinner spinner = (Spinner) c;
        PickerAdapter adapter = (PickerAdapter) spinner.getAdapter();
        spinner.setEnabled(false);
        adapter.refreshView(false, spinner.getSelectedItemPosition(), spinner.getSelectedView(), spinner);
      }

      if (c instanceof Button) {
        c.setAlpha(0.33f);
        c.setEnabled(false);
      }
    } else {
      if (c instanceof EditText) {
        c.setAlpha(1f);
        c.setEnabled(true);
      }

      if (c instanceof Spinner) {
        Spinner spinner = (Spinner) c;
        PickerAdapter adapter = (PickerAdapter) spinner.getAdapter();
        spinner.setEnabled(true);
        adapter.refreshView(true, spinner.getSelectedItemPosition(), spinner.getSelectedView(), spinner);
      }

      if (c instanceof Button) {
        c.setAlpha(1f);
        c.setEnabled(true);
      }
    }
  }

  /**
   * Clears the form, then writes the symbol back into the input before loadSymbol, because
   * loadSpread reads the input text rather than its argument.
   */
  private void selectSymbol(String symbol) {
    resetOrderForm();
    inPortTxt.setText("0");
    symbolInput.setText(symbol);
    symbolInput.dismissDropDown();
    loadSymbol(symbol,false);
    refreshPortfolio();
  }

  /**
   * Resets every field and selection; a saved PIN is kept. The stored sell-type choice is cleared
   * before refreshSellType rebuilds the tabs, so the next build starts on tab 0.
   */
  private void resetOrderForm() {
    setEnabledWithStyle(submitBtn, true);
    setEnabledWithStyle(volume, true);

    symbolInput.setText("");
    volume.setText("");
    price.setText("");
    if (settings.savePin==false){
      pin.setEnabled(true);
      pin.setText("");
    }

    orderType.setSelection(0);
    iceberg.setText("");
    validityType.setSelection(0);
    setCondSectionVisible(false);

    symbolInput.clearFocus();
    volume.clearFocus();
    price.clearFocus();
    pin.clearFocus();
    iceberg.clearFocus();

    sellTypeStore.clearAll();
    refreshSellType();
  }

  /**
   * Set when the symbol comes from the input or the selector screen; resumeFragment then restores
   * the saved draft and clears this flag.
   */
  public boolean fromSymbolSelector = false;
  /**
   * Reloads the quote stream only when the upper-cased, trimmed text differs from the loaded
   * symbol, but always refreshes the holding.
   */
  public final void onSymbolSelected(AutoCompleteTextView symbolInput) {
    fromSymbolSelector = true;

    showSoftKeyboard(symbolInput);

    String sym = symbolInput.getText().toString().toUpperCase().trim();
    this.symbolInput.dismissDropDown();

    if (!sym.equals(this.symbol)) {
      symbol = sym;
      this.loadSymbol(sym,true);
    }

    refreshPortfolio();

    this.symbolInput.requestFocus(2);
    this.symbolInput.clearFocus();
  }

  /**
   * Unknown codes post an error and change nothing. Otherwise the symbol becomes current, a fresh
   * quote binder is created, auto-fill is re-armed, and the quote subscription, price field and
   * spread are reset for it.
   */
  private void loadSymbol(String symbol,boolean isLastSelect) {
    if (!symbolNames.contains(symbol)) {
      eventBus.getSession().post(new ErrorEvent("Symbol not found."));
      return;
    }
    this.symbol = symbol;
    RecentSymbols.getInstance().setLastSymbol(symbol,isLastSelect);
    this.quoteBinder = new InstrumentQuoteBinder(symbol);
    this.priceEdited = false;

    ServiceRequest1 request = ServiceRequest1.create(new String[]{symbol, symbol}, new String[]{"I", "M"});
    // The "buysell.equity" key must match the one released in leaveFragment and returned by
    // getName.
    BuySellEquityFragment.this.eventBus.getSession().subscribeTopic("buysell.equity", request);
    price.setText("");
    loadSpread();

    symbolInput.dismissDropDown();
    bidOfferPane.setVisibility(View.VISIBLE);
  }

  /**
   * A fixed spread from PriceLoader is handed to the quick price dialog; every failure callback is
   * empty, so the dialog keeps whatever spread it had.
   */
  private void loadSpread() {
    String inputSym = symbolInput.getText().toString();
    spreadLoader.loadPrice(inputSym, new PriceLoader.PriceCallback() {
      @Override
      public void onPrice(String symbol, double value) {
        quickPriceDialog.setFixedSpread(value);
      }

      @Override
      public void onInvalidFormat(String msg) {
      }

      @Override
      public void onError() {
      }

      @Override
      public void onNetworkFailure() {
      }

      @Override
      public void onServerFailure() {
      }
    });
  }


  /**
   * Requests the default account's portfolio asynchronously. Failed or unsuccessful responses
   * leave the displayed volume as it was; otherwise the volume for the current symbol is computed
   * by portfolioVolume.
   */
  private void refreshPortfolio() {
    String accountId = session.getDefaultAccountKey().accountNo;
    final AccountEquityInfo info = session.findMarket(accountId);
    pendingRequest = StreamingRequestFactory.portfolioInfoRequest(info);
    this.pendingRequestIds.add(pendingRequest.tag);
    eventBus.getSession().sendAsync(pendingRequest, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        pendingRequestIds.remove(pendingRequest.tag);
        e.printStackTrace();
      }

      @Override
      public void onResponse(Call call, final Response response) throws IOException {
        pendingRequestIds.remove(pendingRequest.tag);
        if (!response.isSuccessful()) {
          return;
        }
        // The body is read on the HTTP callback thread and the view update is posted to the main
        // looper, since views may only be changed there.
        final byte[] responseBytes = response.body().bytes();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              // The market's frontType and API flag select how StreamingResponse parses the bytes;
              // parse errors are only printed.
              String accountId = info.frontType;
              boolean isApiEnabled = ApiFeatureChecker.isApiEnabled(info);

              List<StreamingResponse> streamingResponses = StreamingResponse.parseResponses(isApiEnabled, StreamingResponse.ResponseType.Portfolio, accountId, responseBytes);
              for (StreamingResponse response1 : streamingResponses) {
                if (StreamingResponse.ResponseType.Portfolio == response1.type) {
                  long longVolume = portfolioVolume(response1.portfolio);
                  inPortTxt.setText(PriceFormatter.formatInteger(longVolume));
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    });
  }


  /**
   * The selector gets the symbol list and blacklist; fromSymbolSelector makes resumeFragment
   * restore the draft when this screen returns.
   */
  @Override
  public void openSymbolSelector() {
    fromSymbolSelector = true;

    Intent i = new Intent(getActivity(), SymbolSelectorActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    i.putExtra("SYMBOL_LIST_KEY", symbolNames);
    i.putExtra("BLACKLIST_KEY", blacklist);
    getActivity().startActivity(i);
  }

  /**
   * Packets for any symbol other than the loaded one are dropped. A matching packet updates the
   * binder and every quote view, then applies auto-fill and reformats the price.
   */
  public void onEventMainThread(Packet packet) {
    if (quoteBinder == null)
      quoteBinder = new InstrumentQuoteBinder(symbol);

    if (packet != null) {
      if (!packet.text.equals(symbol))
        return;
      this.marketStatus = packet.extraA;
      quoteBinder.onMessage(packet);
      quoteBinder.showSymbol(symbolTxt);
      quoteBinder.showPrice(priceTxt);
      quoteBinder.showFormattedChange(chgTxt, "%s");
      quoteBinder.showFormattedPct(pChgTxt, "(%s)");
      quoteBinder.showAskVolume(floorTxt);
      quoteBinder.showBidLevel(highTxt);
      quoteBinder.showAskLevel(lowTxt);
      quoteBinder.showBidVolume(ceilTxt);


      // Picks the projected value from summaryBlock.side: 6 uses the trade price, 7 the average
      // trade price, 8 the previous close, and the other listed cases the summary price; any side
      // outside 1 to 11 leaves Integer.MIN_VALUE.
      int val = Integer.MIN_VALUE;
      switch (quoteBinder.current.summaryBlock.side) {
        case 1:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 2:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 3:
          val = quoteBinder.current.variant == 0 ? quoteBinder.current.summaryBlock.price : quoteBinder.current.summaryBlock.price;
          break;
        case 4:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 5:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 6:
          val = quoteBinder.current.tradeBlock.price;
          break;
        case 7:
          val = quoteBinder.current.tradeBlock.avgPrice;
          break;
        case 8:
          val = quoteBinder.current.priceBlock.prevClose;
          break;
        case 9:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 10:
          val = quoteBinder.current.summaryBlock.price;
          break;
        case 11:
          val = quoteBinder.current.summaryBlock.price;
          break;
      }
      quoteBinder.showScaledValue(projTxt, (double) val);
      quoteBinder.showRate(avgTxt);


      // Fills five depth levels, with the bid flag true for the bid row and false for the offer
      // row.
      for (int i = 0; i < 5; i++) {
        quoteBinder.showTradeQuantity(bidPxs[i], bidQtys[i], true, i);
        quoteBinder.showTradeQuantity(offerPxs[i], offerQtys[i], false, i);
      }

      quoteBinder.flasher.start();
      quoteBinder.commitPending();
      quoteBinder.flasher.start();
      quoteBinder.commitPending();

      // With auto-fill on, a price is proposed only while the user has not taken over the price,
      // or when the field is empty.
      if (settings.autoFillPrice) {
        if (!priceEdited || price.getText().length() <= 0) {
          applySmartPrice(quoteBinder.previous);
        }
      }
      quickPriceDialog.setupSmartPrice(quoteBinder.previous);
      // An unfocused price is rewritten through DecimalUtil.formatDecimals with 2 places; text
      // that Double.parseDouble rejects, such as "1,234.5" with its comma, is left unchanged.
      if (price.getText().length() > 0 && !price.isFocused()) {
        try {
          String val0 = DecimalUtil.formatDecimals(Double.parseDouble(price.getText().toString()), 2);
          price.setText(val0);
        } catch (Exception ex) {
        }
      }
    }
  }


  /**
   * Re-checks SBL permission on the SBL page. Only while visible does it drop the saved sell type,
   * rebuild the tabs and reload the holding when a symbol is loaded.
   */
  public void onEventMainThread(LogoutEvent logoutEvent) {
    if (side == 2) {
      updateNoPermissionView();
    }

    if (this.getUserVisibleHint()) {
      sellTypeStore.clearAll();
      refreshSellType();
      if(this.symbol!=null && this.symbol.length()>0) {
        refreshPortfolio();
      }
    }
  }

  /**
   * Sell-type tabs exist only on the sell side; every other side hides the group.
   */
  private void refreshSellType() {
    final AccountEquityInfo info = this.session.findMarket(this.session.getDefaultAccountKey().accountNo);
    if (this.side == 1) {
      updateSellTypeTabs(info, this.loginInfo.getFvIsSupportSellType());
    } else {
      sellTypeGroupView.setVisibility(View.GONE);
    }
  }

  /**
   * Returns currentVolume of the first entry matching the symbol and NVDR suffix ("-R" when NVDR
   * is on, otherwise an empty flag) that passes the side filter, or 0 when none does. Sell with
   * sell types needs the flag to equal the tab value ("-" counts as ""), short needs "(B)", cover
   * needs "(S)", and otherwise only entries with a blank flag count.
   */
  private long portfolioVolume(List<PortfolioMessage> portfolio) {
    String currentNvdr = this.settings.nvdr ? "-R" : "";

    for (PortfolioMessage p : portfolio) {
      if (p.symbol.equals(this.symbol) && currentNvdr.equals(p.nvdrFlag.trim())) {
        boolean pass = true;

        // validate for portfolio info when in Sell Long mode
        if (side == 1 && loginInfo.getFvIsSupportSellType()) {
          // Reads the tab manager built by updateSellTypeTabs, which exists on this path only
          // after the sell side has been refreshed.
          String tabValue = tabManager.tabType.getSelectedValue();
          String pContain = p.flag.trim();
          String targetFlag = !("-".equals(tabValue)) ? tabValue : "";
          pass = pContain.equals(targetFlag);
        } else if ((side == 2) && sblMode==0) { // short sell
          pass = "(B)".equals(p.flag.trim());
        } else if ((side == 2) && sblMode==1) { // cover position
          pass = "(S)".equals(p.flag.trim());
        } else if (p.flag.trim().length() != 0) {
          pass = false;
        }
        if (pass)
          return p.currentVolume;
      }
    }
    return 0L;
  }

  /**
   * Prefers the balance last price, treating 0 and Integer.MIN_VALUE as missing, and a negative
   * balance price leaves the field unchanged. Otherwise it falls back to trade price, then summary
   * price, then previous close, each through DecimalUtil.formatScaled with 2.
   */
  private void setPriceFromLastTrade(Packet packet) {
    if (packet.balance.lastPrice != 0 && packet.balance.lastPrice != Integer.MIN_VALUE) {
      if (packet.balance.lastPrice >= 0) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.balance.lastPrice, 2));
      }
    } else {
      if (packet.tradeBlock.price != 0 && packet.tradeBlock.price != Integer.MIN_VALUE) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.tradeBlock.price, 2));
      } else if (packet.summaryBlock.price != 0 && packet.summaryBlock.price != Integer.MIN_VALUE) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.summaryBlock.price, 2));
      } else {
        this.price.setText("" + DecimalUtil.formatScaled(packet.priceBlock.prevClose, 2));
      }
    }
  }

  /**
   * Same fallback chain as setPriceFromLastTrade, but starting from the balance previous close.
   */
  private void setPriceFromPrevClose(Packet packet) {
    if (packet.balance.prevClose != 0 && packet.balance.prevClose != Integer.MIN_VALUE) {
      if (packet.balance.prevClose >= 0) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.balance.prevClose, 2));
      }
    } else {
      if (packet.tradeBlock.price != 0 && packet.tradeBlock.price != Integer.MIN_VALUE) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.tradeBlock.price, 2));
      } else if (packet.summaryBlock.price != 0 && packet.summaryBlock.price != Integer.MIN_VALUE) {
        this.price.setText("" + DecimalUtil.formatScaled(packet.summaryBlock.price, 2));
      } else {
        this.price.setText("" + DecimalUtil.formatScaled(packet.priceBlock.prevClose, 2));
      }
    }
  }

  /**
   * Skips the balance block and goes straight to trade price, summary price, then previous close.
   */
  private void setPriceFromOffer(Packet packet) {
    if (packet.tradeBlock.price != 0 && packet.tradeBlock.price != Integer.MIN_VALUE) {
      this.price.setText("" + DecimalUtil.formatScaled(packet.tradeBlock.price, 2));
    } else if (packet.summaryBlock.price != 0 && packet.summaryBlock.price != Integer.MIN_VALUE) {
      this.price.setText("" + DecimalUtil.formatScaled(packet.summaryBlock.price, 2));
    } else {
      this.price.setText("" + DecimalUtil.formatScaled(packet.priceBlock.prevClose, 2));
    }
  }


  /**
   * Acts only when the packet belongs to the text in the symbol field and the price is enabled,
   * which rules out non-limit orders. Buy and cover use the previous-close chain, sell and short
   * use the last-trade chain, and any other side uses the trade chain. Marking the price as edited
   * stops later packets from overwriting it.
   */
  private void applySmartPrice(Packet packet) {
    if (packet.text.equals(symbolInput.getText().toString()) && price.isEnabled()) {

      if (side == 0) {
        setPriceFromPrevClose(packet);
      } else if (side == 1) {
        setPriceFromLastTrade(packet);
      } else if (side == 2 && sblMode==0) {
        setPriceFromLastTrade(packet);
      } else if (side == 2 && sblMode==1) {
        setPriceFromPrevClose(packet);
      } else {
        setPriceFromOffer(packet);
      }

      priceEdited = true;
    }
  }

  /**
   * Sets side 0 first because the quick price dialog and refreshSmartPrice read it, and hides the
   * SBL and sell-type groups. Tracking is logged only when this page and its parent are visible.
   */
  public final void setBuyMode() {
    this.side = 0;
    sellTypeGroupView.setVisibility(View.GONE);

    view_group_sbl.setVisibility(View.GONE);
    layout_no_access_sbl.setVisibility(View.GONE);
    scroll.setVisibility(View.VISIBLE);

    if (this.quickPriceDialog != null) {
      this.quickPriceDialog.setCurrentSide(this.side);
    }
    refreshSmartPrice();


    if (this.getUserVisibleHint() && isParentVisible()) {
      SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-BUY", null, TrackingAccountParams.currentAccountParams()), true);
      EventLogger.logEventOnce(BuySellEquityFragment.this.getActivity(), "BUY");
    }
  }

  /**
   * Sets side 1 before refreshSellType, which only builds sell-type tabs when side is 1.
   */
  public final void setSellMode() {
    this.side = 1;

    view_group_sbl.setVisibility(View.GONE);
    layout_no_access_sbl.setVisibility(View.GONE);
    scroll.setVisibility(View.VISIBLE);
    refreshSellType();

    if (this.quickPriceDialog != null) {
      this.quickPriceDialog.setCurrentSide(this.side);
    }
    refreshSmartPrice();

    if (this.getUserVisibleHint() && isParentVisible()) {
      SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("BUY_SELL-SELL", null, TrackingAccountParams.currentAccountParams()), true);
      EventLogger.logEventOnce(BuySellEquityFragment.this.getActivity(), "SELL");
    }
  }

  /**
   * Pressing Ok re-enables submit and moves focus to the field that failed.
   */
  private void showValidationError(String title, String msg, final EditText field) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(msg);
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        setEnabledWithStyle(BuySellEquityFragment.this.submitBtn, true);
        field.requestFocus();
      }
    });
    builder.show();
  }

  /**
   * Shared click handler for the views registered with this; listeners set directly on a view
   * replace it for that view.
   */
  @Override
  public void onClick(View v) {
    if (this.symbolInput.hasFocus() && !isSymbolBlank()) {
      BuySellEquityFragment.this.eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
    }

    if (v.getId() == R.id.bs_buy_btn_cond) {
      toggleCondSection();
    } else if (v.getId() == R.id.bs_eq_symbol) {
      price.clearFocus();
      pin.clearFocus();
      iceberg.clearFocus();
      volume.clearFocus();
    } else if (v.getId() == R.id.bs_eq_volume) {
      // the volume field has its own click listener
    } else if (v.getId() == R.id.bs_eq_price) {
      clearFocusExcept(v);
    } else if (v.getId() == R.id.pin) {
      clearFocusExcept(v);
      showSoftKeyboard(v);
    } else if (v.getId() == R.id.iceberg) {
      clearFocusExcept(v);
    } else if (v.getId() == R.id.bs_search_stock) {
      openSymbolSelector();
    } else if (v.getId() == R.id.buyBtn) {
      setEnabledWithStyle(v, false);
      submitOrder();
    } else if (v.getId() == R.id.in_port_vol) {
      int vol;
      String str = inPortTxt.getText().toString();
      try {
        vol = Integer.parseInt(str.replace(",", ""));
      } catch (Exception ex) {
        vol = 0;
      }
      if (side == 1 && vol > 0) {
        volume.setText(str);
      }
    } else if (v.getId() == R.id.clear) {
      resetOrderForm();
      inPortTxt.setText("0");
      session.order = null;
    }
  }

  /**
   * Posts the not-found error if an unknown symbol was being typed, then clears focus on every
   * input except v; a null v only gets that check.
   */
  public final void clearFocusExcept(View v) {
    if (this.symbolInput.hasFocus() && !isSymbolBlank()) {
      BuySellEquityFragment.this.eventBus.getSession().post(new ErrorEvent(getResString(R.string.bs_validate_symbol_not_found)));
    }

    if (v == null) return;
    if (!v.equals(symbolInput)) {
      symbolInput.clearFocus();
    }
    if (!v.equals(volume)) {
      volume.clearFocus();
    }
    if (!v.equals(price)) {
      price.clearFocus();
    }
    if (!v.equals(this.iceberg)) {
      iceberg.clearFocus();
    }
    if (!v.equals(this.pin)) {
      pin.clearFocus();
    }
  }

  public final void showSoftKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, 0);
  }

  /**
   * Hides the keyboard only when an EditText holds focus, using that view's window token.
   */
  private void hideSoftKeyboard() {
    if (getActivity().getCurrentFocus() != null && (getActivity().getCurrentFocus() instanceof EditText)) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
  }

  /**
   * Returns an empty array when either array is null or their lengths differ, so a spinner then
   * shows no entries.
   */
  private static PickerItem[] buildConditions(String[] values, String[] labels) {
    if (values == null || labels == null)
      return new PickerItem[0];
    if (values.length != labels.length)
      return new PickerItem[0];

    PickerItem[] conds = new PickerItem[labels.length];
    for (int i = 0; i < labels.length; i++) {
      conds[i] = new PickerItem(values[i], labels[i]);
    }
    return conds;
  }

  /**
   * This name is the topic key used by loadSymbol and leaveFragment for the quote subscription.
   */
  @Override
  public final String getName() {
    return "buysell.equity";
  }

  /**
   * Re-attaches to the event bus, reloads the side from the parent, and rebuilds the form from a
   * one-shot login request, the selector flow or the saved draft; a form without a usable symbol
   * is cleared and the bid/offer pane hidden. Errors in the restore block are printed and do not
   * stop the background and page update at the end.
   */
  @Override
  public final void resumeFragment() {
    super.resumeFragment();

    updateNoPermissionView();


    BuySellFragment buySellFragment = (BuySellFragment) getParentFragment();
    // The parent's needsRefresh flag triggers a ShutdownEvent before anything is restored.
    if (buySellFragment.needsRefresh) {
      BuySellEquityFragment.this.eventBus.getSession().post(new ShutdownEvent());
    }

    this.side = ((BuySellFragment) getParentFragment()).currentPage;

    eventBus.subscribe(this);
    eventBus.addObserver(this);
    // The login request is consumed once: it is cleared from the session and kept only for buy,
    // sell or place-order actions.
    try {
      LoginRequest login = session.loginInfo;
      if (login != null) {
        if (login.action != LoginRequest.PageAction.buyOrder &&
                login.action != LoginRequest.PageAction.sellOrder &&
                login.action != LoginRequest.PageAction.placeOrder)
          login = null;
      }
      session.loginInfo = null;

      String symbol = session.lastSelectedSymbol;
      if(symbol!=null && symbol.length()>0 && symbol.charAt(0)!='.' && symbolNames.contains(symbol)) {
        selectSymbol(symbol);

        if (login != null) {
          // set values from login message
          String price = login.price;
          if (price != null) {
            // "ATO" or "ATC" selects order-type position 1 and leaves the price untouched; other
            // text selects position 0 and fills the price.
            if ("ATO".equals(price) || "ATC".equals(price))
              orderType.setSelection(1);
            else {
              orderType.setSelection(0);
              this.price.setText(price);
            }
            priceEdited = true;
          }


          String volume = login.volume;
          if (volume != null) {
            this.volume.setText(volume);
          }
        } else if(fromSymbolSelector) {
          bidOfferPane.setVisibility(View.VISIBLE);
          if (session.order != null) {
            boolean validValue = session.order.symbol != null &&
                    session.order.symbol.equals(this.symbol);
            this.price.setText(validValue ? session.order.price : "");
            volume.setText(session.order.volume);
            setCondSectionVisible(session.order.conditionShow);
            orderType.setSelection(session.order.priceType);
            validityType.setSelection(session.order.validityType);
            iceberg.setText(session.order.iceberg);
            priceEdited = session.order.autoPrice;
          }
        }
        else {
          bidOfferPane.setVisibility(View.VISIBLE);
          if (session.order != null && session.order.symbol != null &&
                  session.order.symbol.equals(this.symbol)) {

            bidOfferPane.setVisibility(View.VISIBLE);

            this.price.setText(session.order.price);
            volume.setText(session.order.volume);
            setCondSectionVisible(session.order.conditionShow);
            orderType.setSelection(session.order.priceType);
            validityType.setSelection(session.order.validityType);
            iceberg.setText(session.order.iceberg);
            priceEdited = session.order.autoPrice;
          }
        }
        fromSymbolSelector =false;
        updateFieldsForOrderType();
      } else {
        resetOrderForm();
        inPortTxt.setText("0");

        bidOfferPane.setVisibility(View.INVISIBLE);
      }
      // A saved PIN fills the field from savePinOption.name and locks it; otherwise the field is
      // cleared and unlocked.
      boolean savePin = settings.savePin;
      savePinCheckBox.setChecked(savePin);

      if (savePin){
        pin.setText(settings.savePinOption.name);
        pin.setEnabled(false);
      }
      else{
        pin.setText("");
        pin.setEnabled(true);
      }

      setEnabledWithStyle(submitBtn, true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Side 0 uses the buy background and any other side the sell one, and the swipe container is
    // moved to the side's page.
    if (side == 0) {
      scroll.setBackgroundResource(R.drawable.bs_buy_bg);
      setCurrentSwipePage(side);
    } else {
      scroll.setBackgroundResource(R.drawable.bs_sell_bg);
      setCurrentSwipePage(side);
    }
  }


  @Override
  public final boolean isResumeAllowed() {
    return false;
  }

  /**
   * Lowers the quote subscription under the same key loadSymbol used, detaches from the event bus,
   * and stores the form in session.order for resumeFragment. The volume is saved without commas.
   */
  @Override
  public final void leaveFragment() {
    super.leaveFragment();

    eventBus.getSession().subscribeTopicWithLevel("buysell.equity", (byte) 1);
    eventBus.unsubscribe(this);
    eventBus.removeObserver(this);

    EqFormHolder currentOrder = new EqFormHolder();
    String symbol = this.symbol;
    String price = this.price.getText().toString();
    String volume = this.volume.getText().toString().replaceAll(",", "");
    boolean conditionShow = condSection.getVisibility() == View.VISIBLE;
    int priceType = orderType.getSelectedItemPosition();
    int validityType = this.validityType.getSelectedItemPosition();
    String iceberg = this.iceberg.getText().toString();
    boolean autoPrice = this.priceEdited;

    currentOrder.symbol = symbol;
    currentOrder.price = price;
    currentOrder.volume = volume;
    currentOrder.conditionShow = conditionShow;
    currentOrder.priceType = priceType;
    currentOrder.validityType = validityType;
    currentOrder.iceberg = iceberg;
    currentOrder.autoPrice = autoPrice;
    this.session.order = currentOrder;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Checking the box opens a non-cancelable save-PIN dialog seeded with the typed PIN, which
   * reports back through onPinSaved or onCancel. Unchecking clears the saved PIN settings and
   * unlocks the field.
   */
  @OnClick(R.id.bs_eq_save_pin_check_box)
  public void onClickSavePin(View view) {
    CheckBox checkBox = (CheckBox) view;
    if(checkBox.isChecked()) {
      if(getActivity() != null) {
        SavePINDialogFragment dialog = SavePINDialogFragment.newInstance(pin.getText().toString());
        dialog.setListener(this);
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), "SavePINDialogFragment");
      }
    }
    else {
      settings.savePin = false;
      Endpoint endpoint = new Endpoint();
      endpoint.type = Endpoint.TypeCode.DEFAULT;
      endpoint.name = "";
      settings.savePinOption = endpoint;

      pin.setEnabled(true);
      pin.setText("");
    }
  }


  /**
   * Locks the field with the saved PIN, then restarts the activity's idle timer for the FIRST save
   * option and cancels its countdown otherwise.
   */
  @Override
  public final void onPinSaved(String pin) {
    this.pin.setEnabled(false);
    this.pin.setText(pin);
    final MainActivity activity = (MainActivity) getActivity();
    if(activity != null) {
      if (settings.savePin && settings.savePinOption.type == Endpoint.TypeCode.FIRST) {
        activity.restartIdleTimer();
      } else {
        activity.idleCountDownTimer.cancel();
      }
    }
  }


  /**
   * Cancelling the save dialog unticks the box so it matches the unchanged settings.
   */
  @Override
  public final void onCancel() {
    savePinCheckBox.setChecked(false);
  }

  /**
   * Re-applies the auto-filled price from the last packet after a side or SBL mode change; it does
   * nothing before any packet has arrived.
   */
  final void refreshSmartPrice() {
    if((this.settings != null) && (this.quoteBinder != null && this.quoteBinder.previous != null && this.quoteBinder.previous.text != null)) {
      if (settings.autoFillPrice) {
          applySmartPrice(this.quoteBinder.previous);
      }
    }
  }

  /**
   * Any mode other than 0 is labelled "Cover".
   */
  private static String getSblLabel(int sblMode) {
    return (sblMode == 0) ? "Short" : "Cover";
  }

  private String getResString(int messageId) {
    return getResources().getString(messageId);
  }
}
