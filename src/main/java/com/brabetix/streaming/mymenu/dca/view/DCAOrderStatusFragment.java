/*
 * Lists the DCA policies of the user's default account and lets the user cancel several at once or
 * open one order's detail. onUserDetailLoaded fills the adapter, which calls back through
 * onItemTapped and onSelectionCountChanged; the latter keeps selectedCount and totalCount in step
 * with the checkboxes. cancelOrderDca toggles selection mode, and submitCancelDca sends the
 * checked rows as a PIN-confirmed cancel request. The presenter callbacks (onMessage, the failure
 * handlers, showOrderStatus) close the processing dialog and report the outcome.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.dca.adapter.DCAStatusAdapter;
import com.brabetix.streaming.mymenu.dca.holder.CancelHolder;
import com.brabetix.streaming.mymenu.dca.holder.RowDCADialogSymbolHolder;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.model.PolicyId;
import com.brabetix.streaming.mymenu.dca.presenter.DcaOrderStatusPresenter;
import com.brabetix.streaming.mymenu.dca.presenter.DcaOrderStatusPresenter$1;
import com.brabetix.streaming.mymenu.dca.presenter.DcaOrderStatusPresenter$2;
import com.brabetix.streaming.mymenu.dca.presenter.UserDetailPresenter;
import com.brabetix.streaming.mymenu.dca.presenter.CancelOrderCallback;
import com.brabetix.streaming.mymenu.dca.presenter.CancelOrderResultCallback;
import com.brabetix.streaming.mymenu.dca.util.DCADialogManager;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.mymenu.model.DCAUserPolicies;
import com.brabetix.streaming.mymenu.model.UserDetailSymbol;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.ArrayList;

public class DCAOrderStatusFragment extends StreamingSubTabFragment implements DCAStatusAdapter.StatusListener, UserDetailPresenter.UserDetailView, DcaOrderStatusPresenter.DcaOrderStatusView {

  /**
   * The label doubles as the mode flag: "Back" means selection mode is on.
   */
  @BindView(R.id.text_view_cancel_order_dca)
  TextView textViewCancelOrderDca;
  @BindView(R.id.icon_cancelled_all_checkbox)
  CheckBox iconCancelledAllCheckbox;
  @BindView(R.id.text_view_submit_cancel_dca)
  TextView textViewSubmitCancelDca;
  @BindView(R.id.progress_bar_dca_order_loading)
  View progressBarDcaOrderLoading;
  @BindView(R.id.order_status_list_container)
  View orderStatusListContainer;
  @BindView(R.id.recyclerViewDcaStatus)
  RecyclerView recyclerViewDcaStatus;
  @BindView(R.id.order_status_header)
  LinearLayout orderStatusHeader;
  @BindView(R.id.line_at_bottom)
  ImageView lineAtBottom;
  private View rootView;

  private DCAStatusAdapter adapter;

  /**
   * Recreated on every submitCancelDca call. The confirm button reads this field when pressed, so
   * it uses the presenter from the latest submission.
   */
  UserDetailPresenter cancelTask;
  private DcaOrderStatusPresenter symbolTask;

  /**
   * Both failure handlers post their ErrorEvent through this client's session.
   */
  public final ClientApi eventBus = ApiClient.instance;

  @Override
  public final boolean isResumeAllowed() {
    return false;
  }

  public static DCAOrderStatusFragment newInstance(int tab) {
    DCAOrderStatusFragment fragment = new DCAOrderStatusFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tab);
    args.putInt("subtabIndex", 1);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment's container adds the returned view itself.
    rootView = inflater.inflate(R.layout.fm_mo_dca_order_status, container, false);
    ButterKnife.bind(this, rootView);

    // The screen starts outside selection mode: the select-all box and spinner are hidden, and the
    // header and list are shown.
    iconCancelledAllCheckbox.setVisibility(View.GONE);
    progressBarDcaOrderLoading.setVisibility(View.GONE);
    orderStatusHeader.setVisibility(View.VISIBLE);
    recyclerViewDcaStatus.setVisibility(View.VISIBLE);
    adapter = new DCAStatusAdapter(getContext());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerViewDcaStatus.setLayoutManager(layoutManager);
    // Starts as an empty list until onUserDetailLoaded replaces it, so the first layout pass sees
    // no rows rather than null.
    adapter.symbols = new ArrayList<>();
    adapter.listener = this;
    recyclerViewDcaStatus.setAdapter(adapter);
    return rootView;
  }


  /**
   * Number of checked rows as last reported by onSelectionCountChanged; resetCancelMode sets it to
   * 0.
   */
  private int selectedCount = 0;

  /**
   * Toggles selection mode. A "Back" label returns to normal mode; any other label enters
   * selection mode and changes the label to "Back".
   */
  @OnClick(R.id.text_view_cancel_order_dca)
  public void cancelOrderDca() {
    // The submit button appears only if rows are already checked. Leaving selection mode below
    // hides it again anyway.
    if (selectedCount <= 0) {
      textViewSubmitCancelDca.setVisibility(View.GONE);
    } else {
      textViewSubmitCancelDca.setVisibility(View.VISIBLE);
    }
    // Matches the literal "Back", the same text resetCancelMode writes before calling here.
    if ("Back".equals((String) textViewCancelOrderDca.getText())) {
      textViewCancelOrderDca.setText(R.string.cancel_order);
      iconCancelledAllCheckbox.setVisibility(View.GONE);
      iconCancelledAllCheckbox.setClickable(false);
      adapter.selectionMode = false;
      textViewSubmitCancelDca.setVisibility(View.GONE);

    } else {
      iconCancelledAllCheckbox.setClickable(true);
      textViewCancelOrderDca.setText(R.string.back);
      iconCancelledAllCheckbox.setVisibility(View.VISIBLE);
      adapter.selectionMode = true;
    }

    // Rebinds every row so the adapter's new selectionMode shows in each one.
    adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.icon_cancelled_all_checkbox)
  public void selectAllCancelDca() {
    // If not every cancellable row is checked, for example 1 of 3, allSelected is forced false so
    // the flip below makes it true and checks all three. If all are checked, the flip just inverts
    // the adapter's flag, which clears them after an earlier select-all.
    if (totalCount != selectedCount) {
      iconCancelledAllCheckbox.setChecked(true);
      adapter.allSelected = false;
    } else {
      iconCancelledAllCheckbox.setChecked(false);
    }
    adapter.allSelected = !adapter.allSelected;
    for (UserDetailSymbol s : adapter.symbols) {
      // Rows that cannot be cancelled keep their current check state.
      if (s.isCanCancel()) {
        s.setCheck(adapter.allSelected);
      }
    }
    adapter.notifyDataSetChanged();
    adapter.notifySelectionChanged();
  }


  /**
   * Writing "Back" first makes the toggle in cancelOrderDca always end in normal mode. The count
   * and the select-all box are cleared before that.
   */
  public final void resetCancelMode() {
    textViewCancelOrderDca.setText("Back");
    selectedCount = 0;
    iconCancelledAllCheckbox.setChecked(false);
    cancelOrderDca();
  }

  @OnClick(R.id.text_view_submit_cancel_dca)
  public void submitCancelDca() {
    // A new presenter is made for each submission, and the confirm handler reaches it through the
    // cancelTask field.
    cancelTask = new UserDetailPresenter(this, getActivity());
    ArrayList<UserDetailSymbol> orders = adapter.symbols;
    ArrayList<PolicyId> policyList;
    final AlertDialog.Builder alertDialogBuilderConfirmDialog = new AlertDialog.Builder(
        getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater
        .inflate(R.layout.dialog_more_dca_cancel_order_comfirmation, null);
    TextView title = new TextView(getActivity());
    title.setText(getResources().getString(R.string.dca_cancel_order_title));
    title.setTextColor(getResources().getColor(R.color.txt_alert_title));
    title.setTextSize(20);
    title.setPadding(20, 40, 20, 40);
    title.setGravity(Gravity.CENTER);

    alertDialogBuilderConfirmDialog.setCustomTitle(title);
    final CancelHolder holder = new CancelHolder();
    ButterKnife.bind(holder, dialogView);
    final EditText pinEdit = holder.pinDcaCancel;

    // With a saved PIN, the field is filled from settings and locked. Otherwise it starts empty
    // and editable.
    SettingManager settingManager = UserSession.getInstance().settingManager;
    boolean useSavePin = settingManager.savePin;
    String savePinText = useSavePin ? settingManager.savePinOption.name : "";

    pinEdit.setText(savePinText);
    pinEdit.setEnabled(!useSavePin);

    // Empties the container so it holds only the rows added below.
    holder.linearLayoutContainerCancelDialog.removeAllViews();
    policyList = new ArrayList<>();
    // Only checked rows go into both the dialog list and policyList, so the request covers exactly
    // what the dialog shows.
    for (int i = 0; i < orders.size(); i++) {
      if (orders.get(i).isCheck()) {
        final PolicyId policyId = new PolicyId();
        final View view = inflater
            .inflate(R.layout.row_dca_symbol_in_dialog_confirm, holder.linearLayoutContainerCancelDialog,
                false);
        final RowDCADialogSymbolHolder symbolHolder = new RowDCADialogSymbolHolder();
        ButterKnife.bind(symbolHolder, view);

        String symbol = orders.get(i).getSymbol();
        // NVDR rows display with "-R" appended, so "ABC" shows as "ABC-R", but the request gets
        // the plain symbol.
        if (orders.get(i).isNVDR()) {
          symbol = symbol + "-R";
        }

        symbolHolder.textViewSymbolDialog.setText(symbol);
        symbolHolder.textViewAmountDialog
            .setText(PriceFormatter.formatInteger(orders.get(i).getAmount()));
        symbolHolder.textViewOccurrence.setVisibility(View.GONE);
        holder.linearLayoutContainerCancelDialog.addView(view);

        policyId.setPolicyId(orders.get(i).getPolicyId());
        policyId.setSymbol(orders.get(i).getSymbol());

        policyList.add(policyId);
      }
    }

    alertDialogBuilderConfirmDialog.setView(dialogView);
    // Both buttons get null listeners here and real handlers are attached in onShow. A builder
    // listener would close the dialog on any click, while the manual one keeps it open when the
    // PIN check fails.
    alertDialogBuilderConfirmDialog
        .setPositiveButton(getString(R.string.alert_confirm), null);
    alertDialogBuilderConfirmDialog
        .setNegativeButton(getString(R.string.alert_cancel), null);
    final AlertDialog dialog = alertDialogBuilderConfirmDialog.create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface d
          ) {

        // getButton only returns the buttons once the dialog is showing, which is why this styling
        // and wiring runs in onShow.
        Button button = dialog
            .getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextSize(18);

        Button buttonNegative = dialog
            .getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setTextSize(18);

        button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // when not input password
            Pair<Boolean, String> validate;
            // The checks use the trimmed PIN: an empty one gives the enter-PIN error and 1 to 3
            // characters give the length error, so "12 " fails at length 2. The request below
            // sends the untrimmed text.
            if (holder.pinDcaCancel.getText().toString().trim().length() == 0) {
              validate = new Pair<>(false, "Please Enter your PIN.");
            } else if (holder.pinDcaCancel.getText().toString().trim().length() < 4) {
              validate = new Pair<>(false,
                  "The PIN's length must be at least 4 Characters.");
            } else {
              validate = new Pair<>(true, null);
            }

            if (validate.first) {
              DCACancelOrderRequest request = new DCACancelOrderRequest();
              // Uses the session's default account, the same account onUserDetailLoaded used to
              // pick the listed policies.
              request.setAccountNumber(
                  UserSession.getInstance().getDefaultAccountKey().accountNo);
              request.setPin(holder.pinDcaCancel.getText()
                  .toString());
              request.setPolicies(policyList);
              UserDetailPresenter presenter = cancelTask;
              UserSession userSession = UserSession.getInstance();
              AccountEquityInfo account = userSession
                  .findMarket(userSession.getDefaultAccountKey().accountNo);
              // Both branches build the same cancel request. The DCA API flag only decides whether
              // CancelOrderResultCallback or CancelOrderCallback handles the reply.
              if (ApiFeatureChecker.isDcaApiEnabled()) {
                WebRequest webRequest = StreamingRequestFactory.dcaCancelOrderRequest(account, request);
                presenter.api.getSession().sendAsync(webRequest,
                    new CancelOrderResultCallback(presenter, presenter.activity, presenter.view, request));
              } else {
                WebRequest webRequest = StreamingRequestFactory.dcaCancelOrderRequest(account, request);
                presenter.api.getSession().sendAsync(webRequest,
                    new CancelOrderCallback(presenter, presenter.activity, presenter.view, request));
              }
              // The confirm dialog closes at once. The processing dialog stays up until
              // DCADialogManager.dismissDialog is called, which onMessage and the failure handlers
              // do.
              dialog.dismiss();
              DCADialogManager.getInstance()
                  .showDialog(getActivity(), "Cancel Order ", "Processing...");
            } else {
              // When the PIN is invalid, the error alert opens over the confirm dialog, which
              // stays open so the user can try again.
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setTitle(getResources().getString(R.string.alert_error));
              builder.setMessage(validate.second);
              builder.setPositiveButton(getResources().getString(R.string.alert_ok),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface errorDialog, int id) {
                      errorDialog.dismiss();
                    }
                  });
              builder.show();
            }
          }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            dialog.dismiss();
          }
        });

      }
    });
    dialog.show();
  }

  @Override
  public void onSelectionCountChanged(int size, int totalCount) {
    this.totalCount = totalCount;
    selectedCount = size;
    if (size > 0) {
      textViewSubmitCancelDca.setVisibility(View.VISIBLE);
      textViewSubmitCancelDca.setText(
          getResources().getString(R.string.submit_to_cancel_d_order, size) + ((size>1)?"s":""));
    } else {
      textViewSubmitCancelDca.setVisibility(View.GONE);
    }

    // The select-all box is checked exactly when the counts match, and that includes 0 of 0.
    iconCancelledAllCheckbox.setChecked(totalCount == size);
  }

  @Override
  public void onMessage(String message) {
    resetCancelMode();
    DCADialogManager.getInstance().dismissDialog();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.transaction_completed));
    builder.setMessage(message);
    builder.setPositiveButton(getResources().getString(R.string.alert_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });
    builder.show();
  }

  @Override
  public void onNetworkFailure() {
    DCADialogManager.getInstance().dismissDialog();
    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
  }

  @Override
  public void onServerFailure() {
    DCADialogManager.getInstance().dismissDialog();
    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
  }

  @Override
  public void onInvalidFormat(String message) {
    DCADialogManager.getInstance().dismissDialog();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.alert_error));
    builder.setMessage(message);
    builder.setPositiveButton(getResources().getString(R.string.alert_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        }
    );
    builder.show();
  }

  /**
   * Returns the first policy group whose account number equals accountNo. It returns null if data
   * is null, its policy list is null, or no entry matches.
   */
  private static DCAUserPolicies findPolicies(DCAUserDetail data, String accountNo) {
    if (data == null) {
      return null;
    }
    if (data.getUserPolicies() == null) {
      return null;
    }

    for (DCAUserPolicies p : data.getUserPolicies()) {
      if (p.getAccountNumber().equals(accountNo)) {
        return p;
      }
    }
    return null;
  }

  @Override
  public void onUserDetailLoaded(DCAUserDetail data) {
    DCAUserPolicies userPolicies = findPolicies(data,
        UserSession.getInstance().getDefaultAccountKey().accountNo);

    // With no match the list is set to empty, and totalCount is reset to 0.
    if (userPolicies != null && userPolicies.getPolicies() != null) {
      // The adapter holds this same list, so setCheck calls from select-all change these objects
      // directly.
      adapter.symbols = userPolicies.getPolicies();
      totalCount = DCAStatusAdapter.countCancellable(userPolicies.getPolicies());
      adapter.notifyDataSetChanged();
    } else {
      adapter.symbols = new ArrayList<>();
      totalCount = 0;
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The count select-all compares against. It is set on load and overwritten by each
   * onSelectionCountChanged.
   */
  private int totalCount = 0;

  @Override
  public void onItemTapped(UserDetailSymbol data) {
    // Returns early when the fragment is detached, because the presenter below needs the activity.
    if (getActivity() == null) {
      return;
    }

    // A new presenter is made for each tap. Both branches send the same order-list request; with
    // the DCA API flag the $2 callback also gets the account and policyId, otherwise $1 handles
    // the reply.
    symbolTask = new DcaOrderStatusPresenter(this, getActivity());
    String policyId = data.getPolicyId();
    UserSession userSession = UserSession.getInstance();
    AccountEquityInfo account = userSession
        .findMarket(userSession.getDefaultAccountKey().accountNo);
    if (ApiFeatureChecker.isDcaApiEnabled()) {
      WebRequest request = StreamingRequestFactory.dcaOrderListRequest(account, policyId);
      symbolTask.apiClient.getSession().sendAsync(request,
          new DcaOrderStatusPresenter$2(symbolTask, symbolTask.activity, symbolTask.view, account, policyId));
      // The return keeps a tap from sending the request a second time through the fallback path
      // below.
      return;
    }
    WebRequest request = StreamingRequestFactory.dcaOrderListRequest(account, policyId);
    symbolTask.apiClient.getSession().sendAsync(request,
        new DcaOrderStatusPresenter$1(symbolTask, symbolTask.activity, symbolTask.view));
  }

  @Override
  public void showOrderStatus(DCAOrderStatusDetailResponse response) {
    // Passes the response as a Serializable extra under the key DCAOrderDetailActivity reads in
    // onCreate.
    Intent i = new Intent(getActivity(), DCAOrderDetailActivity.class);
    i.putExtra("DCAOrderStatusDetailResponse", response);
    startActivity(i);
  }
}
