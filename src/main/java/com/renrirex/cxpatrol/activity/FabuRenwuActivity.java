/*
 * Activity built on LcsActivity that shows the activity_fabu_renwu layout and sets its title after
 * the base setup in main.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;

import com.renrirex.cxpatrol.R;

public class FabuRenwuActivity extends LcsActivity {

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        setTitle("发布任务");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fabu_renwu;
    }


}
