/*
 * Fills one ticker row from a TickRecord. Subclasses supply the row view and whichever cells their
 * layout has, and bind writes time, side, volume and price text into those cells, with colors
 * looked up from ThemeManager by component key. The optional cell getters return null here, and
 * every write path checks for null, so a subclass overrides only the cells it owns. Each colored
 * write also records the component key on the cell through StreamingTextView. bind resets the
 * background to transparent, so a color set by flash lasts only until the row is bound again.
 */
package com.brabetix.streaming.realtime;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brabetix.streaming.realtime.TickRecord.OrderSide;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class TickerRowBase {

	/**
	 * Pairs a theme component key, kept in text, with the color parsed from that key; bind uses it
	 * for the side and volume cells.
	 */
	final class ColorText {
		String text;
		int color;
	}

	/**
	 * A null cell is skipped. Null text keeps the current text but still applies the color and
	 * component key, whereas an empty string clears the text.
	 */
	private static void setCell(String text, TextView cell, int color, String component) {
		if (cell != null) {
			if (text != null) {
				cell.setText(text);
			}
			cell.setTextColor(color);
			StreamingTextView.setTextViewCurrentColor(cell, component);
		}
	}

	private static void setUnchangeIcon(TextView tv) {
		setIcon(tv, R.drawable.icon_set_unchange_2x, ThemeManager.IconStyle.unchange_icon);
	}

	private static void setGainIcon(TextView tv) {
		setIcon(tv, R.drawable.icon_set_gain_2x, ThemeManager.IconStyle.gain_lose_icon);
	}

	private static void setLoseIcon(TextView tv, int resId) {
		setIcon(tv, resId, ThemeManager.IconStyle.lose_icon);
	}

	/**
	 * Puts the drawable in the right-hand compound slot and clears the other three slots; resId 0
	 * removes the icon. The icon style is recorded alongside it.
	 */
	private static void setIcon(TextView tv, int resId, ThemeManager.IconStyle iconStyle) {
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		StreamingTextView.setTextViewIconType(tv, iconStyle);
	}

	private static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Fixed-point formatter with US symbols, so the decimal separator is a dot whatever the device
	 * locale. Minimum and maximum fraction digits both equal scale, so 12.5 at scale 2 prints
	 * 12.50 and 3 at scale 0 prints 3.
	 */
	private static DecimalFormat createFormat(int scale) {
		DecimalFormat format = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		format.setDecimalFormatSymbols(dfs);
		format.setGroupingSize(3);
		format.setMinimumFractionDigits(scale);
		format.setMaximumFractionDigits(scale);
		return format;
	}

    /**
     * Paints the whole row in the tickerBlink theme color; getRowView must not return null here.
     */
    public final void flash() {
        View view = getRowView();
        ThemeManager.getInstance();
        view.setBackgroundColor(ThemeManager
                .getComponentColor(ThemeManager.ComponentColorKey.tickerBlink));
    }

    /**
     * Applies one visibility to every optional cell the subclass provides; cells that are null are
     * skipped.
     */
    private void setAllVisibility(int i) {
        if (getSymbolView() != null) {
            getSymbolView().setVisibility(i);
        }
        if (getPriceView() != null) {
            getPriceView().setVisibility(i);
        }
        if (getSideView() != null) {
            getSideView().setVisibility(i);
        }
        if (getPercentView() != null) {
            getPercentView().setVisibility(i);
        }
        if (getVolumeView() != null) {
            getVolumeView().setVisibility(i);
        }
        if (getLeftIconView() != null) {
            getLeftIconView().setVisibility(i);
        }
        if (getChangeView() != null) {
            getChangeView().setVisibility(i);
        }
        if (getChangePercentView() != null) {
            getChangePercentView().setVisibility(i);
        }
    }

    /**
     * Required: bind and flash call methods on it without a null check.
     */
    protected abstract View getRowView();

    protected TextView getSymbolView() {
        return null;
    }

    protected TextView getPriceView() {
        return null;
    }

    protected TextView getSideView() {
        return null;
    }

    protected TextView getPercentView() {
        return null;
    }

    protected TextView getVolumeView() {
        return null;
    }

    protected TextView getChangeView() {
        return null;
    }

    protected TextView getChangePercentView() {
        return null;
    }

    protected TextView getLeftIconView() {
        return null;
    }

    /**
     * A null record blanks the row with INVISIBLE rather than GONE, so the row keeps its height in
     * the list.
     */
    public final void bind(TickRecord row) {
        ThemeManager.getInstance();
        if (row == null) {
            this.getRowView()
                    .setBackgroundResource(android.R.color.transparent);
            this.setAllVisibility(View.INVISIBLE);
            return;
        }

        this.getRowView().setBackgroundColor(this.getRowView()
                .getResources().getColor(android.R.color.transparent));

        // Making every cell visible first means the branches below only swap icons and never have
        // to undo the hiding left by an earlier empty bind.
        this.setAllVisibility(View.VISIBLE);
        this.getRowView().setBackgroundColor(this.getRowView()
                .getResources().getColor(android.R.color.transparent));

        // Time
        if (this.getSymbolView() != null) {
            // The symbol view holds the trade time, in the default text color.
            String timeColorComp = ComponentColorKey.defaultText
                    .toString();
            String sTextChange = ThemeManager
                    .getColor(timeColorComp);
            int colorChange = Color.parseColor(sTextChange);
            setCell(row.time, this.getSymbolView(), colorChange, timeColorComp);
        }

        // Side
        DecimalFormat formatVolume = createFormat(0);
        // The side code sets one color for the side, volume and left icon cells. BUY and SELL each
        // get their own theme key and the letter B or S; any other code gets volumeNonSide and an
        // empty side label.
        ColorText ctVolume = new ColorText();
        if (row.type == OrderSide.BUY.code) {
            ctVolume.text = ComponentColorKey.volumeBuy.toString();
        } else if (row.type == OrderSide.SELL.code) {
            ctVolume.text = ComponentColorKey.volumeSell.toString();
        } else {
            ctVolume.text = ComponentColorKey.volumeNonSide.toString();
        }
        ctVolume.color = Color.parseColor(ThemeManager
                .getColor(ctVolume.text));
        String sideText = "";
        if (row.type == OrderSide.BUY.code) {
            sideText = "B";
        } else if (row.type == OrderSide.SELL.code) {
            sideText = "S";
        }
        setCell(sideText, this.getSideView(), ctVolume.color, ctVolume.text);
        // Match vol
        setCell(formatVolume.format(row.volume), this.getVolumeView(),
                ctVolume.color, ctVolume.text);

        // The left icon cell shows the same whole-number volume as the volume cell, and the
        // direction icon is added to it below.
        if (this.getLeftIconView() != null) {
            setCell(formatVolume.format(row.volume), this.getLeftIconView(),
                    ctVolume.color, ctVolume.text);
        }

        // Last
        String sText = "";
        int color = 0;
        String component = "";
        // sideCode picks the direction: 1 is unchanged, 0 gainer, 2 loser, and any other value is
        // neutral, with no icon and an empty change text. Only the gainer branch adds a plus sign,
        // so a bidPrice of 1.5 at scale 2 becomes +1.50.
        DecimalFormat format = createFormat(row.scale);
        if (row.sideCode == 1) { // unchange
            component = ComponentColorKey.unchange.toString();
            String sTextChange = ThemeManager.getColor(component);
            color = Color.parseColor(sTextChange);
            sText = format.format(row.bidPrice);

            setViewVisibility(null, View.VISIBLE);
            if (this.getLeftIconView() != null) {
                setUnchangeIcon(this.getLeftIconView());
                setViewVisibility(this.getLeftIconView(), View.VISIBLE);

            }
            if (this.getChangePercentView() != null) {
                setUnchangeIcon(this.getChangePercentView());
                setViewVisibility(this.getChangePercentView(), View.VISIBLE);

            }
        } else if (row.sideCode == 0) { // gainer
            component = ComponentColorKey.gainer.toString();
            String sTextChange = ThemeManager.getColor(component);
            color = Color.parseColor(sTextChange);
            sText = "+" + format.format(row.bidPrice);

            setViewVisibility(null, View.VISIBLE);
            if (this.getLeftIconView() != null) {
                setGainIcon(this.getLeftIconView());
            }
            if (this.getChangePercentView() != null) {
                setGainIcon(this.getChangePercentView());
            }
        } else if (row.sideCode == 2) {// loser
            component = ComponentColorKey.loser.toString();
            String sTextChange = ThemeManager.getColor(component);
            color = Color.parseColor(sTextChange);
            sText = format.format(row.bidPrice);

            setViewVisibility(null, View.VISIBLE);
            if (this.getLeftIconView() != null) {
                setLoseIcon(this.getLeftIconView(), R.drawable.icon_set_lose_2x);
            }
            if (this.getChangePercentView() != null) {
                setLoseIcon(this.getChangePercentView(),
                        R.drawable.icon_set_lose_2x);
            }
        } else {
            component = ComponentColorKey.defaultText.toString();
            String sTextChange = ThemeManager.getColor(component);
            color = Color.parseColor(sTextChange);
            setViewVisibility(null, View.INVISIBLE);
            // resId 0 removes any icon left on this reused row by the previous record.
            if (this.getLeftIconView() != null) {
                setLoseIcon(this.getLeftIconView(), 0);
            }
            if (this.getChangePercentView() != null) {
                setLoseIcon(this.getChangePercentView(), 0);
            }
        }
        // The price view receives the record's symbol. The percent and change percent views both
        // receive lastPrice at the record's scale, and all of them use the direction color.
        setCell(row.symbol, this.getPriceView(), color, component);

        if (this.getPercentView() != null) {
            setCell(format.format(row.lastPrice), this.getPercentView(), color,
                    component);
        }
        if (this.getChangeView() != null) {
            setCell(sText, this.getChangeView(), color, component);
        }

        if (this.getChangePercentView() != null) {
            setCell(format.format(row.lastPrice),
                    this.getChangePercentView(), color, component);
        }
    }

}
