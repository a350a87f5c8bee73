/*
 * Inflates a layout holding a toolbar and a drawer and binds both through ButterKnife, adding no
 * behaviour to either.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.cxpatrol.R;

/**
 * A toolbar over a drawer; nothing opens it.
 */
public class TestActivity extends LcsActivity {
    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.dl)
    DrawerLayout dl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // The annotated fields stay null until this bind call runs.
        ButterKnife.bind(this);
    }
}
