/*
 * A grid tile for a favorite menu entry, with a text label and an icon taken from either an app
 * resource or a bitmap cache. setItem switches the tile to its active group and hides the inactive
 * one. The two group views are public, so their visibility can also be changed from outside.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class ItemFavoriteMenuView extends RelativeLayout {

    @BindView(R.id.image_icon)
    ImageView imageIcon;

    @BindView(R.id.text_menu)
    TextView textMenu;

    @BindView(R.id.group_favorite_inactive)
    public View groupFavoriteInactive;

    @BindView(R.id.group_favorite_active)
    public View groupFavoriteActive;

    public ItemFavoriteMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ItemFavoriteMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ItemFavoriteMenuView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_favorite_menu, this);
        ButterKnife.bind(this);
    }

    // keeps the item square: the height follows the width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Chooses the icon source. A positive imageId is used as a drawable resource; zero or a
     * negative value falls back to item.imagePath as a key into the images cache that
     * UserSession's customize manager holds. Example: an imageId of 0 with a cached path shows
     * that bitmap.
     */
    public void setItem(MyMenuViewValue item) {
        groupFavoriteActive.setVisibility(VISIBLE);
        groupFavoriteInactive.setVisibility(GONE);
        textMenu.setText(item.menuName);
        int imageId = item.imageId;
        if (imageId > 0) {
            // An exception while setting the icon leaves it invisible, still taking up its space,
            // and does not fail the whole setItem.
            try {
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setImageResource(imageId);
            } catch (Exception e) {
                imageIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            try {
                String fullPath = (item.imagePath);
                // A null anywhere in this lookup chain throws and is caught below, which hides the
                // icon.
                Bitmap logoImage = UserSession.getInstance().customizeManager.getMoreImagesCache().get(fullPath);
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setImageBitmap(logoImage);
            } catch (Exception e) {
                imageIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

}
