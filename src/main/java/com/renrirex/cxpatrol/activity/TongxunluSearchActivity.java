/*
 * Searches people by text and lists the matches in a RecyclerView. Each edit of the search field,
 * each tap on the search button and the first start all call getData. getData clears the list for
 * empty text; otherwise it sends kaoqin_search and passes the parsed answer to the adapter.
 * Answers for text that no longer matches the field are dropped.
 */
package com.renrirex.cxpatrol.activity;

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
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.TongxunluReanyuanAdapter;
import com.renrirex.cxpatrol.bean.KaoqinRenyuanBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.ItemDecorationVertical;

import java.util.ArrayList;
import java.util.List;

public class TongxunluSearchActivity extends LcsActivity {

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

    TongxunluReanyuanAdapter adapter;
    List<KaoqinRenyuanBean> data;
    List<KaoqinRenyuanBean> result;

    String area = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tongxunlu_search;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("搜索");

        data = new ArrayList<>();
        result = new ArrayList<>();
        area = getIntent().getStringExtra("area");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        search_view.setVisibility(View.VISIBLE);

        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new ItemDecorationVertical(5));

        // The adapter starts on the empty list, and later results reach it through setData rather
        // than by changing this list.
        adapter = new TongxunluReanyuanAdapter(mContext, data);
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
                getData();
            }
        });
        search_btn.setOnClickListener(v -> {
            getData();
        });
        // With the field empty at start, this only clears the list, so no request is sent on open.
        getData();
    }

    void getData() {
        // Empty text sends no request, so clearing the field empties the list at once. Any answer
        // still coming for the old text is then dropped by the check in the callback.
        if (StringUtils.isEmpty(search_et.getText().toString())) {
            data = new ArrayList<>();
            adapter.setData(data);
        } else {
            // Captured so the callback can compare it with the field. For example, typing "a" then
            // "ab" sends two requests, and an answer for "a" that arrives after the field reads
            // "ab" fails the check.
            String text = search_et.getText().toString();
            HttpUtil.kaoqin_search(text, new JsonCallback() {
                @Override
                public void onSuccess(int code, String msg, String body) throws JSONException {
                    // One request goes out per keystroke: an answer to text since changed is late.
                    if (!text.equals(search_et.getText().toString())) {
                        return;
                    }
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
