/*
 * Lets the user pick security-type filters. One checkbox is built per string in the filter_sectype
 * array, pre-checked when the session's commodityTypes holds the same text. Only the close button,
 * through close, writes the checked texts back to the session; leaving any other way keeps the old
 * filter.
 */
package com.brabetix.streaming.popupactivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.listeners.AlphaTouchListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterListActivity extends FragmentActivity {

    private static final Logger LOG = LoggerFactory.getLogger(FilterListActivity.class);
    @BindView(R.id.filter_close_button)
    Button closeButton;
    @BindView(R.id.filter_list)
    LinearLayout filterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sectype_filter);
        ButterKnife.bind(this);

        UserSession session = UserSession.getInstance();

        closeButton.setOnTouchListener(new AlphaTouchListener(closeButton));

        String[] filterTypes = getResources().getStringArray(R.array.filter_sectype);

        for (String type : filterTypes) {

            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(type);
            checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Matching is by exact text, so session entries must equal the array strings.
            if (session.commodityTypes.contains(type)) {
                checkBox.setChecked(true);
            }

            filterList.addView(checkBox);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dispatcher runs only while this screen is in the foreground.
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiClient.instance.dispatcher.pause();
    }

    @OnClick(R.id.filter_close_button)
    protected void close(View v) {

        UserSession session = UserSession.getInstance();
        List<String> checkboxList = new ArrayList<>();

        // Children are walked in layout order, so the saved list keeps the array's order. Children
        // that are not checkboxes are skipped.
        int size = filterList.getChildCount();
        for (int i = 0; i < size; i++) {

            View view = filterList.getChildAt(i);

            if (view instanceof CheckBox) {

                CheckBox checkBox = (CheckBox) view;

                if (checkBox.isChecked()) {
                    checkboxList.add(checkBox.getText().toString());
                }
            }
        }

        // The list is cleared and refilled in place rather than replaced, so holders of the same
        // commodityTypes reference see the new filter. With nothing checked, it ends up empty.
        session.commodityTypes.clear();
        session.commodityTypes.addAll(checkboxList);
        finish();
    }
}
