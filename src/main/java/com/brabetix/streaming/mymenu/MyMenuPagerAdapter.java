package com.brabetix.streaming.mymenu;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.customize.TemplateCustomFragment;
import com.brabetix.streaming.logout.LogoutFragment;
import com.brabetix.streaming.mymenu.condidgw.view.CondiPlaceOrderDGWFragment;
import com.brabetix.streaming.mymenu.condiseos.view.CondiSeosMainFragment;
import com.brabetix.streaming.mymenu.dca.view.DCAMainFragment;
import com.brabetix.streaming.mymenu.notification.NotiAlertCriteriaFragment;
import com.brabetix.streaming.mymenu.notification.NotiCenterFragment;
import com.brabetix.streaming.mymenu.notification.NotiSettingFragment;
import com.brabetix.streaming.mymenu.notification.NotiStockSummaryCriteriaFragment;
import com.brabetix.streaming.mymenu.notification.NotificationReadMoreFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.AddScreenerFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.EditCriteriaFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.ScreenerDetailFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.StockScreenerFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

/**
 * Pager for the my-menu section. Each position maps to one fixed screen, so the switch cases and
 * getCount must change together.
 */
public final class MyMenuPagerAdapter extends ShareablePagerAdapter {
    MyMenuPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Most pages get the current my-menu position from the customize manager plus their own page
     * index. The values are read at creation time, not when the page is shown.
     */
    @Override
    public final Fragment createFragment(int groupPosition) {
        switch (groupPosition) {
            // Any index outside 0 to 29 yields null. getCount reports 30 pages, so only 0 to 29
            // are expected here.
            default:
                return null;
            case 0:
                return MyMenuListFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 1:
                return CompareChartFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 2:
                return NewsFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 3:
                return SettingFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 4:
                return UserManualFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 5:
                // The template page also takes the current URL, read from the customize manager at
                // the moment the fragment is built.
                return TemplateCustomFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition, UserSession
                    .getInstance().customizeManager.getCurrentUrl());
            case 6:
                return NotiCenterFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 7:
                return NotiSettingFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 8:
                return NotiAlertCriteriaFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 9:
                return NotiStockSummaryCriteriaFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 10:
                return LogoutFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 11:
                return ChangePINFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 12:
                return ChangePasswordFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 13:
                return ForgotPINFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 14:
                return AutoPositionDisclaimerFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 15:
                return MarginRateFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 16:
                return OddLotFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 17:
                return SenseWebPageFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 18:
                return StockScreenerFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 19:
                return ScreenerDetailFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 20:
                return AddScreenerFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 21:
                UserSession.getInstance().customizeManager.getMymenuPosition();
                // DCAMainFragment.newInstance takes no arguments, so this page gets neither the
                // my-menu position nor its own index.
                return (DCAMainFragment.newInstance());
            case 22:
                return EditCriteriaFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 23:
                return CondiPlaceOrderDGWFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 24:
                return CondiSeosMainFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 25:
                return NotificationReadMoreFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 26:
                return NonIntermissionSecuritiesFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);

            case 27:
                return SurveillanceSecuritiesFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 28:
                return DevicesManagementFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
            case 29:
                return EPaymentFragment.newInstance(UserSession
                    .getInstance().customizeManager.getMymenuPosition(), groupPosition);
        }

    }

    @Override
    public int getCount() {
        // Must equal the number of switch cases. Adding a screen means adding a case with the next
        // index and raising this count.
        return 30;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title; every position returns an empty string.
        return "";
    }
}
