/*
 * Dialog click listener that saves the held symbol list through FavoriteSaver in replace mode and
 * ignores which button was pressed, so it should be attached only to the confirming button.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.content.DialogInterface;

import com.brabetix.streaming.account.SymbolList;

public final class SaveConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteSaver saver;
    final SymbolList symbolList;

    public SaveConfirmListener(FavoriteSaver saver, SymbolList symbolList) {
        this.saver = saver;
        this.symbolList = symbolList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        saver.save(symbolList, false);
    }
}
