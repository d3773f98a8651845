/*
 * Base for fragments that report themselves to SenseTracker as a SenseEvent on every resume,
 * always with the share tracking tags and null properties; subclasses supply a title and may
 * override isRefreshable, which defaults to true.
 */
package com.brabetix.streaming.share.favorite;

import android.app.Fragment;

import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;

import java.util.List;
import java.util.Map;

public abstract class QRBaseFragment extends Fragment implements SenseEvent {
    @Override public void onResume() {
        super.onResume();
        SenseTracker.getInstance().trackEvent(this, true);
    }

    @Override public final List<String> getTags() {
        return TrackingFeatures.SHARE_TAG;
    }

    public abstract String getTitle();

    public boolean isRefreshable() {
        return true;
    }

    @Override public final Map<String, String> getProperties() {
        return null;
    }
}
