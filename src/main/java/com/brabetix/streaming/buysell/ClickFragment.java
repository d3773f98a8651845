/*
 * The page keeps one ClickOrderListManager per default account. resumeFragment creates it and
 * resets the page when the account or market changes, so resumeFragment must run before
 * selectSymbol, which uses the manager without a null check. Choosing a symbol subscribes its
 * quote and depth. Each matching Packet updates the header, is copied into the manager's incoming
 * depth and redraws the ladder. Separately, loadOrders pulls the account's open orders over HTTP
 * into the manager's pending lists and redraws again. A tap on a row goes through confirmOrder and
 * sendOrder to OrderPlacer, and placed-order events trigger another loadOrders.
 */
package com.brabetix.streaming.buysell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.MarketDepth;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.model.RankedEntry;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.buysell.adapter.PickerAdapter;
import com.brabetix.streaming.buysell.dialog.QuickVolumeDialog;
import com.brabetix.streaming.buysell.model.PickerItem;
import com.brabetix.streaming.enumerator.ExtendedPriceType;
import com.brabetix.streaming.enumerator.OrderEnumLookup;
import com.brabetix.streaming.enumerator.ValidityType;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.FakeOrderPushDerivEvent;
import com.brabetix.streaming.event.FakeOrderPushEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.mymenu.dialog.SavePINDialogFragment;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.request.OrderPlacer;
import com.brabetix.streaming.request.value.PlaceOrderDerivRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.ClickOrderListManager;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingImageView;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.CustomEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Click page of the buy/sell tab. Twelve price rows are built from the market depth of one symbol
 * (MarketDepth), and the default account's own open orders are marked on them by
 * ClickOrderListManager. Tapping the buy side of a row places a buy (long) order at that row's
 * price, the sell side a sell (short) order, with the volume and PIN typed under the ladder;
 * "ATO"/"ATC" rows send that price type. Tapping an order count opens ClickOrderListDialog, where
 * those orders can be cancelled. The market (equity or derivatives) follows the default account.
 */
public class ClickFragment extends StreamingSubTabFragment implements Topic, Observer,
    SavePINDialogFragment.PinSaveListener, OrderPlacer.OrderCallback, ClickOrderListManager.DismissCallback {

  /**
   * Number of ladder rows; the per-row arrays, colour flags and rowOrders maps are all sized or
   * filled to this count, and renderLadder loops over it.
   */
  private static final int ROWS = 12;
  /** Tag of the outer layout that the quick volume overlays position themselves against. */
  private static final String POSITION_TAG = "bs_outer_click";

  FrameLayout outer;
  AutoCompleteTextView symbolInput;
  StreamingImageView searchStock;
  AutofitTextView currentPrice;
  AutofitTextView changePrice;
  CustomEditText volumeEquity;
  EditText pinEquity;
  CheckBox savePinEquityCheckBox;
  Button refreshEquityBtn;
  ImageView modePushPull;
  Spinner positionDeriv;
  CustomEditText volumeDeriv;
  EditText pinDeriv;
  CheckBox savePinDerivCheckBox;
  Button refreshDerivBtn;
  QuickVolumeDialog volPopupEQ;
  QuickVolumeDialog volPopupDV;
  ScrollView clickScroll;
  LinearLayout clickOrderReload;
  AutofitTextView buyLabel;
  AutofitTextView sellLabel;
  LinearLayout clickForm;
  LinearLayout noOfBuyOrderLayout1;
  AutofitTextView noOfBuyOrderText1;
  LinearLayout buySide1;
  AutofitTextView volBuySide1;
  AutofitTextView allVolBuySide1;
  LinearLayout priceLayout1;
  AutofitTextView priceText1;
  LinearLayout sellSide1;
  AutofitTextView volSellSide1;
  AutofitTextView allVolSellSide1;
  LinearLayout noOfSellOrderLayout1;
  AutofitTextView noOfSellOrderText1;
  LinearLayout noOfBuyOrderLayout2;
  AutofitTextView noOfBuyOrderText2;
  LinearLayout buySide2;
  AutofitTextView volBuySide2;
  AutofitTextView allVolBuySide2;
  LinearLayout priceLayout2;
  AutofitTextView priceText2;
  LinearLayout sellSide2;
  AutofitTextView volSellSide2;
  AutofitTextView allVolSellSide2;
  LinearLayout noOfSellOrderLayout2;
  AutofitTextView noOfSellOrderText2;
  LinearLayout noOfBuyOrderLayout3;
  AutofitTextView noOfBuyOrderText3;
  LinearLayout buySide3;
  AutofitTextView volBuySide3;
  AutofitTextView allVolBuySide3;
  LinearLayout priceLayout3;
  AutofitTextView priceText3;
  LinearLayout sellSide3;
  AutofitTextView volSellSide3;
  AutofitTextView allVolSellSide3;
  LinearLayout noOfSellOrderLayout3;
  AutofitTextView noOfSellOrderText3;
  LinearLayout noOfBuyOrderLayout4;
  AutofitTextView noOfBuyOrderText4;
  LinearLayout buySide4;
  AutofitTextView volBuySide4;
  AutofitTextView allVolBuySide4;
  LinearLayout priceLayout4;
  AutofitTextView priceText4;
  LinearLayout sellSide4;
  AutofitTextView volSellSide4;
  AutofitTextView allVolSellSide4;
  LinearLayout noOfSellOrderLayout4;
  AutofitTextView noOfSellOrderText4;
  LinearLayout noOfBuyOrderLayout5;
  AutofitTextView noOfBuyOrderText5;
  LinearLayout buySide5;
  AutofitTextView volBuySide5;
  AutofitTextView allVolBuySide5;
  LinearLayout priceLayout5;
  AutofitTextView priceText5;
  LinearLayout sellSide5;
  AutofitTextView volSellSide5;
  AutofitTextView allVolSellSide5;
  LinearLayout noOfSellOrderLayout5;
  AutofitTextView noOfSellOrderText5;
  LinearLayout noOfBuyOrderLayout6;
  AutofitTextView noOfBuyOrderText6;
  LinearLayout buySide6;
  AutofitTextView volBuySide6;
  AutofitTextView allVolBuySide6;
  LinearLayout priceLayout6;
  AutofitTextView priceText6;
  LinearLayout sellSide6;
  AutofitTextView volSellSide6;
  AutofitTextView allVolSellSide6;
  LinearLayout noOfSellOrderLayout6;
  AutofitTextView noOfSellOrderText6;
  LinearLayout noOfBuyOrderLayout7;
  AutofitTextView noOfBuyOrderText7;
  LinearLayout buySide7;
  AutofitTextView volBuySide7;
  AutofitTextView allVolBuySide7;
  LinearLayout priceLayout7;
  AutofitTextView priceText7;
  LinearLayout sellSide7;
  AutofitTextView volSellSide7;
  AutofitTextView allVolSellSide7;
  LinearLayout noOfSellOrderLayout7;
  AutofitTextView noOfSellOrderText7;
  LinearLayout noOfBuyOrderLayout8;
  AutofitTextView noOfBuyOrderText8;
  LinearLayout buySide8;
  AutofitTextView volBuySide8;
  AutofitTextView allVolBuySide8;
  LinearLayout priceLayout8;
  AutofitTextView priceText8;
  LinearLayout sellSide8;
  AutofitTextView volSellSide8;
  AutofitTextView allVolSellSide8;
  LinearLayout noOfSellOrderLayout8;
  AutofitTextView noOfSellOrderText8;
  LinearLayout noOfBuyOrderLayout9;
  AutofitTextView noOfBuyOrderText9;
  LinearLayout buySide9;
  AutofitTextView volBuySide9;
  AutofitTextView allVolBuySide9;
  LinearLayout priceLayout9;
  AutofitTextView priceText9;
  LinearLayout sellSide9;
  AutofitTextView volSellSide9;
  AutofitTextView allVolSellSide9;
  LinearLayout noOfSellOrderLayout9;
  AutofitTextView noOfSellOrderText9;
  LinearLayout noOfBuyOrderLayout10;
  AutofitTextView noOfBuyOrderText10;
  LinearLayout buySide10;
  AutofitTextView volBuySide10;
  AutofitTextView allVolBuySide10;
  LinearLayout priceLayout10;
  AutofitTextView priceText10;
  LinearLayout sellSide10;
  AutofitTextView volSellSide10;
  AutofitTextView allVolSellSide10;
  LinearLayout noOfSellOrderLayout10;
  AutofitTextView noOfSellOrderText10;
  LinearLayout noOfBuyOrderLayout11;
  AutofitTextView noOfBuyOrderText11;
  LinearLayout buySide11;
  AutofitTextView volBuySide11;
  AutofitTextView allVolBuySide11;
  LinearLayout priceLayout11;
  AutofitTextView priceText11;
  LinearLayout sellSide11;
  AutofitTextView volSellSide11;
  AutofitTextView allVolSellSide11;
  LinearLayout noOfSellOrderLayout11;
  AutofitTextView noOfSellOrderText11;
  LinearLayout noOfBuyOrderLayout12;
  AutofitTextView noOfBuyOrderText12;
  LinearLayout buySide12;
  AutofitTextView volBuySide12;
  AutofitTextView allVolBuySide12;
  LinearLayout priceLayout12;
  AutofitTextView priceText12;
  LinearLayout sellSide12;
  AutofitTextView volSellSide12;
  AutofitTextView allVolSellSide12;
  LinearLayout noOfSellOrderLayout12;
  AutofitTextView noOfSellOrderText12;
  LinearLayout rightTrash;
  ImageView rightTrashIcon;
  LinearLayout leftTrash;
  ImageView leftTrashIcon;

  /** Row-ordered views: element 0 is row 1. */
  AutofitTextView[] priceTextBox;
  /**
   * All these arrays use the same row index as priceTextBox and must hold at least ROWS elements,
   * since renderLadder indexes 0 to ROWS-1 in every one of them.
   */
  AutofitTextView[] bidAllVolTextBox;
  AutofitTextView[] offerAllVolTextBox;
  AutofitTextView[] bidVolTextBox;
  AutofitTextView[] offerVolTextBox;
  AutofitTextView[] noOfBidTextBox;
  AutofitTextView[] noOfOfferTextBox;
  LinearLayout[] noOfBidLayout;
  LinearLayout[] noOfOfferLayout;
  LinearLayout[] bidVolLayout;
  LinearLayout[] offerVolLayout;
  LinearLayout[] bidVolUpperLayout;
  LinearLayout[] offerVolUpperLayout;
  AutofitTextView[] bidVolUpperTextBox;
  AutofitTextView[] offerVolUpperTextBox;

  /**
   * The shared client; the fragment registers with it as topic and observer on resume and removes
   * itself on leave.
   */
  private final ClientApi client = ApiClient.instance;
  private UserSession session;
  private SettingManager settings;
  private View equityForm;
  private View derivForm;
  /**
   * Sorted symbol codes of the current market; selectSymbol accepts only exact members of this
   * list, and the selector activity receives it.
   */
  private final ArrayList<String> symbolNames = new ArrayList<>();
  /** The loaded symbol, or null before one is chosen. */
  String symbol;
  /** Follows the default account at each resume: true for equity, false for derivatives. */
  boolean equityMode = true;
  /**
   * The account the current order list was built for; compared on each resume and in the
   * LogoutEvent handler.
   */
  String accountNo;
  /**
   * Null until the first resume that finds a default account; renderLadder and loadOrders do
   * nothing while it is null.
   */
  ClickOrderListManager orderList;
  /**
   * Recreated for every chosen symbol and cleared with symbol on an account change, so it is
   * non-null exactly when symbol is.
   */
  InstrumentQuoteBinder quoteBinder;
  /** The PIN field that the save-PIN dialog answers to. */
  private EditText savingPinField;
  /**
   * The checkbox behind the open save-PIN dialog; onCancel unchecks it.
   */
  private CheckBox savingPinCheckBox;
  /**
   * One flag per row for each side, handed to the order list's render methods together with the
   * row views.
   */
  private final boolean[] colorBuys = new boolean[ROWS];
  private final boolean[] colorSells = new boolean[ROWS];
  /** One map per row: "price" holds the row's text, "buy"/"sell" the own orders on it. */
  private final ArrayList<HashMap> rowOrders = new ArrayList<>();

  /**
   * Seeds one map per row with an empty "price", so rowOrders already holds ROWS entries before
   * the first renderLadder calls rowOrders.get(i).
   */
  public ClickFragment() {
    for (int i = 0; i < ROWS; i++) {
      HashMap<String, Object> row = new HashMap<>();
      row.put("price", "");
      rowOrders.add(row);
    }
  }

  /**
   * The click page is page 1 of the buy/sell pager.
   */
  public static ClickFragment create(int tabIndex) {
    ClickFragment fragment = new ClickFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tabIndex);
    args.putInt("subtabIndex", 1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // session and settings are read here once and used by every later method, so none of them may
    // run before the view is created.
    session = UserSession.getInstance();
    settings = session.settingManager;
    View view = inflater.inflate(R.layout.fm_bs_click, container, false);
    ButterKnife.bind(this, view);
    equityForm = view.findViewById(R.id.bs_click_eq_form);
    derivForm = view.findViewById(R.id.bs_click_dv_form);

    // The tag is set before the dialogs are set up with the same string.
    outer.setTag(POSITION_TAG);
    volPopupEQ.setupQuickVolumeDialog(volumeEquity, getActivity(), POSITION_TAG);
    volPopupDV.setupQuickVolumeDialog(volumeDeriv, getActivity(), POSITION_TAG);
    // Only the derivatives popup is switched to mode 1; the equity popup keeps its default mode.
    volPopupDV.setMode(1);
    leftTrash.setVisibility(View.GONE);
    rightTrash.setVisibility(View.GONE);

    // Labels Auto/Open/Close map to the values A/O/C; sendOrder sends the selected item's value as
    // the derivatives position.
    positionDeriv.setAdapter(new PickerAdapter(getActivity(),
        BuySellDerivFragment.buildOptions(new String[]{"Auto", "Open", "Close"}, new String[]{"A", "O", "C"})));

    // Suggestions appear after one typed character.
    symbolInput.setThreshold(1);
    symbolInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectSymbol((String) parent.getItemAtPosition(position));
      }
    });
    symbolInput.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key-up only, turning typed text such as " abc " into "ABC" before the
        // exact-match check in selectSymbol; returning true consumes the Enter key, while every
        // other key falls through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
          selectSymbol(symbolInput.getText().toString().trim().toUpperCase());
          return true;
        }
        return false;
      }
    });
    searchStock.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSymbolSelector();
      }
    });
    // One listener shared by both forms, since loadOrders picks the market from equityMode itself.
    View.OnClickListener refresh = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadOrders();
      }
    };
    refreshEquityBtn.setOnClickListener(refresh);
    refreshDerivBtn.setOnClickListener(refresh);
    return view;
  }

  @Override
  public void openSymbolSelector() {
    Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
    // The selector receives the current symbol list and an empty blacklist; startActivity goes
    // through getActivity, so the fragment must be attached.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    intent.putExtra("SYMBOL_LIST_KEY", symbolNames);
    intent.putExtra("BLACKLIST_KEY", new ArrayList<String>());
    getActivity().startActivity(intent);
  }

  @Override
  public void resumeFragment() {
    super.resumeFragment();
    // Without a default account the method stops before subscribing or loading anything.
    AccountInfo account = session.getDefaultAccountKey();
    if (account == null) {
      return;
    }
    boolean equity = !account.isDerivativeMarket();
    // A change of account or market drops the old symbol, depth and orders.
    if (orderList == null || equity != equityMode || !account.accountNo.equals(accountNo)) {
      equityMode = equity;
      accountNo = account.accountNo;
      orderList = new ClickOrderListManager(accountNo, (MainActivity) getActivity());
      orderList.setListener(this);
      symbol = null;
      quoteBinder = null;
      symbolInput.setText("");
      // Runs after equityMode is updated so the list is rebuilt from the right catalog.
      loadSymbolNames();
    }
    // Form visibility, side labels and the saved PIN are applied on every resume, not only after a
    // reset.
    equityForm.setVisibility(equityMode ? View.VISIBLE : View.GONE);
    derivForm.setVisibility(equityMode ? View.GONE : View.VISIBLE);
    buyLabel.setText(equityMode ? "Buy" : "Long");
    sellLabel.setText(equityMode ? "Sell" : "Short");
    showSavedPin(equityMode ? pinEquity : pinDeriv, equityMode ? savePinEquityCheckBox : savePinDerivCheckBox);

    client.subscribe(this);
    client.addObserver(this);
    // A last-selected symbol from the session is loaded only if it is in this market's list and
    // differs from the current one. Otherwise the current symbol is subscribed again, because
    // leaveFragment set the page's topic back to level 1.
    String last = session.lastSelectedSymbol;
    if (last != null && symbolNames.contains(last) && !last.equals(symbol)) {
      symbolInput.setText(last);
      symbolInput.dismissDropDown();
      selectSymbol(last);
    } else if (symbol != null) {
      subscribeSymbol(symbol);
    }
    // Orders and ladder are refreshed on every resume, even when the symbol did not change.
    loadOrders();
    renderLadder();
  }

  @Override
  public void leaveFragment() {
    // The page's topic is set back to level 1, the same call selectSymbol makes before it leaves a
    // symbol; then the fragment stops receiving from the client.
    super.leaveFragment();
    client.getSession().subscribeTopicWithLevel(getName(), (byte) 1);
    client.unsubscribe(this);
    client.removeObserver(this);
  }

  private void loadSymbolNames() {
    symbolNames.clear();
    SymbolCatalog catalog = session.underlyingCatalog;
    // Equity lists the quote codes; derivatives merge flagged entries and then unflagged ones, and
    // the sort below makes the merge order irrelevant.
    if (equityMode) {
      for (int i = 0; i < catalog.quotes.size(); i++) {
        symbolNames.add(catalog.quotes.get(i).code);
      }
    } else {
      for (int i = 0; i < catalog.flaggedSymbols.size(); i++) {
        symbolNames.add(catalog.flaggedSymbols.get(i).symbol);
      }
      for (int i = 0; i < catalog.unflaggedSymbols.size(); i++) {
        symbolNames.add(catalog.unflaggedSymbols.get(i).symbol);
      }
    }
    Collections.sort(symbolNames);
    // The adapter gets a copy, so the clear() on the next reload does not empty the adapter's
    // list.
    symbolInput.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_item, new ArrayList<>(symbolNames)));
  }

  /**
   * Loads a symbol into the ladder. An unknown symbol is reported and the loaded one stays.
   */
  final void selectSymbol(String newSymbol) {
    // Null or unknown input posts an error and changes nothing: the old symbol, subscription and
    // ladder stay.
    if (newSymbol == null || !symbolNames.contains(newSymbol)) {
      client.getSession().post(new ErrorEvent("Symbol not found."));
      return;
    }
    symbolInput.dismissDropDown();
    // The previous symbol's topic is set back to level 1 before the new subscription is made.
    if (symbol != null) {
      client.getSession().subscribeTopicWithLevel(getName(), (byte) 1);
    }
    symbol = newSymbol;
    quoteBinder = new InstrumentQuoteBinder(symbol);
    // The incoming depth is pointed at the new symbol with its levels cleared before
    // applyPendingOrder runs, so the old symbol's levels are not handed on.
    orderList.incomingOrder.symbolOut = symbol;
    orderList.incomingOrder.levels = null;
    orderList.orderDirty = true;
    orderList.applyPendingOrder();
    // Header texts are blanked until the first packet for the new symbol arrives.
    currentPrice.setText("");
    changePrice.setText("");
    RecentSymbols.getInstance().setLastSymbol(symbol, true);
    subscribeSymbol(symbol);
    renderLadder();
  }

  private void subscribeSymbol(String name) {
    // Both arrays are paired by position, so the same symbol is requested once with "I" and once
    // with "M", under this page's topic name.
    ServiceRequest1 request = ServiceRequest1.create(new String[]{name, name}, new String[]{"I", "M"});
    client.getSession().subscribeTopic(getName(), request);
  }

  /**
   * Quote and depth of the loaded symbol: the header shows last price and change, and the depth
   * becomes the ladder.
   */
  public void onEventMainThread(Packet packet) {
    // Packets for other symbols, or any packet before a symbol is chosen, are dropped; symbol and
    // quoteBinder are set together, so this check also guards quoteBinder.
    if (packet == null || symbol == null || !symbol.equals(packet.text)) {
      return;
    }
    quoteBinder.onMessage(packet);
    quoteBinder.showPrice(currentPrice);
    quoteBinder.showFormattedChange(changePrice, "%s");
    quoteBinder.flasher.start();
    quoteBinder.commitPending();
    // Both volume popups get the binder's previous value after each packet.
    volPopupEQ.order = quoteBinder.previous;
    volPopupDV.order = quoteBinder.previous;
    try {
      MarketDepth depth = MarketDepth.fromMessage(packet);
      // A packet without levels stops here, after the header has already been updated.
      if (depth.levels == null) {
        return;
      }
      // Fields are copied into the order list's existing incoming depth instead of replacing it,
      // so it stays the same object that selectSymbol pointed at the symbol.
      MarketDepth incoming = orderList.incomingOrder;
      incoming.levels = depth.levels;
      incoming.symbolOut = symbol;
      incoming.bidFlagOut = depth.bidFlagOut;
      incoming.askFlagOut = depth.askFlagOut;
      incoming.msgTypeOut = depth.msgTypeOut;
      incoming.tradeStatusOut = depth.tradeStatusOut;
      incoming.marketStatusOut = depth.marketStatusOut;
      incoming.tradedVolumeOut = depth.tradedVolumeOut;
      incoming.referencePriceOut = depth.referencePriceOut;
      incoming.auctionPriceOut = depth.auctionPriceOut;
      incoming.totalTradesOut = depth.totalTradesOut;
      orderList.orderDirty = true;
      orderList.applyPendingOrder();
      renderLadder();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the depth into the rows, lets the order list mark the own orders, then makes each
   * priced row's buy and sell sides place an order at that price.
   */
  final void renderLadder() {
    // Before the first successful resume there is no order list and nothing is drawn.
    if (orderList == null) {
      return;
    }
    MarketDepth depth = orderList.currentOrder;
    for (int i = 0; i < ROWS; i++) {
      // Rows past the end of the depth are blank; with 5 levels, rows 6 to 12 get empty price and
      // volume texts.
      RankedEntry level = depth.levels != null && i < depth.levels.size() ? depth.levels.get(i) : null;
      String text = level == null ? "" : priceLabel(depth, level);
      priceTextBox[i].setText(text);
      // The order list receives rowOrders, so each row's "price" entry is kept equal to the text
      // just shown.
      rowOrders.get(i).put("price", text);
      // startTime and endTime are shown as the bid and offer all-volume texts, whole-number
      // formatted; a 0 shows as blank.
      bidAllVolTextBox[i].setText(level == null || level.startTime == 0 ? "" : orderList.zeroDecimalFormat.format(level.startTime));
      offerAllVolTextBox[i].setText(level == null || level.endTime == 0 ? "" : orderList.zeroDecimalFormat.format(level.endTime));
    }
    if (equityMode) {
      orderList.renderEquityRows(bidVolTextBox, bidVolLayout, noOfBidTextBox, noOfBidLayout, priceTextBox, offerVolTextBox,
          offerVolLayout, noOfOfferTextBox, noOfOfferLayout, bidVolUpperTextBox, bidVolUpperLayout, offerVolUpperTextBox,
          offerVolUpperLayout, colorBuys, colorSells, rowOrders, pinEquity);
    } else {
      orderList.renderConditionalRows(bidVolTextBox, bidVolLayout, noOfBidTextBox, noOfBidLayout, priceTextBox, offerVolTextBox,
          offerVolLayout, noOfOfferTextBox, noOfOfferLayout, bidVolUpperTextBox, bidVolUpperLayout, offerVolUpperTextBox,
          offerVolUpperLayout, colorBuys, colorSells, rowOrders, pinDeriv);
    }
    // Listeners are attached after the order list has drawn its marks, and are set again on every
    // render, so each tap uses the row text from the latest render.
    for (int i = 0; i < ROWS; i++) {
      // Captured as a final string, so a listener keeps the text its row had when it was made; a
      // row showing "12.50" calls confirmOrder with "12.50".
      final String rowPrice = priceTextBox[i].getText().toString();
      if (rowPrice.length() == 0) {
        continue;
      }
      bidVolLayout[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmOrder(0, rowPrice);
        }
      });
      offerVolLayout[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmOrder(1, rowPrice);
        }
      });
    }
  }

  /**
   * Price 0 is the auction row: bid or offer flag 2 shows "ATO", 3 "ATC". Other prices are scaled
   * by the depth's decimals.
   */
  private String priceLabel(MarketDepth depth, RankedEntry level) {
    if (level.priority == 0) {
      // A flag of 3 on either side wins; any other flag on a zero-priority row, not only 2, yields
      // "ATO".
      if (depth.bidFlagOut == 3 || depth.askFlagOut == 3) {
        return "ATC";
      }
      return "ATO";
    }
    // Other rows show the raw priority divided by priceMultiplier, formatted with defaultFormat.
    return orderList.defaultFormat.format(level.priority / orderList.priceMultiplier);
  }

  /**
   * Side 0 is buy/long, 1 sell/short. Volume and PIN must be filled; with the confirmation popup
   * setting the order is shown first.
   */
  final void confirmOrder(final int side, final String rowPrice) {
    final EditText volumeField = equityMode ? volumeEquity : volumeDeriv;
    final EditText pinField = equityMode ? pinEquity : pinDeriv;
    // Checked before volume and PIN, and reported through the session rather than a dialog.
    if (symbol == null) {
      client.getSession().post(new ErrorEvent("Please enter a symbol."));
      return;
    }
    // Commas are stripped, so "1,000" is sent as "1000"; the confirmation text below still shows
    // the volume as typed.
    final String volume = volumeField.getText().toString().replace(",", "").trim();
    if (volume.length() == 0) {
      showError("Please enter volume.", volumeField);
      return;
    }
    // The PIN is taken as typed, without trimming.
    final String pin = pinField.getText().toString();
    if (pin.length() == 0) {
      showError("Please enter your PIN.", pinField);
      return;
    }
    if (settings.confirmationPopup) {
      String sideText = equityMode ? (side == 0 ? "Buy" : "Sell") : (side == 0 ? "Long" : "Short");
      // Cancel has no listener, so it only closes the dialog and nothing is sent.
      new AlertDialog.Builder(getActivity())
          .setTitle("Confirm Order")
          .setMessage(sideText + ":\t" + symbol + "\nVolume:\t" + volumeField.getText() + "\nPrice:\t" + rowPrice)
          .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              sendOrder(side, rowPrice, volume, pin);
            }
          })
          .setNegativeButton("Cancel", null)
          .show();
    } else {
      sendOrder(side, rowPrice, volume, pin);
    }
  }

  private void sendOrder(int side, String rowPrice, String volume, String pin) {
    // Auction rows send price "0"; a limit row such as "1,234.50" is sent as "1234.50".
    boolean auction = "ATO".equals(rowPrice) || "ATC".equals(rowPrice);
    String price = auction ? "0" : rowPrice.replace(",", "");
    String pageId = getString(R.string.click_page_id);
    try {
      if (equityMode) {
        // Equity uses LIMIT for priced rows and the EQ_ATO or EQ_ATC type for auction rows, with
        // side "B" or "S" and day validity.
        ExtendedPriceType priceType = !auction ? ExtendedPriceType.LIMIT
            : "ATO".equals(rowPrice) ? ExtendedPriceType.EQ_ATO : ExtendedPriceType.EQ_ATC;
        PlaceOrderRequest request = new PlaceOrderRequest();
        request.setData(new PlaceOrderRequest.Data("Android", "Android", accountNo, side == 0 ? "B" : "S", symbol, volume,
            price, pin, "", priceType, settings.nvdr, ValidityType.DAY_EQ, "", "", session.findMarket(accountNo).clientType, ""));
        OrderPlacer.getInstance().placeOrder(request, pageId, getActivity(), this);
      } else {
        // The position is the A/O/C value of the picker item selected in onCreateView.
        String position = ((PickerItem) positionDeriv.getSelectedItem()).value;
        PlaceOrderDerivRequest request = new PlaceOrderDerivRequest();
        // The price type comes from "ATO" or "ATC" for auction rows and from "Limit" otherwise.
        request.setData(new PlaceOrderDerivRequest.Data("Android", "Android", accountNo, side == 0 ? "B" : "S", position, symbol,
            volume, price, pin, "", OrderEnumLookup.toPriceType(auction ? rowPrice : "Limit"), ValidityType.DAY_DV,
            "", "", "", "", "", "", "", ""));
        OrderPlacer.getInstance().placeDerivOrder(request, pageId, getActivity(), this);
      }
    } catch (Exception e) {
      e.printStackTrace();
      client.getSession().post(new ErrorEvent("Can't Connect To Server"));
    }
  }

  private void showError(String message, final View field) {
    new AlertDialog.Builder(getActivity())
        .setTitle("Error!")
        .setMessage(message)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // OK moves focus to the field that failed the check.
            field.requestFocus();
          }
        })
        .show();
  }

  /**
   * Reloads the account's open orders for the ladder: the equity order list, or the derivatives
   * OrderInfo, over HTTP.
   */
  final void loadOrders() {
    if (orderList == null) {
      return;
    }
    // The reload indicator is hidden again on each early exit below and by the HTTP callback.
    clickOrderReload.setVisibility(View.VISIBLE);
    if (equityMode) {
      final AccountEquityInfo account = session.findMarket(accountNo);
      if (account == null) {
        clickOrderReload.setVisibility(View.GONE);
        return;
      }
      WebRequest request = StreamingRequestFactory.orderListRequest(account);
      client.getSession().sendAsync(request, new OrdersCallback() {
        @Override
        void apply(byte[] body) {
          ArrayList<OrderStatusMessage> orders = new ArrayList<>();
          // Parsed with the account's API-enabled flag and front type.
          List<StreamingResponse> messages = StreamingResponse.parseResponses(ApiFeatureChecker.isApiEnabled(account),
              StreamingResponse.ResponseType.OrderStatus, account.frontType, body);
          for (StreamingResponse message : messages) {
            // Successful OrderStatus messages supply orders; any other message with a non-empty
            // error text is posted as an error, and the rest are dropped.
            if (message.success && message.type == StreamingResponse.ResponseType.OrderStatus) {
              for (OrderStatusMessage order : message.orderStatuses) {
                if (!"_TOTAL".endsWith(order.symbol)) {
                  orders.add(order);
                }
              }
            } else if (message.errorMessage != null && message.errorMessage.length() > 0) {
              client.getSession().post(new ErrorEvent(message.errorMessage));
            }
          }
          // The pending list is replaced as a whole and flagged dirty before the flush.
          orderList.pendingEquityOrders.clear();
          orderList.pendingEquityOrders.addAll(orders);
          orderList.equityRowsDirty = true;
          orderList.flushEquityOrders();
        }
      });
    } else {
      AccountDerivativesInfo account = session.findDerivativeAccount(accountNo);
      if (account == null) {
        clickOrderReload.setVisibility(View.GONE);
        return;
      }
      WebRequest request = new ApiRequest();
      // The URL is the HTTPS prefix, then the selected server name, then the derivatives
      // order-data path from the login reply.
      request.url = getString(R.string.url_https) + session.marketSelection.serverName + session.afterLoginMessage.getFvOrderDataDerivativesURL();
      request.formParams.put("Service", "OrderInfo");
      request.formParams.put("OrderMode", "OrderInfo");
      request.formParams.put("accountNo", account.accountNo);
      request.formParams.put("NewMode", "Pull");
      client.getSession().sendAsync(request, new OrdersCallback() {
        @Override
        void apply(byte[] body) {
          ArrayList<StockInfo> orders = new ArrayList<>();
          List<StreamingDvMessage> messages = StreamingDvMessage.parse(body);
          // An unparsable body posts an error and leaves the pending list untouched; onResponse
          // still redraws the ladder afterwards.
          if (messages == null) {
            client.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
            return;
          }
          for (StreamingDvMessage message : messages) {
            if (message.valid && message.type == StreamingDvMessage.MessageType.OrderInfo) {
              for (StockInfo order : message.orderInfos) {
                if (!"_TOTAL".endsWith(order.market)) {
                  orders.add(order);
                }
              }
            } else if (message.message != null && message.message.length() > 0) {
              client.getSession().post(new ErrorEvent(message.message));
            }
          }
          // Replaced as a whole, as on the equity side.
          orderList.pendingConditionalOrders.clear();
          orderList.pendingConditionalOrders.addAll(orders);
          orderList.conditionalRowsDirty = true;
          orderList.flushConditionalOrders();
        }
      });
    }
  }

  /**
   * Reads the body on the HTTP thread, then applies it and redraws the ladder on the main thread.
   */
  private abstract class OrdersCallback implements Callback {
    abstract void apply(byte[] body);

    @Override
    public void onFailure(Call call, IOException e) {
      // The failure path only hides the indicator and posts an error on the main thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          clickOrderReload.setVisibility(View.GONE);
          client.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
        }
      });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
      // Status and body are read on the HTTP thread, before the main-thread post.
      final boolean ok = response.isSuccessful();
      final byte[] body = response.body().bytes();
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          // The bound views may already be gone when the post runs.
          if (clickOrderReload == null) {
            return;
          }
          clickOrderReload.setVisibility(View.GONE);
          // A non-successful status posts its code and skips both apply and the redraw.
          if (!ok) {
            client.getSession().post(new ErrorEvent("Cannot request to server[" + response.code() + "]"));
            return;
          }
          try {
            // An exception from apply is reported as an invalid response; the ladder is redrawn in
            // either case.
            apply(body);
          } catch (Exception e) {
            e.printStackTrace();
            client.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
          }
          renderLadder();
        }
      });
    }
  }

  /** A placed equity order: the ladder reloads the account's orders. */
  public void onEventMainThread(FakeOrderPushEvent event) {
    loadOrders();
  }

  /**
   * A placed derivatives order reloads the orders in the same way.
   */
  public void onEventMainThread(FakeOrderPushDerivEvent event) {
    loadOrders();
  }

  /** Sent after an order is placed or the account changes. */
  public void onEventMainThread(LogoutEvent event) {
    // Reloads only if the default account is still the one this page holds; otherwise the next
    // resume resets the page.
    AccountInfo account = session.getDefaultAccountKey();
    if (account != null && account.accountNo.equals(accountNo)) {
      loadOrders();
    }
  }

  /** The order list dialog closed after a cancel: the orders are reloaded. */
  @Override
  public void onCancel2() {
    loadOrders();
  }

  private void showSavedPin(EditText pinField, CheckBox checkBox) {
    // With a saved PIN the field shows savePinOption.name and is locked; without one the field is
    // unlocked and keeps whatever it holds.
    checkBox.setChecked(settings.savePin);
    if (settings.savePin) {
      pinField.setText(settings.savePinOption.name);
      pinField.setEnabled(false);
    } else {
      pinField.setEnabled(true);
    }
  }

  /**
   * Takes the clicked view and casts it, so the view must be a CheckBox.
   */
  public void onClickSavePinEquity(View v) {
    onClickSavePin((CheckBox) v, pinEquity);
  }

  public void onClickSavePinDeriv(View v) {
    onClickSavePin((CheckBox) v, pinDeriv);
  }

  /**
   * Checking opens the save-PIN dialog for the typed PIN; unchecking forgets the saved PIN and
   * unlocks the field.
   */
  private void onClickSavePin(CheckBox checkBox, EditText pinField) {
    if (checkBox.isChecked()) {
      // Field and checkbox are remembered for onPinSaved and onCancel. The dialog is not
      // cancelable, so it answers only through the listener.
      if (getActivity() != null) {
        savingPinField = pinField;
        savingPinCheckBox = checkBox;
        SavePINDialogFragment dialog = SavePINDialogFragment.newInstance(pinField.getText().toString());
        dialog.setListener(this);
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), "SavePINDialogFragment");
      }
    } else {
      // The saved option is replaced by a DEFAULT-type option with an empty name, and the field is
      // cleared.
      settings.savePin = false;
      Endpoint option = new Endpoint();
      option.type = Endpoint.TypeCode.DEFAULT;
      option.name = "";
      settings.savePinOption = option;
      pinField.setEnabled(true);
      pinField.setText("");
    }
  }

  @Override
  public final void onPinSaved(String result) {
    // The field that started the dialog is locked and shows the returned result.
    if (savingPinField != null) {
      savingPinField.setEnabled(false);
      savingPinField.setText(result);
    }
    MainActivity activity = (MainActivity) getActivity();
    if (activity != null) {
      // The idle timer restarts only when saving is on with a FIRST-type option; in every other
      // case it is cancelled.
      if (settings.savePin && settings.savePinOption.type == Endpoint.TypeCode.FIRST) {
        activity.restartIdleTimer();
      } else {
        activity.idleCountDownTimer.cancel();
      }
    }
  }

  @Override
  public final void onCancel() {
    // Declining the dialog unchecks the box that opened it.
    if (savingPinCheckBox != null) {
      savingPinCheckBox.setChecked(false);
    }
  }

  @Override
  public final String getName() {
    return "buysell.click";
  }

  @Override
  public final String getScreenName() {
    return "BUY_SELL_CLICK";
  }

  @Override
  public final String getEventName() {
    return "BUY_SELL-CLICK";
  }
}
