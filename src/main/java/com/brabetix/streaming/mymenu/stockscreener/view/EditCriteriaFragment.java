/*
 * Lets the user edit one stock screener criterion handed over through CriteriaPreferences, then
 * saves the edited copy back and returns to sub tab 20. resumeFragment loads the stored criterion
 * and clears the store. onRetry then shows one of three input groups, chosen by data type: decimal
 * fields with an operator picker, a weekday date picker with a before/after choice, or a
 * TRUE/FALSE tab. The working fields operation, value1 and value2 start from the criterion and
 * change through the dialogs and listeners. submit copies them onto the presenter's criterion.
 * Both number fields share a formatting watcher kept in each view's tag, and setTextKeepingWatcher
 * detaches it while text is set in code.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;
import com.brabetix.streaming.mymenu.stockscreener.helper.CriteriaFormatter;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.stockscreener.presenter.widget.CriteriaValueFormatter;
import com.brabetix.streaming.mymenu.stockscreener.presenter.widget.DateSelector;
import com.brabetix.streaming.mymenu.stockscreener.utils.DateUtils;
import com.brabetix.streaming.mymenu.stockscreener.utils.NumberInputWatcher;
import com.brabetix.streaming.mymenu.stockscreener.utils.ViewUtils;
import com.brabetix.streaming.mymenu.stockscreener.utils.WeekdayDatePickerDialog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.WireFrameTab;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditCriteriaFragment extends StreamingSubTabFragment implements DateSelector.DateSelectorListener, CriteriaValueFormatter.CriteriaValueFormatterView {
    @BindView(R.id.criteria_description)
    TextView criteriaDescription;

    @BindView(R.id.decimal_group)
    LinearLayout decimalGroup;

    @BindView(R.id.decimal_value_1)
    EditText decimalValue1;

    @BindView(R.id.group_decimal_value_2)
    LinearLayout groupDecimalValue2;

    @BindView(R.id.decimal_value_2)
    EditText decimalValue2;

    @BindView(R.id.decimal_dialog)
    TextView decimalDialog;

    @BindView(R.id.date_group)
    LinearLayout dateGroup;

    @BindView(R.id.date_dialog)
    TextView dateDialog;

    @BindView(R.id.date_criteria)
    TextView dateCriteria;

    @BindView(R.id.boolean_group)
    LinearLayout booleanGroup;

    @BindView(R.id.tab_boolean)
    WireFrameTab tabBoolean;

    @BindView(R.id.text_save)
    TextView textSave;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.title_criteria)
    TextView textTitleCriteria;

    @BindView(R.id.focus)
    EditText focus;

    @BindView(R.id.txt_unit_1)
    TextView textUnit1;

    @BindView(R.id.txt_unit_2)
    TextView textUnit2;

    private Typeface typeface;

    /**
     * Working values copied into the criterion on save: value1 holds an unformatted number, an
     * epoch-seconds string or "1"/"0", and operation holds the code picked in an operator dialog.
     */
    private String value1;
    private String value2;
    private String operation;
    private Criteria criteria;
    /**
     * Epoch-seconds string of the chosen date; before any pick it holds the criterion's stored
     * value1.
     */
    private String dateValue;

    /**
     * Sub tab that both save and cancel navigate to; it is static, so every instance shares it.
     */
    private static int subtabIndex = 20;
    /**
     * Created only in onOpened. launchCalendar and the picker callback dereference it, so they
     * work only after a TIMESTAMP criterion has been shown.
     */
    private DateSelector dateHelper;

    private MainActivity activity;

    private CriteriaFormatter operatorHelper;
    /**
     * Built with this fragment as its view; its criteria field is the object that submit edits and
     * saves.
     */
    CriteriaValueFormatter presenter;

    public CriteriaPreferences criteriaStore;

    /**
     * Stores both indexes as arguments under "tabIndex" and "subtabIndex"; this class never reads
     * them back.
     */
    public static EditCriteriaFragment newInstance(int tabIndex, int sub) {
        EditCriteriaFragment fragment = new EditCriteriaFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", sub);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per instance from the app assets; onCreateView applies it to the title,
        // description and operator label.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");

    }

    @OnClick(R.id.date_criteria)
    public void launchCalendar() {
        DateSelector selector = this.dateHelper;
        String text = dateCriteria.getText().toString();
        // Empty text or "0" means no date is set yet, so the picker starts on today in a US-locale
        // calendar.
        if (!text.isEmpty() && !"0".equals(text) && text.length() > 0) {
            selector.calendar = DateUtils.parseDate(text);
        } else {
            selector.calendar = Calendar.getInstance(Locale.US);
        }
        // current and selector.calendar are the same object, so one calendar serves as both the
        // picker's start date and the base of its ten-year maximum.
        Calendar current = selector.calendar;
        selector.listener.onDateRangeSelected(current, selector.calendar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_mo_edit_criteria_screener, container, false);
        // Binding must come before any view field is used below.
        ButterKnife.bind(this, v);

        textTitleCriteria.setTypeface(typeface);
        criteriaDescription.setTypeface(typeface);
        decimalDialog.setTypeface(typeface);

        // On gaining focus, the field drops commas and surrounding spaces so the raw number can be
        // edited, e.g. " 1,234.50" becomes "1234.50". On losing focus, the text is formatted again
        // by the presenter, which this method assigns further down; the listener reads it only
        // when focus changes.
        View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof EditText) {
                    EditText editText = (EditText) v;
                    if (hasFocus) {
                        String text = editText.getText().toString().trim().replace(",", "");
                        setTextKeepingWatcher(editText, text);
                    } else {
                        String text = editText.getText().toString();
                        text = presenter.formatValue(text);
                        setTextKeepingWatcher(editText, text);
                    }
                }
            }
        };

        decimalValue1.setOnFocusChangeListener(focus);
        decimalValue2.setOnFocusChangeListener(focus);
        // Formats the field when the keyboard's done or next action is pressed.
        setEditorActionListener(decimalValue1);
        setEditorActionListener(decimalValue2);

        // The watcher must be attached and tagged before setTextKeepingWatcher runs, or that
        // method would set text with the watcher still active.
        attachFormatter(decimalValue1);
        attachFormatter(decimalValue2);

        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();

        operatorHelper = new CriteriaFormatter();

        presenter = new CriteriaValueFormatter(this);

        criteriaStore = new CriteriaPreferences(activity.getBaseContext());

        // Tab order matters: TRUE is index 0 and FALSE is index 1. The listener maps index 0 to
        // "1", and onClosed selects by the same order.
        tabBoolean.addTab("TRUE", "1");
        tabBoolean.addTab("FALSE", "0");
        tabBoolean.setWireFrameTabListener(new WireFrameTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                value1 = index == 0 ? "1" : "0";
            }
        });
        tabBoolean.layoutTabs();


        return v;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        super.resumeIfReady();
        // Records page 22 in the preferences before the criterion is read.
        criteriaStore.saveCurrentPage(22);
        // The criterion is loaded and then cleared, so it is consumed once; a later resume with
        // nothing new saved takes the null branch.
        criteria = criteriaStore.loadCriteria();
        criteriaStore.clearCriteria();
        // With nothing stored, the presenter's current criterion is passed to onCriteriaCleared,
        // which makes it this fragment's criterion again, and the screen is not rebuilt.
        if (criteria == null) {
            presenter.view.onCriteriaCleared(presenter.criteria);
        } else {
            presenter.view.onRetry();
        }
        // If no first value was set, the screen leaves through goBack, which clears the store and
        // returns to sub tab 20.
        if (value1 == null) goBack();
    }

    @Override
    public void onCriteriaCleared(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public void onRetry() {
        // Clears every input first, so text from a previously shown criterion does not linger in a
        // group that is now hidden.
        decimalValue1.setText("");
        decimalValue2.setText("");
        decimalDialog.setText("");
        dateDialog.setText("");
        dateCriteria.setText("");

        // The presenter gets the same object, so edits in submit land on the loaded criterion.
        presenter.criteria = criteria;

        textTitleCriteria.setText(criteria.getShort_name());
        criteriaDescription.setText(criteria.getDescription());

        // show the input group that matches the criteria's data type
        if ("DECIMAL".equals(criteria.getData_type())) {
            presenter.view.onCleared();
            return;
        }
        if ("TIMESTAMP".equals(criteria.getData_type())) {
            presenter.view.onOpened();
            return;
        }
        // Data types other than these three show no group and leave value1 as it was.
        if ("BOOLEAN".equals(criteria.getData_type())) {
            presenter.view.onClosed();
        }
    }

    /**
     * The watcher is kept in the view tag so setTextKeepingWatcher can find it and detach it.
     */
    private static void attachFormatter(EditText editText) {
        NumberInputWatcher tw = new NumberInputWatcher(editText);
        editText.addTextChangedListener(tw);
        editText.setTag(tw);
    }

    /**
     * Each argument is View.VISIBLE or View.GONE; every caller makes exactly one group visible.
     */
    private void setGroupVisibility(int decimalVisible, int dateVisible, int booleanVisible) {
        decimalGroup.setVisibility(decimalVisible);
        dateGroup.setVisibility(dateVisible);
        booleanGroup.setVisibility(booleanVisible);
    }

    @Override
    public void onCleared() {
        setGroupVisibility(View.VISIBLE, View.GONE, View.GONE);
        textUnit1.setText(criteria.getUnit());
        textUnit2.setText(criteria.getUnit());

        // value1 keeps the raw stored value while the field shows the formatted form.
        value1 = criteria.getValue1();
        setTextKeepingWatcher(decimalValue1, presenter.formatValue(value1));

        operation = criteria.getOperation();
        String symbol = CriteriaFormatter.toSymbolFromCode(operation);
        decimalDialog.setText(symbol);
        // The longer "Between" label uses 22sp, and operator symbols use 28sp; openDecimalDialog
        // applies the same rule.
        if (!symbol.trim().equals("Between")) {
            decimalDialog.setTextSize(28);
        } else {
            decimalDialog.setTextSize(22);
        }

        // Passes the operation and the stored second value to the presenter. onOptionSelected and
        // onDone are the callbacks for the second field: the first shows it with the formatted
        // value, the second hides it.
        presenter.dispatch(operation, criteria.getValue2());
    }

    @Override
    public void onOptionSelected(String value) {
        groupDecimalValue2.setVisibility(View.VISIBLE);
        setTextKeepingWatcher(decimalValue2, presenter.formatValue(value));
    }

    @Override
    public void onDone() {
        groupDecimalValue2.setVisibility(View.GONE);
    }

    @Override
    public void onOpened() {
        // Date
        setGroupVisibility(View.GONE, View.VISIBLE, View.GONE);
        dateValue = criteria.getValue1();
        DateSelector selector = new DateSelector(getActivity(), this, dateValue);
        // dateHelper must be set here, because launchCalendar and the picker callback read it. The
        // date is then shown as text and stored as epoch seconds, e.g. 1700000000123 ms divided by
        // 1000 gives "1700000000", the form that value1 keeps.
        dateHelper = selector;
        // show the stored date before the user picks one
        selector.listener.onDateTextSelected(DateUtils.formatDate(selector.calendar.getTime()),
                String.valueOf(selector.calendar.getTimeInMillis() / 1000L));

        operation = criteria.getOperation();
        value1 = dateValue;
        // Date and boolean criteria carry no second value.
        value2 = "";
        dateDialog.setText(CriteriaFormatter.toLabelFromCode(operation));
    }

    @Override
    public void onClosed() {
        // Boolean
        setGroupVisibility(View.GONE, View.GONE, View.VISIBLE);

        // XOR with 1 maps the stored value to a tab index: "1" gives 1^1 = 0, the TRUE tab; any
        // other value gives 0^1 = 1, the FALSE tab.
        int status = "1".equals(criteria.getValue1()) ? 1 : 0;
        tabBoolean.setSelected(status ^ 1);
        operation = criteria.getOperation();
        value1 = criteria.getValue1();
        value2 = "";
    }

    @Override
    public void onDateTextSelected(String text, String value) {
        // Both dateValue and value1 take the picked epoch seconds, so submit saves the new date.
        dateValue = value;
        dateCriteria.setText(text);
        dateCriteria.clearFocus();

        value1 = value;
    }

    @Override
    public void onDateRangeSelected(Calendar minDate, Calendar maxDate) {

        // The picker opens on minDate's year, month and day.
        WeekdayDatePickerDialog cdp = WeekdayDatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // getInstance followed by set(year, month, day) keeps the current time of
                        // day and default time zone, so the seconds value includes the present
                        // clock time.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        DateSelector selector = dateHelper;
                        Date time = cal.getTime();
                        selector.listener.onDateTextSelected(DateUtils.formatDate(time),
                                String.valueOf(time.getTime() / 1000L));
                    }
                },
                minDate.get(Calendar.YEAR),
                minDate.get(Calendar.MONTH),
                minDate.get(Calendar.DAY_OF_MONTH)
        );
        // The latest selectable day is ten years after maxDate, and weekend days cannot be picked.
        cdp.setMaxDate(DateUtils.addTenYears(maxDate));
        cdp.disableWeekends();
        cdp.show(activity.getSupportFragmentManager(), "CriteriaDate");
    }

    @OnClick(R.id.date_dialog)
    public void openDateDialog() {
        // The clicked position indexes this same array, so the label and its code stay matched.
        final String[] options = CriteriaFormatter.beforeAfterLabels;
        String dialogTitle = getString(R.string.title_select_operator);

        ViewUtils.showListDialog(getActivity(), dialogTitle, options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                String label = options[position];
                String code = CriteriaFormatter.toBeforeAfterCode(label);
                // Only the operation and its label change; the chosen date in value1 is untouched.
                operation = code;
                dateDialog.setText(label);
            }
        });
    }

    @OnClick(R.id.decimal_dialog)
    public void openDecimalDialog() {
        final String[] options = CriteriaFormatter.operationLabels;
        String dialogTitle = getString(R.string.title_select_operator);

        ViewUtils.showListDialog(getActivity(), dialogTitle, options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                String label = options[position];
                String symbol = CriteriaFormatter.toOperationSymbol(label);
                decimalDialog.setText(symbol);
                if (!symbol.trim().equals("Between")) {
                    decimalDialog.setTextSize(28);
                } else {
                    decimalDialog.setTextSize(22);
                }
                String code = CriteriaFormatter.toOperationCode(label);
                operation = code;
                // Passes the criterion's stored value2, not the second field's text, so switching
                // to Between fills the field from the stored value.
                presenter.dispatch(code, criteria.getValue2());
            }
        });
    }

    @OnClick(R.id.text_save)
    public void submit() {
        // Only decimal criteria read the text fields; date and boolean criteria rely on value1
        // already set by their callbacks.
        if ("DECIMAL".equals(criteria.getData_type())) {
            value1 = presenter.formatValue(decimalValue1.getText().toString());
            // Formatted and then stripped of commas, e.g. "1,234.5" is saved as "1234.5".
            value1 = value1.replaceAll(",", "");
            // value2 comes through onValueEntered: for BT (between) it is the formatted second
            // field without commas, otherwise "".
            presenter.view.onValueEntered("BT".equals(operation) ? presenter.formatValue(decimalValue2.getText().toString()).replaceAll(",", "") : "");
        }
        // value2 goes through nullToEmpty, because the date and boolean paths may leave it unset.
        presenter.criteria.setValue2(CriteriaValueFormatter.nullToEmpty(value2));
        presenter.criteria.setOperation(operation);
        presenter.criteria.setValue1(value1);
        // All fields are set on the presenter's criterion before it is handed on for saving.
        presenter.view.onCriteriaSelected(presenter.criteria);
    }

    @Override
    public void onCriteriaSelected(Criteria criteria) {
        criteriaStore.saveCriteria(criteria);
        // Saves the criterion to the store, then navigates to sub tab 20 at the My Menu position
        // held by the user session.
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), subtabIndex, false);
    }

    @OnClick(R.id.text_cancel)
    public void goBack() {
        // Clears the store so no criterion is left for the next resume.
        criteriaStore.clearCriteria();
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), subtabIndex, false);
    }

    @OnClick(R.id.root_view)
    public void hideKeyboard() {
        ViewUtils.hideKeyboard(getActivity(), rootView);
        // Moving focus to the hidden field makes the focused decimal field lose focus, which runs
        // its formatting listener.
        focus.requestFocus();
    }

    /**
     * Without detaching, NumberInputWatcher would react to the text set here. If no watcher is
     * tagged, the text is simply set.
     */
    private static void setTextKeepingWatcher(EditText editText, CharSequence text) {
        TextWatcher tw = (TextWatcher) editText.getTag();
        if (tw != null) {
            editText.removeTextChangedListener(tw);
            editText.setText(text);
            editText.addTextChangedListener(tw);
        } else {
            editText.setText(text);
        }
    }

    private void setEditorActionListener(final EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or next is consumed by returning true; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    ViewUtils.hideKeyboard(getActivity(), editText);
                    String text = presenter.formatValue(editText.getText().toString());
                    setTextKeepingWatcher(editText, text);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onValueEntered(String value) {
        this.value2 = value;
    }

    @Override
    public void scheduleResume() {
        // Sets the inherited resumed flag before running the resume steps.
        resumed = true;
        resumeFragment();
    }

    @Override
    public Map<String, String> getProperties() {
        Criteria criteria = this.criteriaStore.loadCriteria();
        // Uses the stored criterion's short name when the store holds one, and otherwise the title
        // currently on screen.
        String title = (criteria != null) ? criteria.getShort_name() : textTitleCriteria.getText().toString();

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("criteriaName", title);
        return properties;
    }

    @Override
    public String getEventName() {
        return "STOCK_SCREENER-EDIT_CRITERIA";
    }
}
