/*
 * A header view that inflates its own layout and binds two labels, a symbol and a previous-OI
 * label. A click on the previous-OI label is passed to the registered ToggleListener, so
 * setListener must be called before the view can be clicked.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public class SumTFEXHeader extends FrameLayout {

  @BindView(R.id.txtSymbol) public AutofitTextView mTxtSymbol;
  @BindView(R.id.txtPreviousOI) public AutofitTextView txtPreviousOI;

  private ToggleListener listener;

  public SumTFEXHeader(Context context) {
    super(context);
    initView();
  }

  public SumTFEXHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SumTFEXHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.rt_sum_tfex_header, this);

    // Must follow inflate, because binding looks up txtSymbol and txtPreviousOI among the children
    // that the inflate call just added.
    ButterKnife.bind(this);
  }

  public void setListener(ToggleListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.txtPreviousOI)
  public void toggleOIAndDeal() {
    // Dereferences listener without a check, so a non-null listener must have been set before any
    // click arrives here.
    listener.onToggle();
  }

  public interface ToggleListener {
    void onToggle();
  }
}
