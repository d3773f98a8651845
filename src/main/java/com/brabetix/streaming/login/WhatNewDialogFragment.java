/*
 * Shows a dialog with a version header and a scrolling list of detail lines. newInstance packs
 * both into the arguments bundle, and onCreateDialog reads them back, binds the layout and fills
 * the RecyclerView through DetailAdapter, whose Holder binds each row's text view. Pressing close
 * or tapping the root view notifies the optional listener directly, while a cancel notifies it
 * through onCancel. Destroying the fragment stores a fixed version string in AppStorage.
 */
package com.brabetix.streaming.login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class WhatNewDialogFragment extends DialogFragment {

  private static final String PROP_VERSION = "version";
  private static final String PROP_DETAIL = "detail";

  @BindView(R.id.text_version)
  TextView textVersion;

  @BindView(R.id.recycler_detail)
  RecyclerView recyclerDetail;

  /**
   * Arguments go in a Bundle so the framework can restore them when it recreates the fragment;
   * detail must not be null, because the adapter calls size() on it.
   */
  public static WhatNewDialogFragment newInstance(String version, ArrayList<String> detail) {
    Bundle arguments = new Bundle();
    arguments.putString(PROP_VERSION, version);
    arguments.putStringArrayList(PROP_DETAIL, detail);

    WhatNewDialogFragment dialogFragment = new WhatNewDialogFragment();
    dialogFragment.setArguments(arguments);
    return dialogFragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    // Inflated with no parent because setContentView on the dialog attaches it later.
    View view = inflater.inflate(R.layout.li_dialog_what_new, null);

    ButterKnife.bind(this, view);

    Bundle arguments = getArguments();
    // set header
    String version = arguments.getString(PROP_VERSION);
    // For version "1.3" the header reads "(Version 1.3)".
    textVersion.setText(String.format("(Version %s)", version));

    // initiate view
    ArrayList<String> detail = arguments.getStringArrayList(PROP_DETAIL);
    recyclerDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerDetail.setAdapter(new DetailAdapter(detail));

    ContextWrapper wrapper = ViewPumpContextWrapper.wrap(getActivity());
    // Built on a ViewPump-wrapped activity context so ViewPump's inflation interceptors apply to
    // this dialog.
    Dialog dialog = new Dialog(wrapper, R.style.TransparentDialog);
    dialog.setContentView(view);
    return dialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs on every destruction, including one for recreation, and saves this literal string
    // instead of the version argument.
    AppStorage.saveWhatNewVersion(getActivity(), "6.2.4");
  }

  @OnClick({R.id.btn_close, R.id.root_view})
  public void close() {
    // dismiss() does not pass through onCancel, so the listener is notified here directly; a back
    // press or outside touch reaches it through onCancel instead.
    dismiss();

    if (listener != null) {
      listener.onDismiss();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (listener != null) {
      listener.onDismiss();
    }
  }

  static final class DetailAdapter extends RecyclerView.Adapter<Holder> {

    private ArrayList<String> items;

    DetailAdapter(ArrayList<String> items) {
      this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.item_what_new, parent, false);
      return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
      // One row per string, in list order, and postInvalidate queues a redraw of that row.
      holder.textDetail.setText(items.get(position));
      holder.textDetail.postInvalidate();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }

  static class Holder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_detail)
    TextView textDetail;

    Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface DismissListener {
    void onDismiss();
  }

  /**
   * Set by the caller and not stored in the arguments, so a fragment recreated by the framework
   * starts with it null and the null checks skip the callback.
   */
  public DismissListener listener;
}
