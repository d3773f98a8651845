/*
 * Hosts the share-favourite flow as a stack of fragments in one container, starting with
 * ScanQRCodeFragment. Each fragment placed there must extend QRBaseFragment, because showTitle and
 * updateBackButton cast to it to read its title and refreshable flag. Fragments move the flow on
 * through the FragmentCallback methods: showFragment swaps in the next screen on the back stack,
 * and showProgress and hideProgress toggle the progress bar. The back button pops that stack or
 * finishes the activity. The API dispatcher is paused and resumed together with the activity.
 */
package com.brabetix.streaming.share.favorite.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.share.favorite.QRBaseFragment;
import com.brabetix.streaming.share.favorite.callback.FragmentCallback;
import com.brabetix.streaming.tns.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShareFavoriteActivity extends Activity implements FragmentCallback {

  @BindView(R.id.tv_title)
  TextView title;
  @BindView(R.id.btn_back)
  View backButton;
  @BindView(R.id.progress_bar)
  View progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_favorite);
    ButterKnife.bind(this);

    // The initial fragment is added only on first creation; after recreation the fragment manager
    // restores the container itself, so adding again would stack a duplicate, and the restored
    // fragment is only used to refresh the title and back button.
    if (savedInstanceState == null) {
      // Start FragmentLoading
      ScanQRCodeFragment newFl = ScanQRCodeFragment.newInstance();
      showTitle(newFl);
      updateBackButton(newFl);

      String className = newFl.getClass().getSimpleName();
      FragmentManager fm = getFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      // Added without a back stack entry, so on this first screen goBack finds zero entries and
      // finishes the activity.
      ft.add(R.id.container, newFl, className);
      ft.commit();
    } else {
      Fragment restored = getFragmentManager().findFragmentById(R.id.container);
      showTitle(restored);
      updateBackButton(restored);
    }

    final FragmentManager fragmentManager = getFragmentManager();
    // Keeps the title and back button in step with whatever fragment is left after any back stack
    // change, including pops made through the system back key.
    fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {
        Fragment last = fragmentManager.findFragmentById(R.id.container);
        showTitle(last);
        updateBackButton(last);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    ApiClient.instance.dispatcher.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ApiClient.instance.dispatcher.pause();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context routes this activity's view inflation through ViewPump.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  final void showTitle(Fragment fragment) {
    String newTitle = ((QRBaseFragment) fragment).getTitle();
    this.title.setText(newTitle);
  }

  final void updateBackButton(Fragment fragment) {
    boolean refershable = ((QRBaseFragment) fragment).isRefreshable();
    // INVISIBLE rather than GONE keeps the back button's space in the layout, so the title does
    // not shift.
    if (refershable) {
      backButton.setVisibility(View.VISIBLE);
    } else {
      backButton.setVisibility(View.INVISIBLE);
    }
  }

  @OnClick(R.id.btn_back)
  public void goBack() {
    FragmentManager fm = getFragmentManager();
    // After one showFragment the count is 1 and the pop returns to the previous screen; on the
    // first screen the count is 0 and the activity finishes.
    if (fm.getBackStackEntryCount() > 0) {
      fm.popBackStack();
    } else {
      finish();
    }
  }

  @OnClick(R.id.btn_close)
  public void close() {
    finish();
  }

  @Override
  public final void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public final void showFragment(Fragment fragment) {
    showTitle(fragment);
    updateBackButton(fragment);

    String className = fragment.getClass().getSimpleName();
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // The fragment's simple class name is both its tag and its back stack entry name.
    ft.replace(R.id.container, fragment, className);
    ft.addToBackStack(className);
    ft.commit();
  }
}
