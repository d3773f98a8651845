/*
 * Unit-tests ConditionValidator.validate on ConditionFormState objects built in code, with no
 * screen. stopOrder builds a form that passes. Each case copies it and breaks or relaxes some
 * fields, then checks the message. Where the refusal names a field, it also checks that
 * result.view is the very View placed in the form. Options are looked up by code from the
 * ConditionOptions singleton, so the test uses the app's own option lists.
 */
package com.brabetix.streaming.mymenu.condidgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;

import com.brabetix.streaming.mymenu.condidgw.presenter.ConditionFormState;
import com.brabetix.streaming.mymenu.condidgw.presenter.ConditionValidator;
import com.brabetix.streaming.mymenu.condidgw.presenter.ValidationResult;
import com.brabetix.streaming.mymenu.condidgw.condition.ConditionOptions;
import com.brabetix.streaming.mymenu.condidgw.condition.Option;
import com.brabetix.streaming.mymenu.condidgw.view.ConditionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules the DGW form is checked by before anything is sent (the refused condition is shown
 * with the field it names): first failure wins, in form order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionValidatorTest {

    /**
     * Plain Views on the application context, with no layout, used only as identities for
     * assertSame against result.view.
     */
    private final ConditionOptions options = ConditionOptions.getInstance();
    private final View symbolView = new View(RuntimeEnvironment.getApplication());
    private final View triggerPriceView = new View(RuntimeEnvironment.getApplication());
    private final View operatorView = new View(RuntimeEnvironment.getApplication());
    private final View dateView = new View(RuntimeEnvironment.getApplication());

    /**
     * Fails with the missing code instead of returning null, so a renamed option shows up here
     * rather than as a misleading validation message.
     */
    private static Option find(ArrayList<Option> list, String code) {
        for (Option option : list) {
            if (option.code.equals(code)) {
                return option;
            }
        }
        throw new AssertionError(code);
    }

    private ConditionView.ViewPairs trigger(String symbol, String condition, String priceType, String price) {
        ConditionView.ViewPairs pairs = new ConditionView.ViewPairs();
        pairs.symbolPair = new Pair<>(symbol, symbolView);
        // A null condition code leaves the option null, which is how the missing-condition case is
        // built; the condition and price-type views are null because no case expects them back.
        pairs.conditionPair = new Pair<>(condition == null ? null : find(options.priceTriggers, condition), null);
        pairs.priceTypePair = new Pair<>(find(options.priceBasis, priceType), null);
        pairs.pricePair = new Pair<>(price, triggerPriceView);
        return pairs;
    }

    /** A stop order that passes: BRAVO, 100 at a limit of 150, last >= 148, valid for the day, PIN. */
    private ConditionFormState stopOrder() {
        // Only fields that some case expects back as result.view carry a real View; the rest pair
        // their value with null.
        ConditionFormState form = new ConditionFormState();
        form.assetType = 0;
        form.symbolField = new Pair<>("BRAVO", null);
        form.volumeField = new Pair<>("100", null);
        form.priceField = new Pair<>("150", null);
        form.orderTypeField = new Pair<>(options.getLimitType(), null);
        form.triggers = new ArrayList<>();
        form.triggers.add(trigger("BRAVO", "last_ge", "price", "148"));
        // A null operator passes while there is one trigger; the cases below show that a second
        // trigger makes it required.
        form.operatorField = new Pair<>(null, operatorView);
        form.validTilField = new Pair<>(find(options.validityTypes, "day"), null);
        // The date value is null: with validity "day" this passes, and with "date" it gives the
        // valid-til refusal that names dateView.
        form.validTilDateField = new Pair<>(null, dateView);
        form.pinField = new Pair<>("123456", null);
        return form;
    }

    @Test
    public void conditionsAreRefusedInFormOrder() {
        assertTrue(ConditionValidator.validate(stopOrder()).valid);

        // Two conditions need an operator joining them.
        ConditionFormState two = stopOrder();
        // A second trigger is appended while the operator is still null, so the refusal points at
        // operatorView.
        two.triggers.add(trigger("DELTA", "last_le", "price", "30"));
        ValidationResult result = ConditionValidator.validate(two);
        assertEquals("Please enter condition operator.", result.message);
        assertSame(operatorView, result.view);
        two.operatorField = new Pair<>(find(options.logicOperators, "and"), operatorView);
        assertTrue(ConditionValidator.validate(two).valid);

        // A stop condition names its trigger symbol and price; the second condition is checked too.
        two.triggers.set(1, trigger("", "last_le", "price", "30"));
        assertEquals("Please enter trigger symbol.", ConditionValidator.validate(two).message);
        // With percentage as the basis and an empty price, the refusal is tied to
        // triggerPriceView.
        two.triggers.set(1, trigger("DELTA", "last_le", "percentage", ""));
        result = ConditionValidator.validate(two);
        assertEquals("Please enter trigger price.", result.message);
        assertSame(triggerPriceView, result.view);
        // The prior price needs no value.
        two.triggers.set(1, trigger("DELTA", "last_le", "prior_price", "Prior Price"));
        assertTrue(ConditionValidator.validate(two).valid);
        two.triggers.set(1, trigger("DELTA", null, "price", "30"));
        assertEquals("Please enter trigger condition.", ConditionValidator.validate(two).message);

        // Valid til by date needs the date.
        ConditionFormState byDate = stopOrder();
        byDate.validTilField = new Pair<>(find(options.validityTypes, "date"), null);
        result = ConditionValidator.validate(byDate);
        assertEquals("Please enter valid til.", result.message);
        assertSame(dateView, result.view);

        // A market order needs no price; a trailing stop no trigger symbol.
        ConditionFormState trailing = stopOrder();
        // Asset type 1 with the MTL order type: with these, an empty order price and an empty
        // trigger symbol both pass.
        trailing.assetType = 1;
        trailing.orderTypeField = new Pair<>(options.getMtlType(), null);
        trailing.priceField = new Pair<>("", null);
        trailing.triggers.set(0, trigger("", "last_ge", "percentage", "5"));
        assertTrue(ConditionValidator.validate(trailing).valid);

        // The first refused field wins; a short PIN names no field.
        ConditionFormState empty = stopOrder();
        empty.volumeField = new Pair<>("", null);
        empty.priceField = new Pair<>("", null);
        // Volume and price are both empty; volume comes first in form order, so its message is the
        // one returned.
        assertEquals("Please enter volume.", ConditionValidator.validate(empty).message);
        ConditionFormState shortPin = stopOrder();
        shortPin.pinField = new Pair<>("123", null);
        result = ConditionValidator.validate(shortPin);
        // "123" has three characters and is refused, while the default "123456" passes; the view
        // is null because the PIN pair carries none.
        assertEquals("The PIN's length must be at least 4 Characters.", result.message);
        assertNull(result.view);
    }
}
