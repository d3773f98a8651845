/*
 * An editable field with a clear icon that treats releasing Back or Enter as a close: an attached
 * view, if any, is made invisible, the field loses focus, and the key is consumed before the input
 * method sees it.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class CustomEditText extends ClearableEditTextView {
  View attachedView;

  public CustomEditText(Context context) {
    super(context);
  }

  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
    // Only the release is handled; the press of Back or Enter still goes to the superclass.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      if (attachedView != null) {
        attachedView.setVisibility(View.INVISIBLE);
      }
      this.clearFocus();

      return true;
    }
    else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      if (attachedView != null) {
        attachedView.setVisibility(View.INVISIBLE);
      }
      this.clearFocus();

      return true;
    }
    else {
      return super.onKeyPreIme(keyCode, event);
    }
  }

  public void setAttached(final View v) {
    this.attachedView = v;
  }
}
