/*
 * Request wrapping a list of AccountInitialData. The setter stores the caller's list itself, so
 * later edits to that list show through.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.ArrayList;

public class DcaInitialDataRequest {
    private ArrayList<AccountInitialData> accountList;

    public ArrayList<AccountInitialData> getAccountList() {
        return accountList;
    }

    public void setAccountList(ArrayList<AccountInitialData> accountList) {
        this.accountList = accountList;
    }
}
