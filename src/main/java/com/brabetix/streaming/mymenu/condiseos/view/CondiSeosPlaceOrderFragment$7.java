/*
 * When the order confirmation dialog's button is pressed, builds a conditional place-order request
 * from the form model and sends it asynchronously through the fragment's controller. Common fields
 * are copied first, then the fields of the selected condition type, then validity and PIN. The
 * request is wrapped with the account's market info into a WebRequest. A feature flag chooses
 * which callback handles the reply, and progress is shown before either send.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.content.DialogInterface;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.mymenu.condiseos.controller.CondiSeosPlaceOrderController;
import com.brabetix.streaming.mymenu.condiseos.controller.PlaceOrderCallback;
import com.brabetix.streaming.mymenu.condiseos.controller.PlaceOrderResponseCallback;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosKeyValue;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderModel;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosType;
import com.brabetix.streaming.mymenu.condiseos.util.NumberParser;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;

final class CondiSeosPlaceOrderFragment$7 implements DialogInterface.OnClickListener {
    final CondiSeosPlaceOrderFragment fragment;
    final CondiSeosPlaceOrderModel orderModel;

    CondiSeosPlaceOrderFragment$7(CondiSeosPlaceOrderFragment fragment, CondiSeosPlaceOrderModel orderModel) {
        this.fragment = fragment;
        this.orderModel = orderModel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The dialog is closed before the request is built, so it is gone whatever the send
        // outcome.
        dialog.dismiss();
        CondiSeosPlaceOrderController controller = fragment.controller;
        CondiSeosPlaceOrderModel model = orderModel;
        // Market info is looked up by account number and handed to the request factory together
        // with the request.
        AccountEquityInfo account = UserSession.getInstance().findMarket(model.getAccountNo());
        CondiSeosPlaceOrderRequest request = new CondiSeosPlaceOrderRequest();
        request.setAccountNo(model.getAccountNo());
        // The nvdr flag comes from the user's settings, not from the form model.
        request.setNvdr(UserSession.getInstance().settingManager.nvdr);
        request.setConditionType(model.getType());
        request.setSide(String.valueOf(model.getSide()));
        request.setSymbol(model.getSymbol());
        // Volume and price are held as text in the model and turned into numbers here.
        request.setVolume(NumberParser.parseInteger(model.getVolume()));
        // Price is set only for the "Limit" price type; comparing from the literal means a null
        // price type skips the branch instead of throwing.
        if ("Limit".equals(model.getPriceType())) {
            request.setPrice(NumberParser.parseDouble(model.getPrice()));
        }
        // The price type shown on the form is mapped to the request's order type through the
        // key-value table.
        request.setOrderType(CondiSeosKeyValue.getInstance().getPriceType(model.getPriceType()));
        // Only one condition block applies; a type other than these three adds no trigger or
        // bracket fields.
        if (CondiSeosType.STOP_ORDER == model.getType()) {
            CondiSeosPlaceOrderModel.ConditionStopOrder conditionStopOrder = model.getConditionStopOrder();
            request.setTriggerCond(CondiSeosKeyValue.getInstance()
                    .getTriggerCondStopOrder(conditionStopOrder.getTriggerCondition()));
            request.setTriggerPrice(NumberParser.parseDouble(conditionStopOrder.getTriggerPrice()));
            // Stop orders map their trigger price unit through the same lookup the trailing-stop
            // branch uses.
            request.setTriggerPriceType(CondiSeosKeyValue.getInstance()
                    .getTriggerTrialingStopPriceUnit(conditionStopOrder.getTriggerPriceType()));
        } else if (CondiSeosType.TRAILING_STOP == model.getType()) {
            CondiSeosPlaceOrderModel.ConditionTrailingStop conditionTrailingStop = model.getConditionTrailingStop();
            request.setTriggerCond(CondiSeosKeyValue.getInstance()
                    .getTriggerCondTrailingStop(conditionTrailingStop.getTriggerCondition()));
            request.setTriggerPrice(NumberParser.parseDouble(conditionTrailingStop.getTriggerPrice()));
            request.setTriggerPriceType(CondiSeosKeyValue.getInstance()
                    .getTriggerTrialingStopPriceUnit(conditionTrailingStop.getTriggerPriceType()));
        } else if (CondiSeosType.BRACKET_ORDER == model.getType()) {
            CondiSeosPlaceOrderModel.ConditionBracketOrder conditionBracketOrder = model.getConditionBracketOrder();
            // Bracket orders carry an upper and a lower price instead of a trigger condition.
            request.setUpperPrice(NumberParser.parseDouble(conditionBracketOrder.getUpperPrice()));
            request.setLowerPrice(NumberParser.parseDouble(conditionBracketOrder.getLowerPrice()));
        }
        request.setValidTil(model.getValidTil());
        request.setPin(model.getPin());
        WebRequest webRequest = StreamingRequestFactory.condiSeosPlaceOrderRequest(account, request);
        // Both branches show progress and send the same request. PlaceOrderCallback is used when
        // the condi API feature is enabled, otherwise PlaceOrderResponseCallback; the return stops
        // the second send from also running.
        if (ApiFeatureChecker.isCondiApiEnabled()) {
            controller.listener.showProgress();
            controller.apiClient.getSession().sendAsync(webRequest,
                    new PlaceOrderCallback(controller,
                            controller.activity, controller.listener));
            return;
        }
        controller.listener.showProgress();
        controller.apiClient.getSession().sendAsync(webRequest,
                new PlaceOrderResponseCallback(controller,
                        controller.activity, controller.listener));
    }
}
