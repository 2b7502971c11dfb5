/*
 * Server picker used during sign-up. It reads the list passed as "routerUrlList", shows one row
 * for each entry, and on a tap returns that entry's URL as "selectRouterUrl" with result code 1,
 * then closes.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.RouterBeanSerializable;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the servers of the "routerUrlList" extra; the one tapped goes back as "selectRouterUrl"
 * with result code 1.
 */
public class RouterSelectActivity extends BaseNormalActivity {

    /**
     * Equals Activity.RESULT_FIRST_USER; RegisterActivity checks for this same value of 1.
     */
    private static final int RESULT_ROUTER_OK = 1;
    private ListView lvRouter;
    private List<RouterBeanSerializable> routerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_select);
    }

    @Override
    public void initView() {
        lvRouter = (ListView) findViewById(R.id.lv_router);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // Expects the ArrayList of RouterBeanSerializable that RegisterActivity puts in the
        // intent.
        routerList = (List<RouterBeanSerializable>) getIntent().getSerializableExtra("routerUrlList");
        List<String> names = new ArrayList<>();
        for (RouterBeanSerializable router : routerList) {
            // Each row reads remark, then region in brackets; for example, remark HQ with region
            // EU shows as "HQ (EU)".
            names.add(router.getRemark() + " (" + router.getRegion() + ")");
        }
        lvRouter.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvRouter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The rows were built in list order, so the tapped position indexes routerList
                // directly.
                intent.putExtra("selectRouterUrl", routerList.get(position).getRouterUrl());
                setResult(RESULT_ROUTER_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Closing with back sets no result, so the caller receives a cancel and picks nothing.
        if (view.getId() == R.id.iv_back) finish();
    }
}
