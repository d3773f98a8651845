/*
 * Shows the full text of a notification on a sub-tab. Each resume reads the pending item and the
 * description from the SenseNotificationManager singleton and shows the description, and leaving
 * clears the text. The back button returns to sub-tab 6 of the tab whose position the customize
 * manager reports for MyMenu. The message is also saved into the instance state and read back from
 * it when the fragment is recreated.
 */
package com.brabetix.streaming.mymenu.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

public class NotificationReadMoreFragment extends StreamingSubTabFragment {

    @BindView(R.id.btn_std_mo_webview_back)
    ImageView backButton;
    @BindView(R.id.tv_std_mo_webview_title)
    TextView title;

    @BindView(R.id.detail_textView)
    TextView detailTextView;

    /**
     * Cached in onCreateView so the back button's listener can navigate without looking up the
     * activity again.
     */
    private MainActivity mainActivity;

    private NotiMessage message;
    /**
     * The same key is used to save and to restore the message.
     */
    private final String messageKey = "KEY_MESSAGE";

    public static NotificationReadMoreFragment newInstance(int tabIndex, int subTabIndex) {
        NotificationReadMoreFragment fragment = new NotificationReadMoreFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_noti_read_more_view, container, false);
        ButterKnife.bind(this, view);
        // The cast requires the host activity to be MainActivity, or it throws.
        mainActivity = (MainActivity) getActivity();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.navigateToSubTab(
                        UserSession.getInstance().customizeManager.getMymenuPosition(),
                        6,
                        true);

            }
        });
        return view;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        // Both values are read again on every resume, so the screen shows whatever the manager
        // holds at that moment.
        message = SenseNotificationManager.getInstance().pendingItem;
        detailTextView.setText(SenseNotificationManager.getInstance().description);
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        // Because the text is cleared here, the text shown is always the one read at the latest
        // resume.
        detailTextView.setText("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs NotiMessage to be Serializable, which the cast on restore also
        // relies on.
        outState.putSerializable(messageKey,message);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        try{
            // savedInstanceState is null when there is no earlier state; the NullPointerException
            // is caught then and message keeps its current value.
            message = (NotiMessage) savedInstanceState.getSerializable(messageKey);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
