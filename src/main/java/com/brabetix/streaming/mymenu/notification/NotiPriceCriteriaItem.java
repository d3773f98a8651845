/*
 * One row of the alert criteria screen, holding a single price or volume condition for a symbol.
 * The row switches between a read-only summary (showLayout) and an editor (editLayout).
 * setPriceVolConditionList fills the editor from a condition and getPriceVolConditionList builds a
 * condition back from it. Choosing a symbol starts two background fetches, and their results feed
 * the SmartPricePopup that drives value entry. Each user edit calls fragment.refreshDirtyState,
 * and deletion is passed to fragment.removePriceCriteria.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.PriceVolConditionList;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.DecimalUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotiPriceCriteriaItem extends FrameLayout {
    /**
     * Owning screen: it gets dirty-state refreshes, opens the symbol selector and removes this
     * row.
     */
    NotiAlertCriteriaFragment fragment;
    @BindView(R.id.noti_price_show)
    LinearLayout showLayout;
    @BindView(R.id.noti_price_edit)
    LinearLayout editLayout;
    @BindView(R.id.noti_price_enable)
    CheckBox criteriaEnable;
    @BindView(R.id.noti_price_symbol_txt)
    TextView symbolTxt;
    @BindView(R.id.noti_price_cri_txt)
    TextView priceCriteriaTxt;
    @BindView(R.id.noti_price_value_txt)
    TextView priceValueTxt;
    @BindView(R.id.noti_price_cri_spinner)
    Spinner priceCriteriaSpinner;
    @BindView(R.id.noti_price_symbol_edt)
    TextView symbolEdt;
    @BindView(R.id.noti_price_type_txt)
    TextView priceType;
    @BindView(R.id.noti_price_less_more)
    TextView moreOrLess;
    @BindView(R.id.noti_price_value)
    EditText priceValue;
    @BindView(R.id.noti_price_delete_img)
    ImageView deleteCriteriaImg;
    @BindView(R.id.noti_open_text_section_img)
    ImageView textCriteriaImg;
    @BindView(R.id.noti_open_edit_section_img)
    ImageView editCriteriaImg;

    /**
     * Created non-focusable and unclipped around smartPricePopup, which positions it against
     * priceValue inside scrollView.
     */
    PopupWindow popupWindow = null;
    SmartPricePopup smartPricePopup = null;
    ScrollView scrollView;
    /**
     * Symbol last passed to setSymbolEdt; the instrument fetch and getPrefix read it.
     */
    String symbol = "";
    /**
     * Tags of static-data requests in flight: a tag is added before sending and removed in either
     * callback.
     */
    List<String> pendingRequestKeys = new ArrayList<>();
    ClientApi dataService = ApiClient.instance;
    /**
     * Latest static-data request; both callbacks read its tag through this field.
     */
    WebRequest request;

    public NotiPriceCriteriaItem(Context context, NotiAlertCriteriaFragment fragment, ScrollView scrollView) {
        super(context);
        this.fragment = fragment;
        this.scrollView = scrollView;

        // The layout is inflated into this view first, because ButterKnife.bind looks up the
        // annotated ids inside it.
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fm_mo_noti_alert_price, this);
        ButterKnife.bind(this);

        // Spinner position 0 means price and 1 means volume; setPriceTypeMode and
        // getPriceVolConditionList use the same indexes.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.noti_price_type));
        priceCriteriaSpinner.setAdapter(adapter);
        priceCriteriaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching the criterion reconfigures the direction toggle and popup before the
                // screen is marked dirty.
                setPriceTypeMode(position);
                changeSettingData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        moreOrLess.setText(getResources().getString(R.string.noti_price_vol_more));
        symbolEdt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openSymbolSelector2(NotiPriceCriteriaItem.this, 1);
            }
        });

        // The popup must exist before setSymbolEdt below, which calls smartPricePopup.reset.
        smartPricePopup = new SmartPricePopup(getContext());
        popupWindow = new PopupWindow(smartPricePopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setClippingEnabled(false);
        smartPricePopup.setupSmartPriceVolumeComponent(priceValue, popupWindow, scrollView, editLayout, fragment);
        // Every change to the value text marks the screen dirty.
        smartPricePopup.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSettingData();
            }
        });

        // Starts the row with an empty symbol through the same path a real selection takes.
        setSymbolEdt("");

        // Defaults for a new row: enabled, no value, price mode with the "more" direction, and a
        // blank summary.
        criteriaEnable.setChecked(true);
        priceValue.setText("");
        priceCriteriaSpinner.setSelection(0);
        setPriceTypeMode(0);
        priceCriteriaTxt.setText("");
        priceValueTxt.setText("");
    }

    /**
     * Maps the stored condition name onto spinner position, direction label and summary text.
     * Commas are stripped before parsing, so "1,234.5" becomes 1234.5. A missing or unparsable
     * value falls back to 0. A null enable flag leaves the box unchecked. An unknown condition
     * name still applies the symbol and enable flag but leaves the spinner and summary as they
     * were.
     */
    public void setPriceVolConditionList(PriceVolConditionList priceVolConditionList) {
        setSymbolEdt(priceVolConditionList.getSymbol());
        criteriaEnable.setChecked(priceVolConditionList.getEnable() != null ? priceVolConditionList.getEnable() : false);
        double defaultValue = 0d;
        try {
            defaultValue = Double.parseDouble(priceVolConditionList.getValue().replace(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("PriceMoreEqual".equals(priceVolConditionList.getCondition())) {
            priceCriteriaSpinner.setSelection(0);
            setPriceTypeMode(0);
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_more));
            smartPricePopup.setDefaultValue(defaultValue);
            priceCriteriaTxt.setText(getResources().getStringArray(R.array.noti_price_type_criteria)[0] + " " + getResources().getString(R.string.noti_price_vol_more));
            // Price values are summarised with two decimals and volume values with none.
            priceValueTxt.setText(DecimalUtil.formatDecimals(defaultValue, 2));
        } else if ("PriceLessEqual".equals(priceVolConditionList.getCondition())) {
            priceCriteriaSpinner.setSelection(0);
            setPriceTypeMode(0);
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_less));
            smartPricePopup.setDefaultValue(defaultValue);
            priceCriteriaTxt.setText(getResources().getStringArray(R.array.noti_price_type_criteria)[0] + " " + getResources().getString(R.string.noti_price_vol_less));
            priceValueTxt.setText(DecimalUtil.formatDecimals(defaultValue, 2));
        } else if ("VolumeMoreEqual".equals(priceVolConditionList.getCondition())) {
            priceCriteriaSpinner.setSelection(1);
            setPriceTypeMode(1);
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_more));
            smartPricePopup.setDefaultValue(defaultValue);
            priceCriteriaTxt.setText(getResources().getStringArray(R.array.noti_price_type_criteria)[1] + " " + getResources().getString(R.string.noti_price_vol_more));
            priceValueTxt.setText(DecimalUtil.formatDecimals(defaultValue, 0));
        }
    }

    @OnClick(R.id.noti_price_enable)
    public void changeSettingData() {
        fragment.refreshDirtyState();
    }

    /**
     * Reverse of setPriceVolConditionList: position 1 always gives VolumeMoreEqual. Otherwise the
     * direction is read from the label text, so only an exact match with the "more" string yields
     * PriceMoreEqual. The value is the raw text and may still contain commas.
     */
    public PriceVolConditionList getPriceVolConditionList() {
        PriceVolConditionList result = new PriceVolConditionList();
        result.setSymbol(symbolTxt.getText().toString());
        result.setEnable(criteriaEnable.isChecked());
        result.setValue(priceValue.getText().toString());
        if (priceCriteriaSpinner.getSelectedItemPosition() == 1) {
            result.setCondition("VolumeMoreEqual");
        } else {
            if (getResources().getString(R.string.noti_price_vol_more).equals(moreOrLess.getText().toString())) {
                result.setCondition("PriceMoreEqual");
            } else {
                result.setCondition("PriceLessEqual");
            }
        }

        return result;
    }

    /**
     * Shows the symbol in both the editor and the summary and resets the popup. It then asks for
     * static data when the catalog knows the symbol: a quote gives market "E", otherwise a catalog
     * symbol gives "D". If the catalog knows neither, no HTTP request is sent, but the instrument
     * fetch below always runs.
     */
    public void setSymbolEdt(String symbol) {
        this.symbol = symbol;

        symbolEdt.setText(symbol);
        symbolTxt.setText(symbol);
        smartPricePopup.reset(symbol);

        SymbolCatalog underlyingCatalog = UserSession.getInstance().underlyingCatalog;
        String market = null;
        if (underlyingCatalog.getQuote(symbol) != null) {
            market = "E";
        } else if (underlyingCatalog.getSymbol(symbol) != null) {
            market = "D";
        }
        if (market != null) {
            request = new ApiRequest();
            // The address is built from the selected server's name and the static-data path
            // supplied after login.
            request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvGetStaticDataURL();
            request.formParams.put("market", market);
            request.formParams.put("symbol", symbol);
            pendingRequestKeys.add(request.tag);
            dataService.getSession().sendAsync(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pendingRequestKeys.remove(request.tag);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    pendingRequestKeys.remove(request.tag);
                    // Failed responses are ignored, so the popup keeps whatever spread it already
                    // had.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    String msg = response.body().string();
                    // The body is split on '|' and applied on the main looper, because OkHttp
                    // calls back on a background thread and the popup touches views.
                    if (msg != null && msg.length() > 0) {
                        final String[] infos = msg.split("\\|");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (infos.length > 0 && smartPricePopup != null) {
                                    smartPricePopup.setSpreadFromConstraints(infos);
                                }
                            }
                        });
                    }
                }
            });
        }

        // Run on the thread pool so it is not queued behind other AsyncTasks on the default serial
        // executor. onPostExecute receives null when the fetch fails or no Packet arrives.
        new AsyncTask<Void, Void, Packet>() {
            @Override
            protected Packet doInBackground(Void... params) {
                return fetchInstrumentInfo();
            }

            @Override
            protected void onPostExecute(Packet packet) {
                if (smartPricePopup != null) {
                    smartPricePopup.setInstrumentInfo(packet);
                }
            }

            // Blocks on a request for this one symbol with the single type code shown and returns
            // the first Packet among the replies. Any exception is logged and turns into null.
            private Packet fetchInstrumentInfo() {
                try {
                    for (ServiceMessage message : dataService.getSession().fetchMessages(
                            ServiceRequest1.create(
                                    new String[]{symbol},
                                    new String[]{"M"}))) {
                        if (message instanceof Packet) {
                            return (Packet) message;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String getPrefix() {
        return "SmartPricePopup[" + symbol + "]";
    }

    /**
     * Mode 0 makes the direction label a styled, clickable toggle. Any other mode removes its
     * background, disables it and forces it to "more", since volume has only the VolumeMoreEqual
     * condition. mode must be a valid index into noti_price_type_criteria.
     */
    private void setPriceTypeMode(int mode) {
        // Debug message is built but not written anywhere.
        getPrefix();
        new StringBuilder("changePriceTypeMode mode[").append(mode).append("]");
        if (mode == 0) {
            moreOrLess.setBackgroundResource(R.drawable.mo_noti_edittext);
            moreOrLess.setClickable(true);
        } else {
            moreOrLess.setBackground(null);
            moreOrLess.setClickable(false);
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_more));
        }

        priceType.setText(getResources().getStringArray(R.array.noti_price_type_criteria)[mode]);
        smartPricePopup.setMode(mode);
    }

    /**
     * Any label text other than the "more" string flips to "more", so the toggle always settles on
     * one of the two strings.
     */
    @OnClick(R.id.noti_price_less_more)
    public void clickPriceLessMore() {
        if (getResources().getString(R.string.noti_price_vol_more).equals(moreOrLess.getText().toString())) {
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_less));
        } else {
            moreOrLess.setText(getResources().getString(R.string.noti_price_vol_more));
        }
        changeSettingData();
    }

    /**
     * Visible summary opens the editor; otherwise the editor closes back to the summary.
     */
    @OnClick({R.id.noti_open_text_section_img, R.id.noti_open_edit_section_img})
    public void clickEditCriteria() {
        setEditMode(showLayout.getVisibility() == View.VISIBLE);
        fragment.refreshDirtyState();
    }

    /**
     * Closing the editor first copies its state into the summary. A type label "A" and a direction
     * label "B" give the criterion text "A B", and the value text is copied unformatted.
     */
    public final void setEditMode(boolean edit) {
        if (edit) {
            showLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            priceCriteriaTxt.setText(priceType.getText().toString() + " " + moreOrLess.getText().toString());
            priceValueTxt.setText(priceValue.getText().toString());
            showLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A blank symbol removes the row at once. Otherwise a non-cancelable dialog lists the symbol,
     * type, direction and value, so only Yes or No closes it.
     */
    @OnClick(R.id.noti_price_delete_img)
    protected void clickDeleteCriteria() {
        if (symbolEdt.getText().toString().trim().isEmpty()) {
            removeCriteria();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle("Delete");
            builder.setMessage("Do you want to delete alert valueMap ?\n" + symbolEdt.getText() + " " + getResources().getStringArray(R.array.noti_price_type)[priceCriteriaSpinner.getSelectedItemPosition()] + " " + moreOrLess.getText().toString() + " " + priceValue.getText().toString());
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeCriteria();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The fragment owns the list of rows, so removal goes through it.
     */
    public final void removeCriteria() {
        fragment.removePriceCriteria(this);
    }
}
