/*
 * Checks a ConditionFormState field by field in a fixed order and stops at the first problem. It
 * returns a ValidationResult with the view to highlight and a message, and a fully valid form
 * gives valid=true with no view or message. Option fields count as missing when
 * NumberParser.getOptionCode returns null, and text fields when they equal the empty string.
 */
package com.brabetix.streaming.mymenu.condidgw.presenter;

import com.brabetix.streaming.mymenu.condidgw.condition.NumberParser;
import com.brabetix.streaming.mymenu.condidgw.view.ConditionView;

import java.util.ArrayList;

public final class ConditionValidator {

	public static ValidationResult validate(ConditionFormState formState) {
		if ("".equals(formState.symbolField.first)) {
			return new ValidationResult(false, formState.symbolField.second, "Please enter symbol.");
		}

		if ("".equals(formState.volumeField.first)) {
			return new ValidationResult(false, formState.volumeField.second, "Please enter volume.");
		}

		// A price is required only when the order type code is "limit".
		if ("limit".equals(NumberParser.getOptionCode(formState.orderTypeField.first))) {
			if ("".equals(formState.priceField.first)) {
				return new ValidationResult(false, formState.priceField.second, "Please enter price.");
			}
		}

		// Triggers are checked before the operator, so a bad trigger is reported first.
		ValidationResult partResult = validateTriggersField(formState.assetType, formState.triggers);
		if (!partResult.valid) {
			return partResult;
		}

		// The operator is required only with two or more triggers; with one or none it is not
		// checked.
		if (formState.triggers.size() > 1) {
			if (NumberParser.getOptionCode(formState.operatorField.first) == null) {
				return new ValidationResult(false, formState.operatorField.second, "Please enter condition operator.");
			}
		}

		if (NumberParser.getOptionCode(formState.validTilField.first) == null) {
			return new ValidationResult(false, formState.validTilField.second, "Please enter valid til.");
		}

		// The "date" and "session" validity codes both require the date field; any other code
		// needs nothing more.
		if ("date".equals(NumberParser.getOptionCode(formState.validTilField.first))) {
			if (NumberParser.getOptionCode(formState.validTilDateField.first) == null) {
				return new ValidationResult(false, formState.validTilDateField.second, "Please enter valid til.");
			}
		}

		if ("session".equals(NumberParser.getOptionCode(formState.validTilField.first))) {
			if (NumberParser.getOptionCode(formState.validTilDateField.first) == null) {
				return new ValidationResult(false, formState.validTilDateField.second, "Please enter valid til.");
			}
		}

		if ("".equals(formState.pinField.first)) {
			return new ValidationResult(false, formState.pinField.second, "Please enter your PIN.");
		} else {
			// The PIN must be at least 4 characters long; for example, "123" fails here, and the
			// result carries a null view.
			if (formState.pinField.first.length() < 4) {
				return new ValidationResult(false, null, "The PIN's length must be at least 4 Characters.");
			}
		}

		return new ValidationResult(true, null, null);
	}

	/**
	 * Walks the triggers in order and returns the first failing one; an empty list passes. The
	 * symbol is required only when assetType is 0. For the price, percentage, prior_percentage and
	 * spread types, the price text must also be non-empty.
	 */
	private static ValidationResult validateTriggersField(int assetType, ArrayList<ConditionView.ViewPairs> triggers) {
		for (ConditionView.ViewPairs trigger : triggers) {
			if (assetType == 0) {
				if ("".equalsIgnoreCase(trigger.symbolPair.first)) {
					return new ValidationResult(false, trigger.symbolPair.second, "Please enter trigger symbol.");
				}
			}

			if (NumberParser.getOptionCode(trigger.conditionPair.first) == null) {
				return new ValidationResult(false, trigger.conditionPair.second, "Please enter trigger condition.");
			}

			if (NumberParser.getOptionCode(trigger.priceTypePair.first) == null) {
				return new ValidationResult(false, trigger.priceTypePair.second, "Please enter trigger price.");
			}

			if ("price".equals(NumberParser.getOptionCode(trigger.priceTypePair.first))) {
				if ("".equals(trigger.pricePair.first)) {
					return new ValidationResult(false, trigger.pricePair.second, "Please enter trigger price.");
				}
			}

			if ("percentage".equals(NumberParser.getOptionCode(trigger.priceTypePair.first))) {
				if ("".equals(trigger.pricePair.first)) {
					return new ValidationResult(false, trigger.pricePair.second, "Please enter trigger price.");
				}
			}

			if ("prior_percentage".equals(NumberParser.getOptionCode(trigger.priceTypePair.first))) {
				if ("".equals(trigger.pricePair.first)) {
					return new ValidationResult(false, trigger.pricePair.second, "Please enter trigger price.");
				}
			}

			if ("spread".equals(NumberParser.getOptionCode(trigger.priceTypePair.first))) {
				if ("".equals(trigger.pricePair.first)) {
					return new ValidationResult(false, trigger.pricePair.second, "Please enter trigger price.");
				}
			}
		}

		// This success result carries an empty message instead of null; validate reads only its
		// valid flag.
		return new ValidationResult(true, null, "");
	}

}
