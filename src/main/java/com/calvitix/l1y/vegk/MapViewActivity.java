/*
 * Shows the activity_map_view layout and does no setup of its own, since initView is empty.
 */
package com.calvitix.l1y.vegk;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class MapViewActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_map_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }
}
