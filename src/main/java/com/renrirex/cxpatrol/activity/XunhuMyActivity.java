/*
 * Screen that takes its layout from activity_xunhu_my, runs the base setup in main and then binds
 * views with ButterKnife.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.renrirex.cxpatrol.R;

public class XunhuMyActivity extends LcsActivity {
    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xunhu_my;
    }
}
