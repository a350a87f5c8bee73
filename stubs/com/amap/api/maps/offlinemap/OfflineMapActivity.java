// Stand-in for the AMap map SDK's OfflineMapActivity: a plain screen, built in code, that says no
// offline map can be downloaded here.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class OfflineMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("离线地图");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("没有可下载的离线地图");
        setContentView(text);
    }
}
