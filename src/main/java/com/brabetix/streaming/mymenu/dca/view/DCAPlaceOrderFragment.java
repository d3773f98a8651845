/*
 * Collects a recurring order for one or more stocks, with amounts in Baht, a monthly or weekly
 * schedule, a time, a duration and a PIN, then asks the server how many transactions that order
 * makes and shows a confirmation dialog before sending it. Stocks are picked in a selector
 * activity. Each pick becomes a row whose amount field is kept in amountFields at the same index
 * as its entry in selectedSymbols, and every edit re-sums the total through recalculateTotal.
 * submitDca checks the form, sends the count request through orderCountPresenter and disables the
 * submit button. The presenter callbacks showOrderCount, onInvalidFormat, showSuccessMessage and
 * onNetworkFailure then drive the rest and turn the button back on.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.dca.data.DcaNameHolder;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderCountPresenter$1;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderCountPresenter$2;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderCountPresenter;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter;
import com.brabetix.streaming.mymenu.dca.holder.ConfirmationHolder;
import com.brabetix.streaming.mymenu.dca.holder.RowDCADialogSymbolHolder;
import com.brabetix.streaming.mymenu.dca.holder.RowDCASelectSymbolHolder;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountRequest;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountResponse;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderSymbol;
import com.brabetix.streaming.mymenu.dca.util.DcaUtils;
import com.brabetix.streaming.mymenu.dca.util.DCAAmountTextWatcher;
import com.brabetix.streaming.mymenu.dca.util.DCADialogManager;
import com.brabetix.streaming.mymenu.dca.util.DCAOrderTabManager;
import com.brabetix.streaming.mymenu.dca.util.DCAViewUtils;
import com.brabetix.streaming.mymenu.dca.util.DcaTextUtils;
import com.brabetix.streaming.mymenu.dca.util.dialog.DcaPlaceOrderDialog;
import com.brabetix.streaming.mymenu.dca.util.dialog.DcaPlaceOrderDialog$1;
import com.brabetix.streaming.mymenu.dca.util.dialog.DcaPlaceOrderDialog$2;
import com.brabetix.streaming.mymenu.dca.util.dialog.DcaPlaceOrderDialog$3;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbol;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbolUI;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.mymenu.model.ParcelListWrapper;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.text.CustomEditText;

import java.util.ArrayList;

public class DCAPlaceOrderFragment extends StreamingSubTabFragment
        implements
        View.OnFocusChangeListener, View.OnKeyListener,
        Topic, Observer,
        DcaPlaceOrderPresenter.DcaPlaceOrderView,
        DcaPlaceOrderCountPresenter.DcaPlaceOrderCountView,
        DCAOrderTabManager.TabChangeListener,
        DCAAmountTextWatcher.TextChangeListener {
    /**
     * Stores the given tab index and a sub-tab index of 0 as the fragment arguments, so every
     * instance made here opens on sub-tab 0.
     */
    public static DCAPlaceOrderFragment newInstance(int tabIndex) {
        DCAPlaceOrderFragment fragment = new DCAPlaceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        bundle.putInt("subtabIndex", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.text_view_dca_amount_thb)
    TextView textViewDcaAmountThb;
    @BindView(R.id.txt_dca_date)
    TextView txtDCADate;
    @BindView(R.id.pin_dca)
    CustomEditText pinDca;
    @BindView(R.id.button_submit_dca)
    Button buttonSubmitDca;
    @BindView(R.id.scroll_view_dca_have_permission)
    View scrollView;
    @BindView(R.id.linear_layout_container_symbol)
    LinearLayout linearLayoutContainerSymbol;
    @BindView(R.id.txt_select_symbol_and_amount)
    TextView txtSelectSymbolandAmount;
    @BindView(R.id.scroll_dca_content)
    View scrollDCAContent;
    @BindView(R.id.group_bubble)
    View groupBubble;
    @BindView(R.id.txt_bubble_title)
    TextView txtBubbleTitle;
    @BindView(R.id.txt_bubble_msg)
    TextView txtBubbleMsg;
    @BindView(R.id.arrow_bubble_bottom)
    View arrowBubbleBottom;
    @BindView(R.id.arrow_bubble_top)
    View arrowBubbleTop;
    @BindView(R.id.edit_empty)
    EditText editEmpty;

    /**
     * Holds the minimum and maximum amounts and the stock list. It must be set before submitDca,
     * findSymbol, showAmountBubble or the selector is used, since each of them reads it directly.
     */
    public DCAInitialDataResponse initialData;
    public DcaPlaceOrderPresenter presenter;
    private DcaPlaceOrderCountPresenter orderCountPresenter;
    private PlaceOrderCountRequest orderCountRequest;

    public final ClientApi apiClient = ApiClient.instance;
    /**
     * Kept parallel to amountFields: the amount field at index i belongs to the symbol at index i.
     * onActivityResult replaces this list as a whole and showSymbols rebuilds the rows from it,
     * which keeps the two lists aligned.
     */
    public ArrayList<DCAInitialDataSymbolUI> selectedSymbols = new ArrayList<>();

    private DCAOrderTabManager tabManager;

    /**
     * Created in onCreateView and cleared then refilled by showSymbols and clearAll, in the same
     * order as selectedSymbols.
     */
    private ArrayList<EditText> amountFields;
    /**
     * Sum of all amount fields, rewritten only by recalculateTotal. showOrderCount reads it as the
     * amount of one round of the order.
     */
    private int totalAmount = 0;

    public DCAUserDetail userDetail = null;

    /**
     * Shared by every amount field. Gaining focus shows the suggestion bubble for that row and
     * selects its text. Losing focus hides the keyboard, writes "0" into blank fields and hides
     * the bubble.
     */
    private View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        if (hasFocus) {
            showAmountBubble(view);
            DCAViewUtils.selectAllOnFocus(view);
        } else {
            hideKeyboard(view);
            clearEmptyAmounts();
            hideBubble();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_dca, container, false);
        ButterKnife.bind(this, view);

        // The PIN field uses this fragment's own focus and key listeners, not focusListener, so it
        // never shows the amount bubble.
        pinDca.setOnFocusChangeListener(this);
        pinDca.setOnKeyListener(this);

        amountFields = new ArrayList<>();

        tabManager = new DCAOrderTabManager(view, this);
        tabManager.setupTabs();

        buttonSubmitDca.setEnabled(true);

        // Both presenters report back to this fragment through the view interfaces it implements.
        presenter = new DcaPlaceOrderPresenter(this, getActivity());
        orderCountPresenter = new DcaPlaceOrderCountPresenter(this, getActivity());
        // submitDca reads countPresenter.apiClient to send the count request, so these two fields
        // must be assigned before the first submit.
        orderCountPresenter.apiClient = ApiClient.instance;
        orderCountPresenter.service = new DcaUtils();

        return view;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        // Re-applies the saved-PIN setting each time the tab comes back, in case it changed while
        // the fragment was away.
        refreshPin();
    }

    /**
     * Case-insensitive linear scan that returns true on the first match and false for an empty
     * list. s must not be null, because equalsIgnoreCase is called on it.
     */
    public static boolean containsIgnoreCase(final String s, final ArrayList<String> list) {
        for (final String s2 : list) {
            if (s.equalsIgnoreCase(s2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-sensitive exact match against the stock list in initialData. It returns the first hit,
     * or null when no stock has that symbol.
     */
    @Nullable
    public final DCAInitialDataSymbol findSymbol(@NonNull final String s) {
        for (final DCAInitialDataSymbol obj : this.initialData.getStocks()) {
            if (s.equals(obj.getSymbol())) {
                return obj;
            }
        }
        return null;
    }

    /**
     * After closing the soft keyboard for the view's window, focus moves to editEmpty. That takes
     * focus away from any amount field, so focusListener runs its focus-loss path.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //hide keyboard

        editEmpty.requestFocus();
        editEmpty.setSelection(0);
    }

    /**
     * The first failing check decides the message. The order is: symbols present, every amount at
     * least the minimum, every amount at most the maximum, then date, time, duration, a PIN
     * present, and a PIN of at least 4 characters.
     */
    @OnClick(R.id.button_submit_dca)
    public void submitDca() {
        //Check Amount Input is lower than min or higher than max or not
        final int minimumAmount = this.initialData.getMinimumAmount();
        final int maximumAmount = this.initialData.getMaximumAmount();
        boolean isMoreThanLower = true;
        boolean isLessThanHigher = true;

        // For example, with a minimum of 1,000 and amounts "500" and "2,000", the loop stops at
        // 500 and the minimum message wins. parseAmount also writes "0" into blank fields, so a
        // blank amount fails whenever the minimum is above 0.
        for (EditText editAmount : amountFields) {
            if (parseAmount(editAmount) < minimumAmount) {
                isMoreThanLower = false;
                break;
            }
        }

        for (EditText editAmount : amountFields) {
            if (parseAmount(editAmount) > maximumAmount) {
                isLessThanHigher = false;
                break;
            }
        }

        // Surrounding spaces do not count toward the PIN length.
        final int pinLength = pinDca.getText().toString().trim().length();

        final Pair<Boolean, String> orderValidation;
        if (this.selectedSymbols != null && this.selectedSymbols.size() > 0) {
            if (!isMoreThanLower) {
                orderValidation = new Pair<>(Boolean.FALSE, "Your minimum amount should be "
                        + PriceFormatter.formatInteger(this.initialData.getMinimumAmount()) + " Baht.");
            } else if (!isLessThanHigher) {
                orderValidation = new Pair<>(Boolean.FALSE, "Your maximum amount should be "
                        + PriceFormatter.formatInteger(this.initialData.getMaximumAmount()) + " Baht.");
            } else if ("".equals(this.tabManager.getDateValue())) {
                orderValidation = new Pair<>(Boolean.FALSE, "Please select order Date/Day.");
            } else if ("".equals(this.tabManager.tabTime.getSelectedValue())) {
                orderValidation = new Pair<>(Boolean.FALSE, "Please select time.");
            } else if ("".equals(this.tabManager.getDurationValue())) {
                orderValidation = new Pair<>(Boolean.FALSE, "Please select duration.");
            } else if (pinLength == 0) {
                orderValidation = new Pair<>(Boolean.FALSE, "Please Enter your PIN.");
            } else if (pinLength < 4) {
                orderValidation = new Pair<>(Boolean.FALSE, "The PIN's length must be at least 4 Characters.");
            } else {
                orderValidation = new Pair<>(Boolean.TRUE, null);
            }
        } else {
            orderValidation = new Pair<>(Boolean.FALSE, "Please select symbol & amount.");
        }
        // The request is kept in orderCountRequest so that showOrderCount can build the
        // confirmation from the same values once the server answers.
        if (orderValidation.first) {
            this.orderCountRequest = new PlaceOrderCountRequest();
            this.orderCountRequest.setDate(this.tabManager.getDateValue());
            this.orderCountRequest.setDcaType(this.tabManager.tabFrequency.getSelectedValue());
            this.orderCountRequest.setDuration(this.tabManager.getDurationValue());
            this.orderCountRequest.setSession(this.tabManager.tabTime.getSelectedValue());

            //request the order count
            final DcaPlaceOrderCountPresenter countPresenter = this.orderCountPresenter;
            final UserSession session = UserSession.getInstance();
            // The count request is sent for the market found under the default account's number.
            final AccountEquityInfo account = session.findMarket(session.getDefaultAccountKey().accountNo);
            // Both branches build the same request. Only the callback class differs: $2 when the
            // DCA API feature check passes, $1 otherwise.
            if (ApiFeatureChecker.isDcaApiEnabled()) {
                final WebRequest webRequest = StreamingRequestFactory.dcaPlaceOrderCountRequest(account, this.orderCountRequest);
                countPresenter.apiClient.getSession().sendAsync(webRequest,
                        new DcaPlaceOrderCountPresenter$2(countPresenter, countPresenter.activity, countPresenter.view));
            } else {
                final WebRequest webRequest = StreamingRequestFactory.dcaPlaceOrderCountRequest(account, this.orderCountRequest);
                countPresenter.apiClient.getSession().sendAsync(webRequest,
                        new DcaPlaceOrderCountPresenter$1(countPresenter, countPresenter.activity, countPresenter.view));
            }
            // Disabled to stop a second count request. The error dialog, onInvalidFormat,
            // showSuccessMessage, network failure and the confirmation dialog buttons are the
            // paths that turn it back on.
            buttonSubmitDca.setEnabled(false);
        } else {

            // Resets the PIN field after a failed check. Unless a PIN is saved, that blanks what
            // the user typed.
            refreshPin();

            String message = orderValidation.second;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.alert_error));
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.alert_ok), (dialog, which) -> {
                dialog.dismiss();
                buttonSubmitDca.setEnabled(true);
            });
            builder.show();
        }
    }

    /**
     * Thousands separators are stripped before parsing, so "1,500" gives 1500. A blank field is
     * written back as "0" and counts as 0, and that setText also fires the row's text watcher.
     */
    private static int parseAmount(EditText editAmount) {
        final String sAmount = editAmount.getText().toString().trim();

        if (!"".equals(sAmount)) {
            return Integer.valueOf(sAmount.replaceAll(",", ""));
        } else {
            editAmount.setText("0");
            return 0;
        }
    }

    @OnClick(R.id.button_dca_clear_all)
    public void clickClear() {
        clearAll();
    }

    /**
     * Called when the DCA data is (re)loaded: the form starts empty again.
     */
    public final void resetView() {
        clearAll();
    }

    /**
     * Both parallel lists are cleared together before the rows are removed, so recalculateTotal
     * then loops over nothing and shows a total of 0.
     */
    private void clearAll() {
        tabManager.resetFrequency();

        selectedSymbols.clear();
        amountFields.clear();

        linearLayoutContainerSymbol.removeAllViews();

        recalculateTotal();
        refreshPin();
    }

    @OnClick(R.id.scroll_dca_content)
    public void clickToHideKeyboard() {
        hideKeyboard(scrollDCAContent);
        hideBubble();
    }

    @OnClick(R.id.button_dca_add_symbol)
    public void clickAddOrEditSymbol() {
        // Passes the current selection, initialData and userDetail to the selector. The result
        // comes back to onActivityResult under request code 255.
        ParcelListWrapper<DCAInitialDataSymbolUI> wrapper = new ParcelListWrapper<>();
        wrapper.list = selectedSymbols;

        Intent intent = new Intent(getActivity(), DCASymbolSelectorActivity.class);
        intent.putExtra("INIT_DATA", this.initialData);
        intent.putExtra("USER_DATA", this.userDetail);
        intent.putExtra("SELECTED_DATA", wrapper);

        startActivityForResult(intent, 255);
    }

    @OnClick(R.id.txt_bubble_msg)
    public void hideToolTip() {
        hideKeyboard(groupBubble);
        hideBubble();
    }

    /**
     * Fires for the PIN field only. Losing focus, for example through leaveFragment or the Enter
     * key in onKey, hides the keyboard.
     */
    @Override
    public void onFocusChange(View view, boolean hasEditTextFocus) {
        if (!hasEditTextFocus) {
            hideKeyboard(view);
        }
    }

    /**
     * Besides hiding the bubble, this moves it far above its container with a -300 dp top margin,
     * so a stale position is never reused. showAmountBubble sets a new margin each time.
     */
    private void hideBubble() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupBubble.getLayoutParams();
        params.topMargin = dpToPx(-300);
        groupBubble.setLayoutParams(params);
        groupBubble.setVisibility(View.GONE);
    }

    /**
     * Scales by the screen density and truncates toward zero. At a density of 2.75, 20 dp gives 55
     * px and -300 dp gives -825 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from a selector must not reload the DCA data: the reload ends in resetView,
        // which would drop the selection made there.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DCAMainFragment) {
            ((DCAMainFragment) parentFragment).loadState = 255;
        }

        // Code 255 comes back from the stock selector, and its list replaces selectedSymbols
        // before the rows are rebuilt. Code 254 comes back from the date picker.
        if (requestCode == 255 && resultCode == Activity.RESULT_OK) {
            ParcelListWrapper<DCAInitialDataSymbolUI> wrapper = (ParcelListWrapper<DCAInitialDataSymbolUI>) data.getSerializableExtra("STOCK");
            selectedSymbols = wrapper.list;
            showSymbols(selectedSymbols);
        } else if (requestCode == 254 && resultCode == Activity.RESULT_OK) {
            // A chosen custom date hides the monthly tab row and shows the picked date as text in
            // the custom tab.
            tabManager.tabDateMonthly.setVisibility(View.GONE);
            tabManager.tabDateCustom.setVisibility(View.VISIBLE);
            tabManager.tabDateCustom.setText(data.getStringExtra("SELECTED_DATE"));
        } else if (requestCode == 254 && resultCode == Activity.RESULT_CANCELED) {
            // restore the previous monthly selection, if any
            if (tabManager.selectedIndex != -1) {
                tabManager.tabDateMonthly.setSelected(tabManager.selectedIndex);
                return;
            }
            tabManager.tabDateMonthly.deselectAll();
        }
    }

    @Override
    public final void showSymbols(ArrayList<DCAInitialDataSymbolUI> list) {
        // A null list leaves the current rows and the total as they are.
        if (list == null) {
            return;
        }

        linearLayoutContainerSymbol.removeAllViews();
        amountFields.clear();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int index = 0;
        for (DCAInitialDataSymbolUI symbol : list) {
            View view = inflater.inflate(R.layout.row_select_symbol, linearLayoutContainerSymbol, false);
            RowDCASelectSymbolHolder holder = new RowDCASelectSymbolHolder();
            ButterKnife.bind(holder, view);

            holder.textViewSymbolName.setText(symbol.getSymbol());
            // The text watcher is added only after the initial text is set, so building the rows
            // fires no change events. recalculateTotal runs once after the loop instead.
            holder.editTextAmountSymbol.setText(PriceFormatter.formatInteger(symbol.getAmount()));
            holder.editTextAmountSymbol.setOnFocusChangeListener(focusListener);
            // The row index stored in the tag is how showAmountBubble finds the matching symbol in
            // selectedSymbols.
            holder.editTextAmountSymbol.setTag(index);
            holder.editTextAmountSymbol.addTextChangedListener(new DCAAmountTextWatcher(holder.editTextAmountSymbol, this));

            linearLayoutContainerSymbol.addView(view);

            amountFields.add(holder.editTextAmountSymbol);
            index++;
        }

        // Re-reads every field and writes the parsed amounts back into the symbols, so the stored
        // amounts match the formatted text.
        recalculateTotal();

        linearLayoutContainerSymbol.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onInvalidFormat(String message) {
        refreshPin();
        DCADialogManager.getInstance().dismissDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.alert_error));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.alert_ok), (dialog, which) -> {
            dialog.dismiss();
            buttonSubmitDca.setEnabled(true);
        });
        builder.show();
    }

    @Override
    public final void showSuccessMessage(String message) {
        DCADialogManager.getInstance().dismissDialog();
        clearAll();
        buttonSubmitDca.setEnabled(true);

        DcaNameHolder holder = new DcaNameHolder();
        holder.name = message;
        apiClient.getSession().post(holder);
    }

    @Override
    public final void showOrderCount(PlaceOrderCountResponse response) {
        DcaPlaceOrderDialog alert = new DcaPlaceOrderDialog(getActivity(), presenter);
        final PlaceOrderCountRequest request = this.orderCountRequest;
        final int total = this.totalAmount;

        AlertDialog.Builder builder = new AlertDialog.Builder(alert.activity);
        LayoutInflater layoutInflater = alert.activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_more_dca_place_order_comfirmation, null);

        TextView titleView = new TextView(alert.activity);
        titleView.setText(R.string.dca_place_order_confirmation);
        titleView.setTextColor(ContextCompat.getColor(alert.activity, R.color.txt_alert_title));
        titleView.setTextSize(23.0F);
        titleView.setPadding(40, 40, 40, 40);
        titleView.setGravity(Gravity.CENTER);
        builder.setCustomTitle(titleView);
        builder.setCancelable(false);

        ConfirmationHolder holder = new ConfirmationHolder();
        ButterKnife.bind(holder, view);
        holder.linearLayoutContainerSymbolDialog.removeAllViews();

        ArrayList<PlaceOrderSymbol> orderSymbols = new ArrayList<>();
        for (int i = 0; i < this.selectedSymbols.size(); i++) {
            View rowView = layoutInflater.inflate(R.layout.row_dca_symbol_in_dialog_confirm,
                    holder.linearLayoutContainerSymbolDialog, false);
            RowDCADialogSymbolHolder rowHolder = new RowDCADialogSymbolHolder();
            ButterKnife.bind(rowHolder, rowView);

            PlaceOrderSymbol orderSymbol = new PlaceOrderSymbol();
            orderSymbol.setSymbol(this.selectedSymbols.get(i).getSymbol());
            Editable amountText = this.amountFields.get(i).getText();
            orderSymbol.setAmount(Integer.parseInt(amountText.toString().trim().replaceAll(",", "")));
            orderSymbols.add(orderSymbol);

            String symbolName = this.selectedSymbols.get(i).getSymbol();
            // When the nvdr setting is on, "-R" is added to the name shown in the row. The
            // PlaceOrderSymbol sent with the order keeps the plain symbol.
            if (UserSession.getInstance().settingManager.nvdr) {
                symbolName = symbolName + "-R";
            }
            rowHolder.textViewSymbolDialog.setText(symbolName);
            rowHolder.textViewAmountDialog.setText(amountText);
            holder.linearLayoutContainerSymbolDialog.addView(rowView);
        }
        builder.setView(view);

        holder.textViewTotalAmount.setText(PriceFormatter.formatInteger(total));
        holder.textViewDcaType.setText(DcaTextUtils.capitalize(request.getDcaType()));
        // A monthly order shows its date as an ordinal under "Date:". Otherwise a day code from
        // mon to fri is written out in full under "Day:", and any other value is shown as it is.
        if (request.getDcaType().equalsIgnoreCase("monthly")) {
            holder.textViewDcaDay.setText(DcaTextUtils.toOrdinal(request.getDate()));
            holder.textViewDcaDayLabel.setText("Date:");
        } else {
            String date = request.getDate();
            if ("mon".equals(date)) {
                date = "Monday";
            } else if ("tue".equals(date)) {
                date = "Tuesday";
            } else if ("wed".equals(date)) {
                date = "Wednesday";
            } else if ("thu".equals(date)) {
                date = "Thursday";
            } else if ("fri".equals(date)) {
                date = "Friday";
            }
            holder.textViewDcaDay.setText(date);
            holder.textViewDcaDayLabel.setText("Day:");
        }
        holder.texViewDcaSession.setText(DcaTextUtils.capitalize(request.getSession()));
        // The duration unit follows the order type: months for monthly, weeks for anything else.
        holder.textViewDcaDuration.setText(request.getDuration() + " "
                + ("monthly".equalsIgnoreCase(request.getDcaType()) ? "months" : "weeks"));
        holder.textViewDcaTotalTransaction.setText(String.valueOf(response.getTotalTransaction()));
        // The grand total is the transaction count times one round. For example, 12 transactions
        // of 3,000 Baht show 36,000.
        holder.textViewDcaTotalAmountAll.setText(PriceFormatter.formatInteger(response.getTotalTransaction() * total));
        holder.textViewDcaEffectiveDate.setText(response.getEffectiveDate());

        // The confirm callback gets the PIN field, the order symbols, the request and the submit
        // button. The cancel callback gets only the button.
        builder.setPositiveButton(alert.activity.getResources().getString(R.string.alert_confirm),
                new DcaPlaceOrderDialog$1(alert, this.pinDca, orderSymbols, request, buttonSubmitDca));
        builder.setNegativeButton("Cancel", new DcaPlaceOrderDialog$2(alert, buttonSubmitDca));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DcaPlaceOrderDialog$3(alert, dialog));
        dialog.show();
    }

    @Override
    public final void leaveFragment() {
        // Clearing PIN focus fires onFocusChange, which hides the keyboard when the user leaves.
        super.leaveFragment();

        pinDca.clearFocus();
    }

    @Override
    public final void onTabSelected(int index) {
        // Tab 0 labels the schedule "Date". Every other tab labels it "Day".
        txtDCADate.setText(index == 0 ? "Date" : "Day");
    }

    @Override
    public final void onCustomDateRequested() {
        Intent intent = new Intent(getActivity(), DCAMonthlySelectorActivity.class);
        final String monthlyDate;
        if (this.tabManager.tabDateCustom != null) {
            monthlyDate = this.tabManager.tabDateCustom.getText().toString();
        } else {
            monthlyDate = null;
        }
        if (monthlyDate != null && !"".equals(monthlyDate)) {
            intent.putExtra("SELECTED_DATE", Integer.valueOf(monthlyDate));
        }
        startActivityForResult(intent, 254);
    }

    /**
     * With a saved PIN, the field shows savePinOption.name and cannot be edited. Otherwise it is
     * blank and editable.
     */
    public final void refreshPin() {
        final SettingManager settingManager = UserSession.getInstance().settingManager;
        final boolean savePin = settingManager.savePin;
        pinDca.setText(savePin ? settingManager.savePinOption.name : "");
        pinDca.setEnabled(!savePin);
    }

    /**
     * Sums the fields by index and stores each amount into the symbol at the same index, so
     * selectedSymbols must be at least as long as amountFields. Blank fields count as 0: "1,000",
     * "" and "2,500" give 3,500.
     */
    private void recalculateTotal() {
        totalAmount = 0;
        int i = 0;
        for (int size = this.amountFields.size(); i < size; ++i) {
            final EditText editText = this.amountFields.get(i);
            final DCAInitialDataSymbolUI obj = this.selectedSymbols.get(i);
            String s = editText.getText().toString().trim().replaceAll(",", "");
            if (s.length() <= 0) {
                s = "0";
            }
            final int amount = Integer.parseInt(s);
            obj.setAmount(amount);
            totalAmount += amount;
        }

        textViewDcaAmountThb.setText(PriceFormatter.formatInteger(totalAmount));
    }

    @Override
    public final void onTextChanged() {
        recalculateTotal();
    }

    @Override
    public final void onNetworkFailure() {
        refreshPin();

        buttonSubmitDca.setEnabled(true);
        DCADialogManager.getInstance().dismissDialog();

        apiClient.getSession().post(new ErrorEvent( getString(R.string.msg_connection_error_try_again) ));
    }

    @Override
    public final void onServerFailure() {
        onNetworkFailure();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            pinDca.clearFocus();
            return true;
        }
        return false;
    }

    private void showAmountBubble(View view) {
        final int index = (Integer) view.getTag();
        final DCAInitialDataSymbolUI obj = DCAPlaceOrderFragment.this.selectedSymbols.get(index);
        // The suggested amount is the 52-week average price times 100, rounded, but never below
        // the minimum. With a minimum of 1,000, an average of 35.5 suggests 3,550, and an average
        // of 4.2 gives 420, so 1,000 is suggested.
        final double avg52w = Double.valueOf(obj.getAvg52w());
        final long round = Math.round(avg52w * 100.0);
        final long minimumAmount = DCAPlaceOrderFragment.this.initialData.getMinimumAmount();
        final long max = Math.max(round, minimumAmount);
        final StringBuilder sb = new StringBuilder();
        sb.append("Suggested Amount > ");
        sb.append(PriceFormatter.formatInteger(max));
        sb.append(" Baht.");
        DCAPlaceOrderFragment.this.txtBubbleTitle.setText(sb.toString());
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Calculate from avg 52w price X 100 Volumes");
        sb2.append("\n");
        sb2.append("or Broker's minimum amount ");
        sb2.append(PriceFormatter.formatInteger(minimumAmount));
        sb2.append(" Baht.");
        DCAPlaceOrderFragment.this.txtBubbleMsg.setText(sb2.toString());
        groupBubble.setVisibility(View.VISIBLE);
        // Positioning is posted to run later on this thread, so that the bubble, just made
        // visible, has been laid out and getHeight returns its real size.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                // Rows 0 and 1 place the bubble below the row, with the arrow on top. Later rows
                // place it above, with the arrow at the bottom. For a 60 px header, 20 dp and 8 dp
                // of 55 px and 22 px, 120 px rows and a 200 px bubble, row 1 gets 115 + 142 - 200
                // + 320 = 377 and row 3 gets 115 + 426 - 200 = 341.
                final boolean showAtBottom = index >= 2;
                final int bubbleHeight = groupBubble.getHeight();
                int topMargin = txtSelectSymbolandAmount.getHeight() + dpToPx(20) + index * (view.getHeight() + dpToPx(8)) - bubbleHeight + (showAtBottom ? 0 : view.getHeight() + bubbleHeight);

                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupBubble.getLayoutParams();
                // place the bubble next to the focused row
                layoutParams.topMargin = topMargin;
                groupBubble.setLayoutParams(layoutParams);

                // place the arrow at the top or the bottom of the bubble
                if( showAtBottom ) {
                    arrowBubbleTop.setVisibility(View.GONE);
                    arrowBubbleBottom.setVisibility(View.VISIBLE);
                }
                else {
                    arrowBubbleTop.setVisibility(View.VISIBLE);
                    arrowBubbleBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Writing "0" into a blank field fires its text watcher, so the total is recalculated for each
     * field changed.
     */
    private void clearEmptyAmounts() {
        for (EditText amountEdit : amountFields) {
            if (amountEdit.getText().toString().trim().length() <= 0) {
                amountEdit.setText("0");
            }
        }
    }

    @Override
    public final String getName() {
        return "more.dcaorder";
    }

    @Override
    public final boolean isResumeAllowed() {
        return false;
    }
}
