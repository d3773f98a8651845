/*
 * Turns an edited screener template into add or update requests and sends them through the
 * AuthenticatedRequester built in the constructor, reporting success to the view. toAddRequest
 * copies the title, description and criteria into an AddScreenerRequest, converting each
 * criterion's text values to numbers by data type. Each send pairs a RequestBuilder that captures
 * the finished request with a JsonCallback that notifies the view. The template builder and
 * callback read the mode field.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.model.AddScreenerCriteria;
import com.brabetix.streaming.mymenu.stockscreener.model.AddScreenerRequest;
import com.brabetix.streaming.mymenu.stockscreener.model.AddScreenerResponse;
import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;
import com.brabetix.streaming.mymenu.stockscreener.model.TemplateResponse;
import com.brabetix.streaming.mymenu.stockscreener.request.AuthenticatedRequester;
import com.brabetix.streaming.mymenu.stockscreener.request.StockScreenerRequests;
import com.brabetix.streaming.mymenu.stockscreener.request.retry.RequestBuilder;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public final class ScreenerTemplatePresenter {
    public ScreenerTemplateView view;
    public AuthenticatedRequester requester;
    private StockScreenerRequests requestFactory;
    /**
     * 1 selects a predefined template, whose loaded copy gets a numbered default title; any other
     * value selects one of the user's own screeners.
     */
    public int mode;
    public Activity activity;
    /**
     * The template callback reads screeners from here to number default titles.
     */
    ScreenerState screenerStore;

    public interface ScreenerTemplateView extends ResponseListener {
        void onTemplateLoaded(TemplateResponse template, int mode);
        void onAdded(AddScreenerResponse screenerResponse, String title);
        void onUpdated(String template);
        void onDeleted(String templateId);
    }

    public ScreenerTemplatePresenter(
            Activity activity,
            ScreenerTemplateView view,
            ClientApi clientApi,
            StockScreenerRequests requestFactory,
            JWTTokenSession tokenSession) {
        this.activity = activity;
        this.view = view;
        this.requester =  new AuthenticatedRequester(activity, view, clientApi, requestFactory, tokenSession);
        this.requestFactory = requestFactory;
        this.screenerStore = ScreenerState.getInstance();
    }

    public void addFromTemplate(final TemplateResponse templateResponse) {
        // The request is converted once, before sending, so a non-numeric value throws
        // NumberFormatException here and nothing is sent; the builder returns the same body if
        // called again.
        final AddScreenerRequest request = toAddRequest(templateResponse);
        RequestBuilder requestBuilder = new RequestBuilder() {
            @Override
            public WebRequest buildRequest() {
                return StreamingRequestFactory.addScreenerRequest(request);
            }
        };
        JsonCallback callback = new JsonCallback<AddScreenerResponse>(activity, view) {
            @Override
            public void onSuccess(AddScreenerResponse object) {
                AddScreenerResponse response = (AddScreenerResponse)object;
                // The title comes from the submitted request, not the response, so the view gets
                // the name the user sent.
                view.onAdded(response, request.getTitle());
            }
        };
        requester.sendSecondType(3, requestBuilder, callback);
    }

    public void updateFromTemplate(final TemplateResponse templateResponse, final String id) {
        final AddScreenerRequest request = toAddRequest(templateResponse);
        // The id is set on the body and also passed separately to updateScreenerRequest.
        request.setId(id);
        RequestBuilder requestBuilder = new RequestBuilder() {
            @Override
            public WebRequest buildRequest() {
                return StreamingRequestFactory.updateScreenerRequest(request, id);
            }
        };
        JsonCallback callback = new JsonCallback<String>(activity, view) {
            @Override
            public void onSuccess(String object) {
                // The view gets the id that was passed in; the String response is not read.
                view.onUpdated(id);
            }
        };
        requester.sendThirdType(3, requestBuilder, callback);
    }

    /**
     * Copies every criterion field by field. value1 and value2 are parsed only for DECIMAL,
     * TIMESTAMP and BOOLEAN types; other types are sent with their values unset.
     */
    private static AddScreenerRequest toAddRequest(TemplateResponse templateResponse) {
        AddScreenerRequest request = new AddScreenerRequest();
        request.setTitle(templateResponse.getTitle());
        request.setDescription(templateResponse.getDescription());
        List<AddScreenerCriteria> addCriteria = new ArrayList<>();
        request.setCriteria(addCriteria);

        // getCriteria must not return null, or the for-each throws NullPointerException.
        for(Criteria criteria : templateResponse.getCriteria()) {
            AddScreenerCriteria addCriter = new AddScreenerCriteria();
            addCriter.setId(criteria.getId());
            addCriter.setShortName(criteria.getShort_name());
            addCriter.setDescription(criteria.getDescription());
            addCriter.setOperation(criteria.getOperation());
            addCriter.setUnit(criteria.getUnit());

            // For example, value1 "12.5" and value2 "" give value1 12.5 and no value2. "1,000"
            // throws, because commas are not stripped here.
            if ("DECIMAL".equalsIgnoreCase(criteria.getData_type())) {
                // A null or empty value is skipped, but any other text must parse.
                if (criteria.getValue1()!=null && !"".equals(criteria.getValue1()))
                    addCriter.setValue1(Double.valueOf(criteria.getValue1()));
                // Like value1, an empty value2 is treated like null and left unset.
                if (criteria.getValue2()!=null && !"".equals(criteria.getValue2()))
                    addCriter.setValue2(Double.valueOf(criteria.getValue2()));
            } else if ("TIMESTAMP".equalsIgnoreCase(criteria.getData_type())) {
                // Only value1 is used. Unlike DECIMAL, an empty string is not skipped, and
                // Long.valueOf("") throws NumberFormatException.
                if (criteria.getValue1()!=null)
                    addCriter.setValue1(Long.valueOf(criteria.getValue1()));
            } else if ("BOOLEAN".equals(criteria.getData_type()) ) {
                // The match is case-sensitive. A value1 of "1" becomes Integer 1, while "true"
                // throws NumberFormatException.
                if (criteria.getValue1()!=null)
                    addCriter.setValue1(Integer.valueOf(criteria.getValue1()));
            }

            // Runs for every criterion, whichever branch ran above.
            addCriter.setDataType(criteria.getData_type());
            addCriter.setDecimalDigit(criteria.getDecimal_digit());
            addCriter.setEnable(criteria.isEnable());
            addCriteria.add(addCriter);
        }
        return request;
    }
    }
