/*
 * Displays one DCA order's detail. onCreate reads a serialized DCAOrderStatusDetailResponse from
 * the extra of the same name, which DCAOrderStatusFragment.showOrderStatus puts there. It passes
 * the response to DCAOrderDetailAdapter and shows it in a vertical list, and the close image
 * finishes the activity.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.dca.adapter.DCAOrderDetailAdapter;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.tns.R;

public class DCAOrderDetailActivity extends Activity {

    DCAOrderDetailAdapter adapter;

    private DCAOrderStatusDetailResponse response;

    @BindView(R.id.dca_detail_recycler)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dca_detail);
        ButterKnife.bind(this);
        // The cast assumes the extra holds this type. The adapter gets whatever comes back,
        // including null when the extra is absent.
        this.response = (DCAOrderStatusDetailResponse) this.getIntent().getSerializableExtra("DCAOrderStatusDetailResponse");

        this.adapter = new DCAOrderDetailAdapter(response);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @OnClick(R.id.img_close)
    public void close() {
        finish();
    }
}
