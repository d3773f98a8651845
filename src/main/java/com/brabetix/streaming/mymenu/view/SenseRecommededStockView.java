/*
 * A list row for a recommended-stock message. Constructors inflate its layout, bind its views and
 * make the remove icon open a tooltip. setViewData fills the header, alert, read-more button,
 * source label and the like and remove controls from a message. It then reads the message's detail
 * as a JSON array to fill up to three stock sub-rows. Clicks on the like panel reach clickLike
 * through the generated binding and toggle the like via the base class.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.notification.sense.SenseSourceLabels;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

import org.json.JSONArray;

public class SenseRecommededStockView extends SenseLikableBaseView {

  @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_topic)
    public TextView tvSenseTopic;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_hashtag)
    public TextView tvHashTag;
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;
    @BindView(R.id.tv_sense_detail)
    public TextView tvDetail;
    @BindView(R.id.tvBtn_sense_button2)
    public TextView tvBtn2;

    @BindView(R.id.stock_view1) public SenseRecommendStockSubView v1;
    @BindView(R.id.stock_view2) public SenseRecommendStockSubView v2;
    @BindView(R.id.stock_view3) public SenseRecommendStockSubView v3;

    @BindView(R.id.tv_sense_extra_source) public TextView tvSenseExtraSource;

    @BindView(R.id.tvBtn_sense_like)
    public ImageView btnLike;
    @BindView(R.id.tv_sense_like)
    public TextView tvLike;

    public SenseRecommededStockView(Context context) {
        super(context);
        initView();
    }

    public SenseRecommededStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseRecommededStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_today_recommended_stock, this);
        ButterKnife.bind(this);
        // This handler is attached after bind because ivRemove is null until the binding has run.
        ivRemove.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                setupTooltip(ivRemove);
            }
        });
    }

    public void setViewData(NotiMessage msg, OnClickListener listener,
        SenseRemovableContent removable){
        // The message is stored before the setup calls below, since setupLikeStatus reads the
        // inherited notification field.
        notification = msg;

        tvTime.setText((notification.getFormattedTime()));
        tvHashTag.setText(NotificationTopic.topicFor(notification));

        tvDetail.setText(notification.alert);

        setBtnByMessage();
        // The caller's listener is attached only to the second button, whose text is set to the
        // fixed read-more string just above.
        tvBtn2.setOnClickListener(listener);

        setSenseRemovableContent(removable);

        // The label depends on both the message and the broker id of the current session's market
        // index.
        tvSenseExtraSource.setText(SenseSourceLabels.sourceLabel(notification, UserSession.getInstance().marketIndex.brokerId));

        setupLikeStatus(btnLike, tvLike);
        setupRemoveIcon(ivRemove);

        // The number of objects in the array decides the rows. With 3, all three rows show and the
        // first two get a bottom line. With 2, v1 and v2 show, v2 without a line, and v3 is
        // hidden.
        try {
            JSONArray array = new JSONArray(notification.detail);
            int size = array.length();
            if (size == 3) {
                v1.setVisibility(VISIBLE);
                v1.setData(array.getJSONObject(0), true);
                v2.setVisibility(VISIBLE);
                v2.setData(array.getJSONObject(1), true);
                v3.setVisibility(VISIBLE);
                v3.setData(array.getJSONObject(2), false);
            } else if (size == 2) {
                v1.setVisibility(VISIBLE);
                v1.setData(array.getJSONObject(0), true);
                v2.setVisibility(VISIBLE);
                v2.setData(array.getJSONObject(1), false);
                v3.setVisibility(GONE);
            } else {
                // This branch also receives arrays of 1, 0 or more than 3 objects. More than 3
                // shows only the first. An empty array throws at getJSONObject(0) and ends up in
                // the catch.
                v1.setVisibility(VISIBLE);
                v1.setData(array.getJSONObject(0), false);
                v2.setVisibility(GONE);
                v3.setVisibility(GONE);
            }

        } catch (Exception e) {
            v1.setVisibility(GONE);
            v2.setVisibility(GONE);
            v3.setVisibility(GONE);
        }

        setupSenseHeader(ivIcon, tvSenseTopic);
    }

    public void setBtnByMessage(){
        // The text is read through the app-wide context from AppContextHolder, not through this
        // view's own context.
        tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_read_more));
    }

    /**
     * This method is called by the debouncing listener that the generated binding attaches to the
     * like panel.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike(){
        toggleLike(btnLike, tvLike);
    }

}
