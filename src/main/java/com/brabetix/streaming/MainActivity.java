package com.brabetix.streaming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brabetix.streaming.view.NonSwipeableBSViewPager;
import com.brabetix.streaming.view.StreamingMainSlidingTabLayout;

public class MainActivity extends FragmentActivity {
    ListView accountListListview;
    ViewGroup accountList;
    ViewGroup accountDetail;
    ListView accountDetailListview;
    TextView currectAccountNo;
    TextView accountLineAvailable;
    TextView accountLineAvailableLabel;
    TextView accountCashBalance;
    TextView accountCashBalanceLabel;
    TextView accountInfoClose;
    TextView accountListDone;
    View accountDetailBtn;
    View accountListBtn;
    View textTrading;
    View acccountTab;
    View linlaHeaderProgressLine;
    NonSwipeableBSViewPager viewpager;
    public StreamingMainSlidingTabLayout slidingTab;

    void clickShowHideAccountList() {}
    void clickShowHideAccountDetail() {}
    void clickAccountListDone() {}
}
