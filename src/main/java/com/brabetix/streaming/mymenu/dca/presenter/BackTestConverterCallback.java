/*
 * Converts an API-gateway back-test result into the DCABackTestResponse shape that the view
 * consumes, then hands it to the stock-name view's onBackTestResult. Plain fields are copied as
 * they are, some numeric fields become display strings through Formats, and the two chart lists
 * are rebuilt item by item. A server error is parsed as a gateway error and shown through
 * onInvalidFormat, with a generic invalid-response string when parsing yields null. Unlike
 * BackTestCallback, the success path checks no error-message field.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.util.Formats;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestChartData;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestResponse;
import com.brabetix.streaming.mymenu.dca.model.DCABackTestResponseApiGw;
import com.brabetix.streaming.mymenu.dca.model.ProfitAndLossProbRate;
import com.brabetix.streaming.mymenu.dca.model.UnrealizedProfitLoss;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public final class BackTestConverterCallback extends JsonCallback<DCABackTestResponseApiGw> {

    final StockNamePresenter presenter;

    public BackTestConverterCallback(StockNamePresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DCABackTestResponseApiGw backtestApi) {

        DCABackTestResponse backtest = new DCABackTestResponse();
        backtest.setProfitLoss(backtestApi.getProfitLoss());
        backtest.setPercentProfitLoss(backtestApi.getPercentProfitLoss());
        backtest.setPercentWin(backtestApi.getPercentWin());
        backtest.setDividendReceive(backtestApi.getDividendReceive());
        backtest.setPeriod(backtestApi.getPeriod());
        backtest.setMarketValueAsOfDate(backtestApi.getMarketValueAsOfDate());

        // Market value, average cost and previous close go through the double formatter, while
        // investment cost and total volume go through the long formatter.
        backtest.setMarketValue(Formats.formatDouble(backtestApi.getMarketValue()));
        // The cast to long drops any fractional part before formatting, so 1500.75 becomes 1500.
        backtest.setInvestmentCost(Formats.formatLong((long) backtestApi.getInvestmentCost()));
        backtest.setAvgCost(Formats.formatDouble(backtestApi.getAvgCost()));
        backtest.setTotalVolume(Formats.formatLong(backtestApi.getTotalVolume()));

        backtest.setAvgPerProfitAndLoss(backtestApi.getAvgPerProfitAndLoss());
        backtest.setAvgDividendReceived(backtestApi.getAvgDividendReceived());

        backtest.setPrevClose(Formats.formatDouble(backtestApi.getPrevClose()));
        backtest.setNumberOfTransaction(backtestApi.getNumberOfTransaction());
        backtest.setDate(backtestApi.getDate());

        // The list is attached before it is filled, so the response carries an empty, non-null
        // list when the gateway sends no chart data.
        ArrayList<UnrealizedProfitLoss> unrealizedProfitLoss = new ArrayList<>();
        backtest.setUnrealizedProfitLoss(unrealizedProfitLoss);
        if(backtestApi.getUnrealizedProfitLossChart() != null) {
            for (DCABackTestChartData dcaBackTestChartData : backtestApi.getUnrealizedProfitLossChart()) {
                // Null entries are skipped, so the copied list can be shorter than the source.
                if (dcaBackTestChartData != null) {
                    UnrealizedProfitLoss item = new UnrealizedProfitLoss();
                    item.setDataType(dcaBackTestChartData.getDataType());
                    item.setShowLabel(dcaBackTestChartData.getShowLabel());
                    item.setValue(dcaBackTestChartData.getValue());
                    item.setVline(dcaBackTestChartData.isVline());
                    item.setTimestamp(dcaBackTestChartData.getTimestamp());
                    unrealizedProfitLoss.add(item);
                }
            }
        }

        // Follows the same pattern as the chart list: it is attached first, null source entries
        // are skipped, and a null source leaves it empty.
        ArrayList<ProfitAndLossProbRate> probRates = new ArrayList<>();
        backtest.setProfitAndLossProbRates(probRates);
        if(backtestApi.getProfitAndLossProbRates() != null) {
            for (ProfitAndLossProbRate profitAndLossProbRate : backtestApi.getProfitAndLossProbRates()) {
                if (profitAndLossProbRate != null) {
                    // Each rate is copied into a new object instead of reusing the gateway
                    // instance.
                    ProfitAndLossProbRate item = new ProfitAndLossProbRate();
                    item.setHighlight(profitAndLossProbRate.isHighlight());
                    item.setPlRate(profitAndLossProbRate.getPlRate());
                    item.setProbRate(profitAndLossProbRate.getProbRate());
                    item.setPositivePLRate(profitAndLossProbRate.isPositivePLRate());
                    probRates.add(item);
                }
            }
        }
        // Runs only after both lists are filled, so the view sees the complete response.
        presenter.view.onBackTestResult(backtest);
    }

    @Override
    public void onServerError(int statusCode, String responseString) {
        ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(responseString);
        presenter.view.onInvalidFormat(errorResponse == null ? presenter.activity.getString(R.string.msg_invalid_response) : errorResponse.getMessage());
    }
}
