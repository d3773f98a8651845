/*
 * Turns market numbers (prices, price changes, percentages and volumes) into display text, can
 * color that text by comparing it with a reference value, and can blink the view when a shown
 * value changes. The public setters pass their values to updateDouble or updateLong. Those methods
 * build the string from the formatting flags, choose a ThemeManager color key, and start the
 * BlinkAnimator through initAutofit. storeData keeps the last raw value as a string, and each
 * update reads the previous value before replacing it. The flags come from XML attributes in the
 * constructors or from the setters, and they only affect updates made after they are set.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.BlinkAnimator;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SmartTextView extends AutofitTextView {

    public final int defaultMode = 0;
    public final int altMode     = 1;

    /**
     * One animator per view; initAutofit adds this view to it and starts it.
     */
    final BlinkAnimator blinker = new BlinkAnimator();

    /**
     * These colors are resolved once, when the view is built, and setVolume compares the current
     * text color against them to tell whether a comparison color is already showing.
     */
    private final int gainColor = this.getResources().getColor(R.color.txt_gain);
    private final int loseColor = this.getResources().getColor(R.color.txt_lose);
    private final int unchangedColor = this.getResources().getColor(R.color.txt_unchanged);
    private final int volumeMatchColor = this.getResources().getColor(R.color.txt_volume_match);
    private final int textColor = this.getResources().getColor(R.color.txt);
    private final int highlightColor = this.getResources().getColor(R.color.txt_highlight);
    private final int buyColor = this.getResources().getColor(R.color.txt_buy);
    private final int sellColor = this.getResources().getColor(R.color.txt_sell);
    /**
     * This is Integer.MIN_VALUE as a double. updateDouble shows empty text when the value equals
     * it divided by 10^num, so with num 2 the marker is -21474836.48.
     */
    private final double invalidValue = -2147483648;
    /**
     * Always two decimals with grouping, used for the shortened M/K forms. US symbols keep "," and
     * "." fixed whatever the device locale.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
    private DecimalFormat volumeFormat = new DecimalFormat("#,##0", new DecimalFormatSymbols(Locale.US));
    private int decimalPlaces = 0;
    private boolean blink, customColor, useParenthesis, showPercent, shorten = false;
    private boolean showSign = false;
    private int styleResId = -1;
	private int colorResId= -1;
	private int state = 0x0000;
    /**
     * Holds the last raw value as text. The double paths parse it with Double.parseDouble, so a
     * null or non-numeric value throws inside their try block, which skips only the blink step
     * because text and color were already set.
     */
    private String storeData;

	public String getStoreData(){
		return storeData;
	}

	public void setStoreData(String data){
		storeData = data;
	}



    public SmartTextView(Context context) {
        super(context);
        state = 0;
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = 0;

        // The switch cases are positions in StreamingResources.Styleables.SmartTextView, and
        // getIndex returns only the attributes present in XML.
        TypedArray a = context.getResources().obtainAttributes(attrs, StreamingResources.Styleables.SmartTextView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i){
            int attr = a.getIndex(i);
            switch (attr){
                case 0 :
                    blink = a.getBoolean(attr, false);
                    break;
                case 1 :
                    customColor = a.getBoolean(attr, false);
                    break;
                case 2 :
                    colorResId = a.getResourceId(attr, -1);
                    break;
                case 3 :
                    styleResId = a.getResourceId(attr, -1);
                    break;
                case 4 :
                    useParenthesis = a.getBoolean(attr, false);
                    break;
                case 5 :
                    showPercent = a.getBoolean(attr, false);
                    break;
                case 6 :
                    shorten = a.getBoolean(attr, false);
                    break;
                case 7 :
                    showSign = a.getBoolean(attr, false);
                    break;
                case 8 :
                    decimalPlaces = a.getInt(attr, 5);
                    break;
                case 9 :
                    storeData = a.getString(attr);
                    break;
                default:
                    break;
            }
        }

        // The TypedArray goes back to the pool, so it must not be read after this point.
        a.recycle();
    }

    /**
     * Unlike the two-argument constructor, this one reads position 2 with getInt and has no case
     * for position 3, so styleResId stays -1 here.
     */
    public SmartTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        state = 0;

        TypedArray a = context.getResources().obtainAttributes(attrs, StreamingResources.Styleables.SmartTextView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i){
            int attr = a.getIndex(i);
            switch (attr){
                case 0 :
                    blink = a.getBoolean(attr, false);
                    break;
                case 1 :
                    customColor = a.getBoolean(attr, false);
                    break;
                case 2 :
                    colorResId = a.getInt(attr, -1);
                    break;
                case 4 :
                    useParenthesis = a.getBoolean(attr, false);
                    break;
                case 5 :
                    showPercent = a.getBoolean(attr, false);
                    break;
                case 6 :
                    shorten = a.getBoolean(attr, false);
                    break;
                case 7 :
                    showSign = a.getBoolean(attr, false);
                    break;
                case 8 :
                    decimalPlaces = a.getInt(attr, 5);
                    break;
                case 9 :
                    storeData = a.getString(attr);
                    break;
                default:
                    break;
            }
        }

        a.recycle();
    }


    /**
     * Shows the value formatted with num decimals, colors it against ref, and blinks if it
     * changed. With shorten set, values of 100,000,000 or more are shown in millions (250,000,000
     * gives "250.00M"). Values from 1,000,000 upward are shown in thousands (2,500,000 gives
     * "2,500.00K"). Negative values are never shortened.
     */
    private void updateDouble(double value, double ref, int num, boolean animate){
        try{
            // This is true when the view already shows text, and blinking is only allowed in that
            // case.
            boolean isTextEmpty = (getText().length()>0)?true:false;
            // The previous raw value has to be captured before storeData is overwritten, because
            // the blink check compares against it.
            String storeTemp = this.storeData;
            this.storeData = String.valueOf(value);

            String result = "";
            if(value == Double.NaN || value == invalidValue/Math.pow(10, num) || Double.isNaN(value)){
                setText("");
            }else {
                // Built on each call from num; for example, num 2 gives "#,##0.00".
                DecimalFormat df = new DecimalFormat(buildPattern(num), new DecimalFormatSymbols(Locale.US));

                StringBuilder builder = new StringBuilder();
                builder.append("Check Shorten: ")
                        .append(shorten);

                String preSign = (useParenthesis) ? "(" : "";
                // "+" is only added for strictly positive values. Negative values get "-" from the
                // formatter, after any "(".
                preSign += (showSign && value > 0) ? "+" : "";
                if(shorten) {
                    if (value >= 100_000_000) {
                        result = preSign + priceFormat.format(Math.round(value / 1_000_000));
                        result += "M";
                    } else if (value >= 1_000_000) {
                        result = preSign + priceFormat.format(Math.round(value / 1_000));
                        result += "K";
                    } else {
                        result = preSign + df.format(value);
                    }
                }else {
                    result = preSign + df.format(value);
                }

                // With parenthesis, sign and percent all on, 1.5 with num 2 becomes "(+1.50%)".
                result += (showPercent) ? "%" : "";
                result += (useParenthesis) ? ")" : "";

                setText(result);
            }

            // When ref is NaN, all three comparisons are false, so the key stays defaultText.
            String colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
            if(customColor){
                if (value != Double.NaN && ref != Double.NaN) {
                    if (value == ref) {
                        colorKey = ThemeManager.ComponentColorKey.unchange.toString();
                    } else if (value < ref) {
                        colorKey = ThemeManager.ComponentColorKey.loser.toString();
                    } else if (value > ref) {
                        colorKey = ThemeManager.ComponentColorKey.gainer.toString();
                    }
                }else{
                    colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
                }
            }
            // Unlike updateLong, the key is applied even when customColor is off, which resets the
            // view to the default text key.
            this.setCurrentColor(colorKey);

            // Blinks only if the view had text before, animate is set, the value differs from the
            // previous non-zero one, and text is still shown.
            double rawValBeforeUpdate = Double.parseDouble(storeTemp);
            if (isTextEmpty && animate && (value != rawValBeforeUpdate) && (rawValBeforeUpdate != 0) && getText().length()>0) {
                initAutofit();
            }

        }catch(Exception ignore){
        }

    }

    /**
     * Long version of updateDouble for volumes. It decides whether to blink by comparing the
     * displayed text before and after the update, not stored values, and it applies a color only
     * when customColor is set. Long.MIN_VALUE clears the text.
     */
    private void updateLong(long value, double ref, boolean animate){
        try{
            boolean isTextEmpty = (getText().length()>0)?true:false;
            String latestVal = String.valueOf(getText());
            this.storeData = String.valueOf(value);
            String result = "";

            if(value == Long.MIN_VALUE || value == invalidValue/Math.pow(10, 48)){
                setText("");
            }else{
                String preSign = (useParenthesis) ? "(" : "";
                preSign += (showSign && value > 0) ? "+" : "";
                if(shorten) {
                    if (value >= 100_000_000) {
                        // Integer division runs before Math.round, so 250,900,000 shows as "250M".
                        // volumeFormat has no decimals.
                        result = preSign + volumeFormat.format(Math.round(value / 1_000_000));
                        result += "M";
                    } else if (value >= 1_000_000) {
                        result = preSign + volumeFormat.format(Math.round(value / 1_000));
                        result += "K";
                    } else {
                        result = preSign + volumeFormat.format(value);
                    }
                }else {
                    result = preSign + volumeFormat.format(value);
                }

                result += (showPercent) ? "%" : "";
                result += (useParenthesis) ? ")" : "";

                setText(result);
            }

            String colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
            if(customColor){
                if (value != Long.MIN_VALUE && ref != Long.MIN_VALUE) {
                    if (value == ref) {
                        colorKey = ThemeManager.ComponentColorKey.unchange.toString();
                    } else if (value < ref) {
                        colorKey = ThemeManager.ComponentColorKey.loser.toString();
                    } else if (value > ref) {
                        colorKey = ThemeManager.ComponentColorKey.gainer.toString();
                    }
                }else{
                    colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
                }
                this.setCurrentColor(colorKey);
            }

            if (isTextEmpty && animate && !getText().toString().equals(latestVal) && getText().length()>0) {
                initAutofit();
            }
        }catch(Exception ignore){
        }

    }


    /**
     * Formats a price through updateDouble, then replaces three marker values with labels: -111111
     * becomes "ATO", -222222 becomes "ATC" and -333333 becomes "MP". Blinking is suppressed when
     * the same label is already showing for the same marker.
     */
    public void setPrice(double value, double reference, int num, boolean animate){
        boolean animateIncludeCon = animate && !(
                (getText().toString().equals("ATO") && value == -111111) ||
                        (getText().toString().equals("ATC") && value == -222222) ||
                        (getText().toString().equals("MP") && value == -333333) );
        // A zero on either side makes the reference NaN, so customColor falls back to the default
        // key.
        if (value == 0 || reference == 0) {
            reference = Double.NaN;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Val= ")
                .append(value)
                .append(" RefVal=")
                .append(reference);
        // The label must be set after this call, because this call writes the formatted number
        // first.
        updateDouble(value, reference, num, animateIncludeCon);
        String colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
        // Each marker label is also given the default text color, which overrides any comparison
        // color from updateDouble.
        if (value == -111111) {
            setText("ATO");
            StreamingTextView.setTextViewCurrentColor(this, colorKey);
        } else if (value == -222222) {
            setText("ATC");
            StreamingTextView.setTextViewCurrentColor(this, colorKey);
        } else if (value == -333333) {
            setText("MP");
            StreamingTextView.setTextViewCurrentColor(this, colorKey);
        }
    }

	/**
	 * Shows the price followed by its change from correctClosingPrice. For example, price 10.50
	 * and close 10.00 with num 2, parenthesis and sign on give "10.50(+0.50)", and percent adds
	 * "%" after the change.
	 */
	public void setPriceWithChange(double currentPrice,double correctClosingPrice,int num,boolean animate){
		try{
			double change = Double.NaN;
			// change stays NaN when the price is below 0.00001 or equals the close. In that case
			// no "+" is added and the color key stays defaultText.
			if(currentPrice>=0.00001) {
				change = currentPrice - correctClosingPrice;
				change = (change == 0) ? Double.NaN : change;
			}
			boolean isTextEmpty = (getText().length()>0)?true:false;
			String latestVal = storeData;
			this.storeData = String.valueOf(currentPrice);

			String result = "";

			if(currentPrice == Double.NaN || currentPrice == invalidValue/Math.pow(10, num) || Double.isNaN(currentPrice)){
				setText("");
			}else {
				DecimalFormat df = new DecimalFormat(buildPattern(num), new DecimalFormatSymbols(Locale.US));

				if(shorten) {
					if (currentPrice >= 100_000_000) {
						result = result + priceFormat.format(Math.round(currentPrice / 1_000_000));
						result += "M";
					} else if (currentPrice >= 1_000_000) {
						result = result + priceFormat.format(Math.round(currentPrice / 1_000));
						result += "K";
					} else {
						result = result + df.format(currentPrice);
					}
				}else {
					result = result + df.format(currentPrice);
				}


				result += (useParenthesis) ? "(" : "";
				result += (showSign && change > 0) ? "+" : "";

				// The shown difference is recomputed here rather than taken from change, so a
				// price equal to the close still prints "0.00".
				if(shorten) {
					if ((currentPrice - correctClosingPrice) >= 100_000_000) {
						result = result + priceFormat.format(Math.round((currentPrice - correctClosingPrice) / 1_000_000));
						result += "M";
					} else if ((currentPrice - correctClosingPrice) >= 1_000_000) {
						result = result + priceFormat.format(Math.round((currentPrice - correctClosingPrice) / 1_000));
						result += "K";
					} else {
						result = result + df.format(currentPrice - correctClosingPrice);
					}
				}else {
					result = result + df.format(currentPrice - correctClosingPrice);
				}

				result += (showPercent) ? "%" : "";
				result += (useParenthesis) ? ")" : "";

				setText(result);
			}

			String colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
			if(customColor){
				if (currentPrice != Double.NaN && change != Double.NaN) {
					if (change == 0) {
						colorKey = ThemeManager.ComponentColorKey.unchange.toString();
					} else if (change < 0) {
						colorKey = ThemeManager.ComponentColorKey.loser.toString();
					} else if (change > 0) {
						colorKey = ThemeManager.ComponentColorKey.gainer.toString();
					}
				}else{
					colorKey = ThemeManager.ComponentColorKey.defaultText.toString();
				}
				this.setCurrentColor(colorKey);
			}

			// Blink rule as in updateDouble. Unlike that method, an exception here is printed
			// instead of being silently dropped.
			double rawValBeforeUpdate = Double.parseDouble(latestVal);
			if (isTextEmpty && animate && (currentPrice != rawValBeforeUpdate) && (rawValBeforeUpdate != 0) && getText().length()>0) {
				initAutofit();
			}

		}catch(Exception ignore){
            ignore.printStackTrace();
		}
	}

    /**
     * The reference is NaN, giving the default color, when closeRef or gainValue is zero.
     * Otherwise it is 0, so the color follows the sign of value.
     */
    public void setChange(double value, double gainValue, double closeRef, int num, boolean animate){
        double refValue = (closeRef == Double.NaN || closeRef == 0 ||
                           gainValue == Double.NaN || gainValue == 0) ? Double.NaN : 0;
        updateDouble(value, refValue, num, animate);
    }

    /**
     * A reference of 0 always colors by sign: positive is gainer, negative is loser and zero is
     * unchange.
     */
    public void setChange(double value, int num, boolean animate){
        updateDouble(value, 0, num, animate);
    }

    public void setPercentChange(double value, double closeRef , double gainValue,  boolean animate){
        double refValue = (closeRef == Double.NaN || closeRef == 0 ||
									  gainValue == Double.NaN || gainValue == 0) ? Double.NaN : 0;
        // Percentages always use two decimals.
        updateDouble(value, refValue, 2, animate);
    }

    public void setPercentChange(double value, boolean animate){
        updateDouble(value, 0, 2, animate);
    }


	/**
	 * Shortening is done before updateLong so that storeData keeps the rounded number. With
	 * integer division, 2,345,678 becomes 2,345,000.
	 */
	public void setVolume(long value, boolean animate){
		String latestVal = this.storeData;

		if(shorten) if (value >= 100_000_000) {
			value = Math.round(value / 1_000_000)*1_000_000L;
		} else if (value >= 1_000_000) {
			value = Math.round(value / 1_000)*1_000L;
		}

		// The previous stored value is the reference. On the first update it is the value itself,
		// so the color is unchange.
		updateLong(value, Double.parseDouble((latestVal == null || latestVal.length()==0)?String.valueOf(value):latestVal), animate);
        if(customColor && (this.getCurrentTextColor() != textColor)){
            this.getCurrentTextColor();
        }
	}

    public void setGainerVolume(long value, boolean animate){
        String latestVal = this.storeData;

		if(shorten) if (value >= 100_000_000) {
			value = Math.round(value / 1_000_000)*1_000_000L;
		} else if (value >= 1_000_000) {
			value = Math.round(value / 1_000)*1_000L;
		}

        updateLong(value, Double.parseDouble((latestVal == null || latestVal.length()==0)?String.valueOf(value):latestVal), animate);
        // After the update, a view with customColor also calls onComplete.
        if(customColor ){
            this.onComplete();
        }
    }

	/**
	 * Updates the volume with value - matchVolume as the reference. For example, value 500 and
	 * matchVolume 200 give a reference of 300, so value is larger and the key is gainer.
	 */
	public void setVolume(double value, double matchVolume, double gainValue,  boolean animate){
		double diffVolume = (matchVolume==Double.NaN) ? value:value - matchVolume;
		String colorKey;
		// The update is skipped when the difference equals the value, text is already shown, and
		// the view already has the gain, lose or volume-match color.
		if (diffVolume!=value || getText().length()<=0 || !(this.getCurrentTextColor() == gainColor || this.getCurrentTextColor() == loseColor || this.getCurrentTextColor() == volumeMatchColor)){
			updateLong((long)value, diffVolume, animate);
			colorKey = ThemeManager.ComponentColorKey.match.toString();
			// The match color replaces the comparison color only when gainValue is non-zero and
			// matchVolume equals -gainValue; for example, gainValue -200 with matchVolume 200.
			if (customColor && gainValue!=0 && matchVolume==-gainValue){
                StreamingTextView.setTextViewCurrentColor(this, colorKey);
			}
		}
	}

    /**
     * num 3 gives "#,##0.000", and num 0 or a negative num gives "#,##0" with no decimal point.
     */
    private static String buildPattern(int num) {
        String pattern = "#,##0";
        pattern = (num > 0) ? pattern + "." : pattern;
        for (int i = 1; i <= num; i++) {
            pattern += "0";
        }
        return pattern;
    }

    /**
     * These setters only change flags. The text stays the same until the next value update.
     */
    public void setBlink(boolean blink) {
		this.blink = blink;
	}

	public void setSign(boolean sign) {
        this.showSign = sign;
    }

	public void setPercent(boolean isPercent){
		this.showPercent = isPercent;
	}

    public void setCustomColor(boolean customColor) {
        this.customColor = customColor;
    }

	public void setShorten(boolean shorten){
		this.shorten = shorten;
	}

	public void setParenthesis(boolean parenthesis){
		this.useParenthesis = parenthesis;
	}
    /**
     * Called only after an update changed the shown value.
     */
    private void initAutofit() {
        blinker.addBlinkView(this);
        blinker.start();
    }
}
