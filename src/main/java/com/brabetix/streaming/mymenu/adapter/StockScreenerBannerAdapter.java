package com.brabetix.streaming.mymenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.tns.R;

/**
 * Single-page pager showing a fixed banner. Tapping the banner opens the stock-screener read-more
 * page.
 */
public class StockScreenerBannerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    Activity activity;
    @BindView(R.id.image_item)
    ImageView imageItem;

    public StockScreenerBannerAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page uses its own view as the key object, because instantiateItem returns that
        // view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.screener_banner, container, false);
        // Rebinds imageItem to the view just inflated. With one page, the field always refers to
        // the latest banner.
        ButterKnife.bind(this, itemView);
        Drawable background = context.getResources().getDrawable(R.drawable.stockscreener_banner);
        imageItem.setImageDrawable(background);

        imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TemplateCustomActivity.class);
                MyMenuViewValue value = new MyMenuViewValue("STOCK_SCREENER-READ_MORE", "https://www.trading.example/C00_Redirect.jsp?txtPage=products/th/stock_screener.html", false);
                intent.putExtra("webviewData", value);
                // SINGLE_TOP reuses the activity if it is already on top instead of starting
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // Request code 3 lets the activity's onActivityResult tell this launch apart from
                // others.
                activity.startActivityForResult(intent, 3);

            }
        });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return "Quick Screener";
    }

}
