package com.brabetix.streaming.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.event.BooleanEvent;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.theme.ThemeManager;

import java.util.List;
import java.util.Map;

/**
 * Base fragment class for the usage of this project.
 * <p/>
 * {@link #resumeFragment()} is invoked once the fragment is resumed, visible to the user and its
 * parent fragment (if any) is visible too; {@link #leaveFragment()} is invoked once one of these
 * conditions no longer holds. {@link #setUserVisibleHint(boolean)}, {@link #onResume()} and
 * {@link #onPause()} check these conditions and make sure the callbacks are not invoked twice in
 * a row.
 */
public abstract class StreamingSubTabFragment extends Fragment implements SenseEvent {
    /**
     * Own copy of the hint; getUserVisibleHint returns this, not the framework value.
     */
    private boolean userVisible;

    /**
     * Indicates if this fragment is currently resumed (invoked {@link #resumeFragment()}).
     */
    protected boolean resumed;

    private ClientApi tracker;

    public StreamingSubTabFragment() {
        // Captured once when the fragment is constructed.
        tracker = ApiClient.instance;
    }

    /**
     * This method will be called when the fragment is leaving the screen.
     */
    public void leaveFragment() {
        getLogTag();
    }

    /**
     * This method will be called when the fragment is being resumed and is visible to the user.
     */
    public void resumeFragment() {

        // The theme is refreshed before the screen is tracked.
        ThemeManager.refreshTheme();
        resumeIfReady();
    }

    /**
     * Subclasses can block tracking through isResumeAllowed. The screen name is logged at most
     * once by logEventOnce.
     */
    protected final void resumeIfReady() {
        if (isResumeAllowed()) {
            SenseTracker.getInstance().trackEvent(this, true);
            EventLogger.logEventOnce(getActivity(), getScreenName());
        }
    }

    /**
     * Provide a unique tag which will be used in the logging for each fragments.
     *
     * @return unique tag used for identifying each fragment.
     */
    public String getLogTag() {
        return getClass().getName() + "[" + getId() + "]";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        getLogTag();
        new StringBuilder("setUserVisibleHint: ").append(isVisibleToUser)
                .append(" getParentUserVisibleHint(): ").append(isParentVisible());
        // Activation needs all three conditions: visible, parent visible, and resumed. Any other
        // combination deactivates, which is a no-op when not resumed.
        if (isVisibleToUser && isParentVisible() && isResumed()) {
            activateFragment();
        }
        else {
            deactivateFragment();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // The framework value is read but not used.
        super.getUserVisibleHint();
        return this.userVisible;
    }

    @Override
    public void onResume() {
        getLogTag();
        super.onResume();
        getLogTag();
        new StringBuilder("getUserVisibleHint: ").append(getUserVisibleHint())
                .append(", getParentUserVisibleHint: ").append(isParentVisible());
        // Does not check isResumed here because the fragment is resuming; scheduleResume checks it
        // after the delay.
        if (getUserVisibleHint() && isParentVisible()) {
            activateFragment();
        }
    }

    @Override
    public void onPause() {
        getLogTag();
        // Leaves before the framework pause so subclasses still run leaveFragment while resumed.
        deactivateFragment();
        super.onPause();
    }

    /**
     * Posts the orientation check event and, if this fragment is not resumed yet, schedules
     * {@link #resumeFragment()}.
     */
    public final void activateFragment() {
        getLogTag();
        new StringBuilder("Check if Fragment Resume: ").append(resumed);
        if (!resumed) {
            getLogTag();
            new StringBuilder("do On Resume Check Orientation: ").append(shouldCheckOrientation());
            ((MainActivity) getActivity()).onEventMainThread(
                    new BooleanEvent(shouldCheckOrientation()));
            scheduleResume();
        }
        else {
            getLogTag();
            new StringBuilder("do On Resume Check Orientation2: ").append(shouldCheckOrientation());
            ((MainActivity) getActivity()).onEventMainThread(
                    new BooleanEvent(shouldCheckOrientation()));
            // Already true in this branch; the resumed state does not change.
            resumed = true;
        }
    }

    /**
     * Helper method to delay the {@link #resumeFragment()}, so that it only runs if this fragment
     * is still visible and resumed and the parent's pager is idle after the delay.
     */
    protected void scheduleResume() {
        // Runs 100 ms later on the main thread. If the conditions fail then, nothing is
        // rescheduled here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public final void run() {
                // 0 is SCROLL_STATE_IDLE, the value used when the parent is not a
                // StreamingMainTabFragment.
                int scrollState = 0;
                // !resumed keeps a second scheduled run from resuming twice.
                if (getUserVisibleHint() && isParentVisible() && isResumed() && !resumed) {
                    final Fragment parentFragment = getParentFragment();
                    if (parentFragment != null && parentFragment instanceof StreamingMainTabFragment) {
                        StreamingMainTabFragment mainTabFragment = (StreamingMainTabFragment) parentFragment;
                        scrollState = mainTabFragment.pageScrollState;
                    }

                    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                        long startTime = System.currentTimeMillis();
                        resumeFragment();
                        // Set only after resumeFragment returns, so resumed is still false during
                        // that call.
                        resumed = true;
                        long doneTime = System.currentTimeMillis();
                        getLogTag();
                        new StringBuilder("doResumeFragment in ").append(doneTime - startTime)
                                .append(" ms.");
                    }
                }
            }
        }, 100);
    }

    /**
     * Account parameters attached to the tracked event if {@link #shouldProvideParams()} returns
     * true.
     *
     * @return the parameters, or null
     */
    @Override
    public Map<String, String> getProperties() {
        if (shouldProvideParams()) {
            // Returns null unless a subclass opts in.
            return TrackingAccountParams.currentAccountParams();
        }
        return null;
    }

    /**
     * Invokes {@link #leaveFragment()} if this fragment is currently resumed.
     */
    public final void deactivateFragment() {
        getLogTag();
        new StringBuilder("doOnPauseFragment Check if Fragment Resume: ").append(resumed);
        // leaveFragment runs at most once per resume, because the flag is cleared right after.
        if (resumed) {
            long startTime = System.currentTimeMillis();
            leaveFragment();
            resumed = false;
            long doneTime = System.currentTimeMillis();
            getLogTag();
            new StringBuilder("doLeaveFragment in ").append(doneTime - startTime).append(" ms.");
        }
    }

    public final boolean isFragmentResumed() {
        return this.resumed;
    }

    /**
     * Helper method to check if this instance has no parent {@link Fragment}, or the parent is
     * considered visible to the user.
     *
     * @return true if there is no parent or the parent is visible.
     */
    public final boolean isParentVisible() {
        // Checks only the direct parent's hint, not further ancestors.
        if (getParentFragment() != null) {
            return getParentFragment().getUserVisibleHint();
        }
        return true;
    }

    public void openSymbolSelector() {
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(557842432);

        getActivity().startActivity(intent);
    }

    public final void hideKeyboard2(EditText mEdtSearch) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Focus is cleared even when no input method manager is available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        }
        mEdtSearch.clearFocus();
    }


    /**
     * Screen name used for event logging.
     */
    public String getScreenName() {
        // Default null; subclasses override to name the screen for logging.
        return null;
    }

    /**
     * Return here the tags that apply to this Fragment.
     * @return tags
     */
    @Override
    public List<String> getTags() { return null; }


    /***
     * Whether automatic refresh is enabled.
     */
    public boolean isAutoRefreshEnabled() {
        return false;
    }

    /**
     * Value of the orientation check event posted when this fragment is activated.
     *
     * @return boolean passed with the event
     */
    public boolean shouldCheckOrientation() {
        return true;
    }

    /**
     * Callback executed when the selected index changes. Default behavior is ignoring.
     */
    public void onIndexChanged(int oldPosition, int newPosition) {
        // default implementation
    }

    @Override
    public String getEventName() {
        return "OTHER"; // default
    }

    public boolean shouldProvideParams() {
        return false;
    }

    /**
     * Hook to suppress tracking in resumeIfReady.
     */
    protected boolean isResumeAllowed() {
        return true;
    }
}
