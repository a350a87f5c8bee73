/*
 * Searches a server for people matching the typed text and shows the results in a vertical list of
 * KaoqinRenyuanBean entries. Each text change, each press of the search button and the end of
 * setup all call getData. getData empties the list when the box is empty. Otherwise it sends the
 * text to HttpUtil.kaoqin_search and replaces the adapter's data with the parsed reply. The
 * confirm control is hidden here; its handler returns the result list as JSON with result code 1.
 */
package com.renrirex.cxpatrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.KaoqinReanyuanAdapter;
import com.renrirex.cxpatrol.bean.KaoqinRenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ItemDecorationVertical;

import java.util.ArrayList;
import java.util.List;

public class KaoqinSearchActivity extends LcsActivity {

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.search_view)
    LinearLayout search_view;
    /**
     * Is handed the data list once at construction; every later list is given to it with setData.
     */
    KaoqinReanyuanAdapter adapter;
    /**
     * Is replaced with a new list on each search rather than changed in place, so each replacement
     * has to be passed to the adapter again.
     */
    List<KaoqinRenyuanBean> data;
    List<KaoqinRenyuanBean> result;
    /**
     * Holds the "area" extra of the starting intent, which is null if the extra is absent.
     */
    String area = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_renyuan_search;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        // Must run before any view field is touched, because it fills the @BindView fields from
        // the layout set up by the base class.
        ButterKnife.bind(this);
        setTitle("搜索人员");
        data = new ArrayList<>();
        result = new ArrayList<>();
        area = getIntent().getStringExtra("area");
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        search_view.setVisibility(View.VISIBLE);
        list.setLayoutManager(manager);
        // Adds vertical spacing of 5 between rows.
        list.addItemDecoration(new ItemDecorationVertical(5));
        // With confirm hidden, its click handler below cannot be reached through the layout.
        confirm.setVisibility(View.GONE);
        // Checking or unchecking an item has no effect on this screen.
        adapter = new KaoqinReanyuanAdapter(mContext, data, (bean, checked) -> {

        });
        list.setAdapter(adapter);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, so clearing the box empties the list
                // without a request.
                getData();
            }
        });
        search_btn.setOnClickListener(v -> {
            getData();
        });
        confirm.setOnClickListener(l -> {
            Intent intent = new Intent();
            // Sends the result list back as a JSON string under "bean", with result code 1.
            intent.putExtra("bean", JSON.toJSONString(result));
            setResult(1, intent);
            finish();
        });
        // The box is empty at this point, so this call only installs an empty list.
        getData();
    }

    /**
     * Shows the matches for the current box text, or an empty list when there is no text.
     */
    void getData() {
        if (StringUtils.isEmpty(search_et.getText().toString())) {
            data = new ArrayList<>();
            adapter.setData(data);
        } else {
            // The sent text is captured so that the reply can be checked against what the box
            // holds when it arrives.
            String text = search_et.getText().toString();
            HttpUtil.kaoqin_search(text, new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String body) throws JSONException {
                    // One request goes out per keystroke: an answer to text since changed is late.
                    if (!text.equals(search_et.getText().toString())) {
                        return;
                    }
                    // Parses the body as an array of beans; the JSONException the signature allows
                    // is passed on to the callback's caller.
                    data = JSON.parseArray(body, KaoqinRenyuanBean.class);
                    adapter.setData(data);
                }
            });
        }
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }
}
