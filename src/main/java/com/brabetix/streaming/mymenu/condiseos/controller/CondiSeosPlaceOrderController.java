/*
 * Holds the draft conditional order being placed, along with the session's base symbol list and a
 * price loader. The constructor fills the model with a buy stop order, no price and no expiry. It
 * also sets each condition's default trigger settings from CondiSeosKeyValue. The fields are
 * public so that PlaceOrderCallback and PlaceOrderResponseCallback can reach the view and the
 * activity.
 */
package com.brabetix.streaming.mymenu.condiseos.controller;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.buysell.pricing.PriceLoader;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosKeyValue;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderModel;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosType;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public final class CondiSeosPlaceOrderController {
  public CondiSeosPlaceOrderView listener;
  public CondiSeosPlaceOrderModel placeOrderModel;
  public List<String> symbolList;
  public Activity activity;
  public ClientApi apiClient;
  private PriceLoader messageHelper;
  private CondiSeosKeyValue keyValue;

  public CondiSeosPlaceOrderController(Activity activity, CondiSeosPlaceOrderView listener, ClientApi apiClient) {
    this.activity = activity;
    this.listener = listener;
    this.apiClient = apiClient;
    SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;
    // Falls back to an empty list when the catalog has no base symbols.
    this.symbolList = catalog.baseSymbols != null ? catalog.baseSymbols : new ArrayList<>();
    // Must be set before the init calls below, which read defaults from it.
    this.keyValue = CondiSeosKeyValue.getInstance();

    messageHelper = new PriceLoader(activity);

    this.placeOrderModel = new CondiSeosPlaceOrderModel();
    placeOrderModel.setType(CondiSeosType.STOP_ORDER);
    placeOrderModel.setSide('B');
    placeOrderModel.setPrice(null);
    placeOrderModel.setPriceType(keyValue.getDefaultPriceType(placeOrderModel.getType()));
    initStopOrder();
    initTrailingStop();
    initBracketOrder();
    placeOrderModel.setValidTil(null);
  }

  public final void initStopOrder() {
    final CondiSeosPlaceOrderModel.ConditionStopOrder order = placeOrderModel.getConditionStopOrder();
    order.setTriggerCondition(null);
    order.setTriggerPriceType(keyValue.getTriggerPriceTypeStopOrder());
  }

  /**
   * The trailing-stop trigger condition depends on the model's side, so the side must be set
   * before this runs.
   */
  public final void initTrailingStop() {
    final CondiSeosPlaceOrderModel.ConditionTrailingStop stop = placeOrderModel.getConditionTrailingStop();
    stop.setTriggerCondition(keyValue.getTriggerCondTrailingStop(placeOrderModel.getSide()));
    stop.setTriggerPriceType(keyValue.getTriggerTrialingStopPriceUnit());
  }

  public final void initBracketOrder() {
    placeOrderModel.getConditionBracketOrder().setTriggerPriceType(keyValue.getTriggerPriceTypeBracketOrder());
  }

  /**
   * Case-insensitive linear scan, so "abc" matches "ABC"; returns false for an empty list.
   */
  public final boolean containsSymbol(String symbol) {
    for (String tmp : symbolList) {
      if (tmp.equalsIgnoreCase(symbol)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Loads the price for the symbol and delivers it to the view, which acts as a PriceCallback.
   */
  public final void showMessage(String symbol) {
    messageHelper.loadPrice(symbol, listener);
  }

  public interface CondiSeosPlaceOrderView extends PriceLoader.PriceCallback {
    void onSuccess(String message);

    void onError(String message);

    void showProgress();

    void hideProgress();
  }
}
