/*
 * Builds the gateway trailing stop request from the form request. The shared order fields are
 * handled the same way as in the stop order request. The single form condition, when present, is
 * wrapped in a CondiDgwTrailingConditionApiGw.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.request;

import com.brabetix.r2d2.util.Formats;
import com.brabetix.streaming.enumerator.api.PriceTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.SideEnumApiGw;
import com.brabetix.streaming.enumerator.api.TrusteeIdTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.ValidityTypeEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwValidityConditionEnumApiGw;

public class CondiDgwTrailingPlaceOrderRequestApiGw extends BaseCondiDgwPlaceOrderRequestApiGw {

    private CondiDgwTrailingConditionApiGw condition;

    public CondiDgwTrailingPlaceOrderRequestApiGw(CondiDGWPlaceTrailingStopRequest request) {
        super.setSymbol(request.getSymbol());
        super.setBypassWarning(request.isConfirmedWarning());
        super.setVolume(request.getVolume());
        super.setPin(request.getPin());

        // Kept in a local so the LIMIT check below can decide whether price is copied. For other
        // types, price stays null.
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

        // SESSION maps the form's validity condition to a session enum, and DATE passes it with
        // the two patterns to Formats.convertDate. Any other type leaves both fields null.
        if (ValidityTypeEnumApiGw.SESSION == validityType) {
            super.setValiditySessionCondition(CondiDgwValidityConditionEnumApiGw.fromRequestJsp(request.getValidityCondition()));
        } else if (ValidityTypeEnumApiGw.DATE == validityType) {
            // Date Validity
            super.setValidityDateCondition(Formats.convertDate("yyyy-MM-dd", "dd/MM/yyyy", request.getValidityCondition()));
        }

        //=======================================================================
        // Condition
        //=======================================================================
        if(request.getCondition() != null){
            // Guarded because the trailing condition constructor reads the form condition
            // directly. Without a form condition, this.condition stays null and getCondition
            // returns null.
            this.condition = new CondiDgwTrailingConditionApiGw(request.getCondition());
        }

    }

    public CondiDgwTrailingConditionApiGw getCondition() {
        return condition;
    }

    public void setCondition(CondiDgwTrailingConditionApiGw condition) {
        this.condition = condition;
    }

}
