/*
 * Handles the confirm click of the place-order dialog. It builds a DcaPlaceOrderRequest from the
 * PIN the user typed, the given symbol list, and the session, duration, DCA type and date taken
 * from the count request. It adds the default account number, that account's broker code and the
 * NVDR setting, then sends the request asynchronously through the presenter's API session. A
 * feature flag picks which presenter response handler receives the reply. The dialog is then
 * dismissed, the button re-enabled and a processing dialog shown.
 */
package com.brabetix.streaming.mymenu.dca.util.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountRequest;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter$1;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter$2;
import com.brabetix.streaming.mymenu.dca.util.DCADialogManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.text.CustomEditText;

import java.util.ArrayList;

public final class DcaPlaceOrderDialog$1 implements DialogInterface.OnClickListener {
    final DcaPlaceOrderDialog dialog;
    final CustomEditText pinText;
    final ArrayList symbolList;
    final PlaceOrderCountRequest countRequest;
    final Button button;

    public DcaPlaceOrderDialog$1(DcaPlaceOrderDialog dialog, CustomEditText pinText, ArrayList symbolList, PlaceOrderCountRequest countRequest, Button button) {
        this.dialog = dialog;
        this.pinText = pinText;
        this.symbolList = symbolList;
        this.countRequest = countRequest;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DcaPlaceOrderRequest request = new DcaPlaceOrderRequest();
        request.setAccountNumber(UserSession.getInstance().getDefaultAccountKey().accountNo);
        request.setPin(String.valueOf(pinText.getText()));
        request.setSymbolList(symbolList);
        request.setSession(countRequest.getSession());
        request.setDuration(countRequest.getDuration());
        request.setDcaType(countRequest.getDcaType());
        request.setDate(countRequest.getDate());
        DcaPlaceOrderPresenter presenter = dialog.presenter;
        UserSession session = UserSession.getInstance();
        // The account record is found by the same default account number as above. Its broker code
        // fills the full account type, and the record itself is also passed to the request
        // factory.
        AccountEquityInfo account = session.findMarket(session.getDefaultAccountKey().accountNo);
        request.setFullAccountType(account.brokerCode);
        request.setNVDR(UserSession.getInstance().settingManager.nvdr);
        // Each path answers through its own response handler
        if (ApiFeatureChecker.isDcaApiEnabled()) {
            WebRequest webRequest = StreamingRequestFactory.dcaPlaceOrderRequest(account, request);
            presenter.apiClient.getSession().sendAsync(webRequest, new DcaPlaceOrderPresenter$2(presenter, presenter.activity, presenter.view));
        } else {
            WebRequest webRequest = StreamingRequestFactory.dcaPlaceOrderRequest(account, request);
            presenter.apiClient.getSession().sendAsync(webRequest, new DcaPlaceOrderPresenter$1(presenter, presenter.activity, presenter.view));
        }
        // These steps run straight after sendAsync is called, so the processing dialog appears
        // without waiting for the reply.
        dialogInterface.dismiss();
        button.setEnabled(true);
        DCADialogManager.getInstance().showDialog(dialog.activity, "Place Order ", "Processing...");
    }
}
