/*
 * Shows the add or edit page for a stock screener built from a template: the user edits a title, a
 * description and a list of criteria rows, then saves or deletes through
 * ScreenerTemplatePresenter. The request is held in static fields set by setScreenerState or
 * restored in onCreate, and resumeFragment loads the template only while pendingLoad is true. When
 * the user opens a criterion, its index goes into shared preferences before leaving, and the next
 * resume writes the edited criterion back into that row. Presenter callbacks fill the views or
 * update the screener cache and expand-header preferences, then navigate to another sub-tab.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerDetailDataStore;
import com.brabetix.streaming.mymenu.dca.util.DCAViewUtils;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.stockscreener.preferences.ExpandHeaderPreferences;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerTemplatePresenter$1;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerTemplatePresenter$2;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerTemplatePresenter$7;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerTemplatePresenter$8;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerTemplatePresenter;
import com.brabetix.streaming.mymenu.stockscreener.model.AddScreenerResponse;
import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;
import com.brabetix.streaming.mymenu.stockscreener.model.TemplateResponse;
import com.brabetix.streaming.mymenu.stockscreener.request.StockScreenerRequests;
import com.brabetix.streaming.mymenu.stockscreener.utils.DialogUtils;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.mymenu.stockscreener.utils.ViewUtils;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddScreenerFragment extends StreamingSubTabFragment implements View.OnClickListener,
        ScreenerTemplatePresenter.ScreenerTemplateView {

    /**
     * The request state is static, so every instance shares it and it outlives recreation of the
     * fragment; viewMode 1 means add and any other value means edit, and backPage is the sub-tab
     * that goBack returns to.
     */
    private static int viewMode = 1;
    private static int backPage = 18;
    private static String screenerId;
    private static int screenerType;
    private static String templateName;
    /**
     * Set by setScreenerState or by a restore, and cleared when the next resumeFragment finishes;
     * while it is set, that resume fetches the template instead of applying an edited criterion.
     */
    private static boolean pendingLoad;

    /**
     * Must run before the fragment resumes for the new state to take effect, because only a resume
     * with pendingLoad set reloads the page.
     */
    public static void setScreenerState(int viewMode, int backPage,
                                        String screenerId, int screenerType, String templateName) {
        AddScreenerFragment.viewMode = viewMode;
        AddScreenerFragment.backPage = backPage;
        AddScreenerFragment.screenerId = screenerId;
        AddScreenerFragment.screenerType = screenerType;
        AddScreenerFragment.templateName = templateName;
        pendingLoad = true;
    }

    @BindView(R.id.group_criteria)
    LinearLayout groupCriteria;

    @BindView(R.id.edit_title)
    EditText editTitle;

    @BindView(R.id.edit_description)
    EditText editDescription;

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.text_Criteria)
    TextView textCriteria;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.button_delete)
    View buttonDelete;

    @BindView(R.id.content_view)
    View contentView;

    @BindView(R.id.focus)
    EditText focus;

    private ScreenerState screenerConfig;

    private final ClientApi eventBus = ApiClient.instance;

    private ScreenerTemplatePresenter presenter;
    private Typeface typeface;
    /**
     * Null until onTemplateLoaded runs; doSave and deleteScreener return early while it is null.
     */
    private TemplateResponse template;
    private String screenerTypeName;
    /**
     * Holds one row per template criterion in the same order, so a row's index is also its index
     * in template.getCriteria().
     */
    private ArrayList<CriteriaView> criteriaViews;
    private MainActivity mainActivity;
    private CriteriaPreferences criteriaStore;

    /**
     * Created in onCreateView rather than onCreate, so it is null before the view exists.
     */
    private ExpandHeaderPreferences tracker2;

    /**
     * Puts only the tab and sub-tab indexes in the argument bundle; the screener to show comes
     * from setScreenerState.
     */
    public static AddScreenerFragment newInstance(int tabIndex, int subtabIndex) {
        AddScreenerFragment fragment = new AddScreenerFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state overwrites the static request only when it holds a non-null screener id;
        // otherwise the static values already set are kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("id", null) != null) {
                viewMode = savedInstanceState.getInt("viewMode");
                backPage = savedInstanceState.getInt("backPage");
                screenerId = savedInstanceState.getString("id", null);
                screenerType = savedInstanceState.getInt("type");
                templateName = savedInstanceState.getString("title", null);
                pendingLoad = true;
            }
        }
        JWTTokenSession session = new JWTTokenSession();
        this.presenter = new ScreenerTemplatePresenter(getActivity(), this, eventBus, new StockScreenerRequests(), session);
        this.criteriaViews = new ArrayList<>();
        // The font is loaded once here and shared by the title, the description, the criteria
        // label and every criterion row.
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
        this.mainActivity = (MainActivity) getActivity();
        this.criteriaStore = new CriteriaPreferences(mainActivity);
        this.screenerConfig = ScreenerState.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_add_screener, container, false);
        ButterKnife.bind(this, view);
        editTitle.setTypeface(typeface);
        editDescription.setTypeface(typeface);
        textCriteria.setTypeface(typeface);
        // Done and Next only hide the keyboard and are consumed; any other action returns false so
        // the default editor handling still runs.
        editTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = actionId == EditorInfo.IME_ACTION_DONE;
                boolean next = actionId == EditorInfo.IME_ACTION_NEXT;
                if (done || next) {
                    ViewUtils.hideKeyboard(getActivity(), editTitle);
                    return true;
                }
                return false;
            }
        });
        tracker2 = new ExpandHeaderPreferences(getContext());
        return view;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        ViewUtils.hideKeyboard(getActivity(), contentView);

        criteriaStore.saveCurrentPage(20);

        // Screener type 2 maps to MY_SCREENER and every other value to QUICK_SCREENER; the name
        // keys the expand-header preference in onAdded, onUpdated and onDeleted.
        boolean isMyScreener = 2 == screenerType;
        screenerTypeName = isMyScreener ? "MY_SCREENER" : "QUICK_SCREENER";

        if (pendingLoad) {

            // The content stays hidden until onTemplateLoaded shows it, so rows from a previous
            // screener are not seen during the load.
            contentView.setVisibility(View.GONE);

            if (viewMode == 1) {
                textTitle.setText(R.string.label_add_screener);
                buttonDelete.setVisibility(View.GONE);
            } else {
                textTitle.setText(R.string.lable_edit_screener);
                buttonDelete.setVisibility(View.VISIBLE);
            }
        }

        // In add mode the soft keyboard is forced open and the title field takes focus, so the
        // user can type a name at once.
        if (pendingLoad && viewMode == 1) {
            Activity activity = mainActivity;
            View view = editTitle;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            view.requestFocus();
        }

        if (pendingLoad) {
            // The loading view stays up until onTemplateLoaded or onInvalidFormat hides it; the
            // request carries screenerId and the callback carries templateName.
            loadingView.setVisibility(View.VISIBLE);
            presenter.mode = viewMode;
            ScreenerTemplatePresenter$1 request = new ScreenerTemplatePresenter$1(presenter, screenerId);
            presenter.requester.sendFirstType(3, request,
                    new ScreenerTemplatePresenter$2(presenter, presenter.activity, presenter.view, templateName));
        } else {
            // Coming back from the criteria page: apply the edited criteria to its row
            SharedPreferences pref = criteriaStore.preferences.prefs;
            // The default of -1 means no row was opened, and it fails the range check below.
            int index = pref.getInt("STOCK_SCREENER.EDIT_CRITERIA_POSITION", -1);
            // The stored position is used once, so a later resume does not apply it again.
            pref.edit().remove("STOCK_SCREENER.EDIT_CRITERIA_POSITION").apply();
            Criteria criteria = criteriaStore.loadCriteria();
            // Example: stored position 2 with five rows replaces row 2 in both the view list and
            // the template, so a later save sends the edited criterion; position 5 with five rows,
            // or no loaded criterion, changes nothing.
            boolean success = index >= 0 && criteria != null && criteriaViews.size() > index;
            if (success) {
                CriteriaView view = criteriaViews.get(index);
                view.criteria = criteria;
                template.getCriteria().set(index, criteria);
                view.bindCriteria();
            }
        }

        // Cleared after either branch, so later resumes keep the loaded template and rows.
        pendingLoad = false;
    }

    @OnClick(R.id.text_cancel)
    public void goBack() {
        ViewUtils.hideKeyboard(getActivity(), contentView);
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), backPage, false);
    }

    @OnClick(R.id.text_save)
    public void doSave() {
        ViewUtils.hideKeyboard(getActivity(), contentView);
        // There is nothing to save before the template has loaded.
        if (template == null) {
            return;
        }

        // Sets selectedIndex on the shared ScreenerState to 1 before validation, so it changes
        // even when the save is rejected.
        screenerConfig.selectedIndex = 1;
        String title = editTitle.getText().toString().trim();
        String description = editDescription.getText().toString().trim();
        Pair<Boolean, String> fieldsValidator;
        // The title is trimmed first, so a name of only spaces counts as empty and is rejected
        // through onInvalidFormat; an empty description is allowed.
        if (title.length() <= 0) {
            fieldsValidator = new Pair<>(false, "Please enter My Screener name.");
        } else {
            fieldsValidator = new Pair<>(true, null);
        }
        if (!fieldsValidator.first) {
            onInvalidFormat(fieldsValidator.second);
            return;
        }
        template.setTitle(title);
        template.setDescription(description);
        // The screener cache is flagged dirty before the request in both modes; add mode creates a
        // screener from the template, and edit mode updates the one with screenerId.
        if (viewMode == 1) {
            ScreenerCache.getInstance().dirty = true;
            presenter.addFromTemplate(template);
        } else {
            ScreenerCache.getInstance().dirty = true;
            presenter.updateFromTemplate(template, screenerId);
        }
    }

    @OnClick(R.id.content_view)
    public void hideKeyboard() {
        ViewUtils.hideKeyboard(getActivity(), contentView);
        // Moving focus to the focus field takes it off the title and description editors.
        focus.requestFocus();
    }

    @OnClick(R.id.button_delete)
    public void deleteScreener() {
        ViewUtils.hideKeyboard(getActivity(), contentView);
        if (template == null) {
            return;
        }
        // Example: a template titled Growth gives the confirm label followed by "Growth" ? as the
        // dialog message.
        String title = getString(R.string.label_delete_confirm) + " \"" + template.getTitle() + "\" ?";
        DialogUtils.showConfirmCancel(getActivity(), getString(R.string.title_delete_confirmation),
                title, new DialogUtils.Callback2() {
                    @Override
                    public void onConfirm() {
                        // Only a confirmed dialog sends the delete request for screenerId;
                        // cancelling does nothing.
                        ScreenerTemplatePresenter$7 request = new ScreenerTemplatePresenter$7(presenter, screenerId);
                        presenter.requester.sendFifthType(3, request,
                                new ScreenerTemplatePresenter$8(presenter, presenter.activity, presenter.view, screenerId));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        ViewUtils.hideKeyboard(getActivity(), contentView);
        // The tag is the row index set in onTemplateLoaded, so it picks the matching criterion in
        // the template.
        int position = (int) v.getTag();
        Criteria criteria = template.getCriteria().get(position);
        // Clearing pendingLoad makes the next resume take the write-back branch instead of
        // reloading.
        pendingLoad = false;

        criteriaStore.saveCriteria(criteria);

        SharedPreferences pref = criteriaStore.preferences.prefs;
        // commit writes synchronously, so the position is stored before navigation starts;
        // resumeFragment reads it and then removes it.
        pref.edit()
                .putInt("STOCK_SCREENER.EDIT_CRITERIA_POSITION", position)
                .commit();

        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 22, false);
    }

    @Override
    public final void onNetworkFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onServerFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onInvalidFormat(String message) {
        // Returns when the fragment is detached, because its views and navigation need the
        // activity; the same guard opens every presenter callback here.
        if (getActivity() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The error is posted as an ErrorEvent on the API client's session rather than shown here.
        eventBus.getSession().post(new ErrorEvent(message));
    }

    @Override
    public final void onTemplateLoaded(TemplateResponse template, int viewMode) {
        if (getActivity() == null) {
            return;
        }
        this.template = template;
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        editTitle.setText(template.getTitle());
        DCAViewUtils.selectAllOnFocus(editTitle);
        editDescription.setText(template.getDescription());
        // Old rows are cleared from both the list and the layout before rebuilding, so a reload
        // never doubles the criteria.
        criteriaViews.clear();
        groupCriteria.removeAllViews();
        int count = template.getCriteria().size();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < count; i++) {
            Criteria criteria = template.getCriteria().get(i);
            CriteriaView view = new CriteriaView(inflater, typeface, viewMode, criteria);
            criteriaViews.add(view);
            groupCriteria.addView(view.rootView);
            // The tag holds the index that onClick and the resume write-back use.
            view.rootView.setTag(i);
            view.rootView.setOnClickListener(this);
        }
    }

    @Override
    public final void onAdded(AddScreenerResponse response, String templateName) {
        if (getActivity() == null) {
            return;
        }
        // The new screener's id comes from the response; it is cached as type 2 with the given
        // template name and its header is marked expanded before the move to sub-tab 19.
        String screenerId = response.getData().getId();
        ScreenerDetailDataStore data = new ScreenerDetailDataStore(screenerId, 2, templateName);
        ScreenerCache.getInstance().setCurrentScreener(data);
        String marketIndex = UserSession.getInstance().marketIndex.brokerKey();
        tracker2.setExpandHeader(true, marketIndex, screenerTypeName, screenerId);
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 19, false);
    }

    @Override
    public final void onDeleted(String screenerId) {
        if (getActivity() == null) {
            return;
        }
        String screenerName = screenerTypeName;
        // Example: screenerTypeName MY_SCREENER and id 42 remove the key
        // STOCK_SCREENER.EXPAND_HEADER_MY_SCREENER_42.
        String key = screenerName + "_" + screenerId;
        tracker2.preferences.removeObject("STOCK_SCREENER.EXPAND_HEADER_" + key);
        ((MainActivity) getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 18, false);
    }

    @Override
    public final void onUpdated(String screenerId) {
        if (getActivity() == null) {
            return;
        }
        // Uses the template's title, which doSave has already set to the trimmed name.
        String templateName = template.getTitle();
        ScreenerDetailDataStore data = new ScreenerDetailDataStore(screenerId, 2, templateName);
        ScreenerCache.getInstance().setCurrentScreener(data);
        String marketIndex = UserSession.getInstance().marketIndex.brokerKey();
        tracker2.setExpandHeader(true, marketIndex, screenerTypeName, screenerId);
        ((MainActivity) getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 19, false);
    }

    @Override
    public final void scheduleResume() {
        // Sets the inherited resumed flag and then runs resumeFragment directly.
        resumed = true;
        resumeFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these keys back and restores them only when id is not null.
        outState.putInt("viewMode", viewMode);
        outState.putInt("backPage", backPage);
        outState.putString("id", screenerId);
        outState.putInt("type", screenerType);
        outState.putString("title", templateName);
    }

    @Override
    public final String getEventName() {
        return viewMode == 1 ? "STOCK_SCREENER-ADD" : "STOCK_SCREENER-EDIT";
    }

    @Override
    public final Map<String, String> getProperties() {

        // Add mode reports only the template name; edit mode reports a readable screener type and
        // the screener id.
        if (viewMode == 1) {
            Map<String, String> properties = new HashMap<>();
            properties.put("templateName", templateName);
            return properties;
        }

        boolean isMyScreener = 2 == screenerType;
        String screenerTypeTitle = isMyScreener ? "My Screener" : "Quick Screener";

        Map<String, String> properties = new HashMap<>();
        properties.put("screenerType", screenerTypeTitle);
        properties.put("screenerId", screenerId);
        return properties;
    }
}
