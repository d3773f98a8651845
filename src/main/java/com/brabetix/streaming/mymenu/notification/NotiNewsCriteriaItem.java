/*
 * Shows one news alert criterion as a row: an enable checkbox, the symbol in two text views that
 * swap between display and edit mode, and a delete icon. Tapping the row leaves edit mode, and
 * tapping the display symbol enters it. Tapping the edit symbol asks the owning
 * NotiAlertCriteriaFragment to open a symbol selector. Checkbox toggles and deletions are reported
 * back to that fragment, and getNewsList and setNewsList convert the row to and from a NewsList.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.data.message.NewsList;
import com.brabetix.streaming.tns.R;

public class NotiNewsCriteriaItem extends FrameLayout {

    @BindView(R.id.noti_news_alert)
    LinearLayout newsAlertLayout;
    @BindView(R.id.noti_news_enable)
    CheckBox criteriaEnable;
    @BindView(R.id.noti_space)
    Space space;
    @BindView(R.id.noti_news_symbol_txt)
    TextView symbolTxt;
    @BindView(R.id.noti_news_symbol_txt_2)
    TextView symbolTxt2;
    @BindView(R.id.noti_news_delete_img)
    ImageView deleteCriteriaImg;
    NotiAlertCriteriaFragment criteriaFragment;

    /**
     * The layout is inflated into this FrameLayout itself before binding, so the bound fields
     * exist only after that; a new row starts enabled.
     */
    public NotiNewsCriteriaItem(Context context, NotiAlertCriteriaFragment criteriaFragment) {
        super(context);
        this.criteriaFragment = criteriaFragment;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fm_mo_noti_alert_news, this);
        ButterKnife.bind(this);
        criteriaEnable.setChecked(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });
        this.symbolTxt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotiNewsCriteriaItem.this.criteriaFragment.openSymbolSelector2(NotiNewsCriteriaItem.this, 2);
            }
        });
        this.symbolTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
            }
        });
    }

    /**
     * In edit mode the delete icon and spacer show and symbolTxt2 replaces symbolTxt. Otherwise
     * the icon goes INVISIBLE, so it keeps its space, while the spacer and symbolTxt2 are GONE.
     */
    public final void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            this.deleteCriteriaImg.setVisibility(VISIBLE);
            this.symbolTxt.setVisibility(GONE);
            this.symbolTxt2.setVisibility(VISIBLE);
            this.space.setVisibility(VISIBLE);
        } else {
            this.deleteCriteriaImg.setVisibility(INVISIBLE);
            this.symbolTxt.setVisibility(VISIBLE);
            this.symbolTxt2.setVisibility(GONE);
            this.space.setVisibility(GONE);
        }
    }

    public void setNewsList(NewsList newsList) {
        criteriaEnable.setChecked(newsList.getEnable());
        symbolTxt.setText(newsList.getSymbol());
        symbolTxt2.setText(newsList.getSymbol());
    }

    /**
     * Builds a fresh NewsList from the checkbox and symbolTxt only; setNewsList and setSymbolText
     * keep symbolTxt2 in step with symbolTxt.
     */
    public NewsList getNewsList() {
        NewsList newsList = new NewsList();
        newsList.setEnable(criteriaEnable.isChecked());
        newsList.setSymbol(symbolTxt.getText().toString());
        return newsList;
    }

    public void setSymbolText(String symbol) {
        this.symbolTxt.setText(symbol);
        this.symbolTxt2.setText(symbol);
    }

    @OnClick({R.id.noti_news_enable})
    public void changeSettingData() {
        // Calls refreshDirtyState on the owning fragment after each checkbox click.
        criteriaFragment.refreshDirtyState();
    }

    @OnClick({R.id.noti_news_delete_img})
    protected void clickDeleteCriteria() {
        // A symbol that is empty or only whitespace is removed at once, without a confirmation
        // dialog.
        if (symbolTxt.getText().toString().trim().isEmpty()) {
            removeItem();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Delete");
        // The dialog cannot be cancelled by back or outside taps; only Yes removes the row, while
        // No just closes the dialog.
        alert.setMessage("Do you want to delete " + this.symbolTxt.getText() + " ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                removeItem();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    public final void removeItem() {
        // Removal is delegated to the owning fragment, which is given this row.
        criteriaFragment.removeNewsCriteria(this);
    }
}
