/*
 * Serializable pair of one account's equity info and its portfolio messages; the constructor
 * stores both references as given, without copying the list.
 */
package com.brabetix.streaming.portfolio;

import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.streaming.account.AccountEquityInfo;

import java.io.Serializable;
import java.util.List;

public final class PortfolioData implements Serializable {
   public AccountEquityInfo account;
   public List<PortfolioMessage> orders;

   public PortfolioData(AccountEquityInfo account, List<PortfolioMessage> orders) {
      this.account = account;
      this.orders = orders;
   }
}
