/*
 * Builds the gateway stop order request from the form request in a single constructor pass. Base
 * fields are copied, and price type, side, trustee id type and validity are mapped through enum
 * helpers. Each non-null form condition becomes a CondiDgwStopConditionApiGw. Price and the two
 * validity conditions are set only in the cases chosen by the price and validity types. After
 * construction the conditions list is never null, though the operator can be.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.request;

import com.brabetix.r2d2.util.Formats;
import com.brabetix.streaming.enumerator.api.PriceTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.SideEnumApiGw;
import com.brabetix.streaming.enumerator.api.TrusteeIdTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.ValidityTypeEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.Condition;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwConditionOperatorEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwValidityConditionEnumApiGw;

import java.util.ArrayList;

public class CondiDgwStopPlaceOrderRequestApiGw extends BaseCondiDgwPlaceOrderRequestApiGw {

    private ArrayList<CondiDgwStopConditionApiGw> conditions;
    private CondiDgwConditionOperatorEnumApiGw conditionOperator;

    public CondiDgwStopPlaceOrderRequestApiGw(CondiDGWPlaceStopOrderRequest request) {
        super.setSymbol(request.getSymbol());
        super.setBypassWarning(request.isConfirmedWarning());
        super.setVolume(request.getVolume());
        super.setPin(request.getPin());

        // The mapped type is kept in a local because it decides below whether price is copied.
        PriceTypeEnumApiGw priceType = PriceTypeEnumApiGw.fromCondiDgwPriceTypeJsp(request.getPriceType());
        super.setPriceType(priceType);

        // Price is only sent for limit orders
        if (PriceTypeEnumApiGw.LIMIT == priceType) {
            super.setPrice(request.getPrice());
        }
        super.setSide(SideEnumApiGw.fromCondiSideJsp(request.getSide()));
        super.setTrusteeIdType(TrusteeIdTypeEnumApiGw.fromCondiDgwNvdrJsp(request.getNvdr()));

        ValidityTypeEnumApiGw validityType = ValidityTypeEnumApiGw.fromCondiDgwValidityTypeJsp(request.getValidityType());
        super.setValidityType(validityType);

        // Both branches read the same form string, getValidityCondition, either as a session name
        // or as a date. For any other validity type, including null, neither field is set.
        if (ValidityTypeEnumApiGw.SESSION == validityType) {
            super.setValiditySessionCondition(CondiDgwValidityConditionEnumApiGw.fromRequestJsp(request.getValidityCondition()));
        } else if (ValidityTypeEnumApiGw.DATE == validityType) {
            // Date Validity
            super.setValidityDateCondition(Formats.convertDate("yyyy-MM-dd", "dd/MM/yyyy", request.getValidityCondition()));
        }

        //=======================================================================
        // Condition
        //=======================================================================
        this.conditions = new ArrayList<>();
        // A null list yields an empty conditions list, and null entries are skipped. For example,
        // three entries with one null produce a list of two, kept in their original order.
        if (request.getConditions() != null) {
            for (Condition condition : request.getConditions()) {
                if (condition != null) {
                    CondiDgwStopConditionApiGw stopCondition = new CondiDgwStopConditionApiGw(condition);
                    this.conditions.add(stopCondition);
                }
            }
        }
        
        
        // Unknown or capitalised operator text such as "AND" leaves the operator null while the
        // conditions are still set.
        this.conditionOperator = CondiDgwConditionOperatorEnumApiGw.fromRequestJsp(request.getConditionOperator());

    }

    public ArrayList<CondiDgwStopConditionApiGw> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<CondiDgwStopConditionApiGw> conditions) {
        this.conditions = conditions;
    }

    public CondiDgwConditionOperatorEnumApiGw getConditionOperator() {
        return conditionOperator;
    }

    public void setConditionOperator(CondiDgwConditionOperatorEnumApiGw conditionOperator) {
        this.conditionOperator = conditionOperator;
    }
}
