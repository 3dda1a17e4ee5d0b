package com.calvitix.l1y.vegk;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Supplies only its layout; initView adds no behaviour.
 */
public class MapPugActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_map_pug;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }
}
