/*
 * Click listener for one in-app notification that opens the place-order page. It builds a login
 * request from the notification it holds and hands it to the hosting MainActivity. If the request
 * can't be built, it prints the stack trace and shows the notification's alert text in an error
 * alert.
 */
package com.brabetix.streaming.template;

import android.view.View;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.exception.PlainStreamingException;
import com.brabetix.streaming.notification.data.NotiMessage;

final class TopMenuFragment$8 implements View.OnClickListener{
  final TopMenuFragment fragment;

  final NotiMessage notiMessage;

  TopMenuFragment$8(TopMenuFragment fragment, NotiMessage notiMessage) {
    this.fragment = fragment;
    this.notiMessage = notiMessage;
  }

  @Override
  public void onClick(View v) {
    try {
      LoginRequest loginRequest = LoginRequest.fromNotification(notiMessage, LoginRequest.PageAction.placeOrder);
      // With any other host activity, or a detached fragment where getActivity returns null, the
      // click does nothing.
      if(fragment.getActivity() instanceof MainActivity) {
        ((MainActivity) fragment.getActivity()).handleAccessData(loginRequest);
      }
    } catch (PlainStreamingException e) {
      e.printStackTrace();
      AlertHelper.showErrorAlert(fragment.getActivity(), notiMessage.alert, null, true);
    }
  }
}
