/*
 * Lets a logged-in user look up another user by full phone number and remove that user's device
 * binding. The search button sends HttpUtil.jiebang_search and shows the returned name and a bound
 * or unbound status. The unbind button is shown only for a bound result and calls HttpUtil.jiebang
 * with the stored result's id. bindBean links the two handlers, so unbinding needs an earlier
 * successful search.
 */
package com.renrirex.cxpatrol.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.bean.BindBean;
import com.renrirex.cxpatrol.callback.JsonCallback;
import com.renrirex.cxpatrol.config.MyApplication;
import com.renrirex.cxpatrol.http.HttpUtil;
import com.renrirex.cxpatrol.utils.DialogUitl;
import com.renrirex.cxpatrol.utils.ToastUtil;

public class JiebangActivity extends LcsActivity {
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.zhuangtai)
    TextView zhuangtai;
    @BindView(R.id.jiebang)
    TextView jiebang;

    /**
     * Most recent search result: null until a search succeeds, then replaced by every later search
     * or post-unbind refresh.
     */
    BindBean bindBean;

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        ButterKnife.bind(this);
        search_btn.setOnClickListener(v -> {
            // Only the length is checked, so any 11 characters pass, while shorter or longer input
            // just shows a prompt.
            if (search_et.getText().toString().length() == 11) {
                // If the login user, its userinfo or its phone is missing, the click does nothing
                // and shows no message.
                if (MyApplication.getLoginUser() != null&&MyApplication.getLoginUser().getUserinfo()!=null&&MyApplication.getLoginUser().getUserinfo().getPhone()!=null) {
                    // A search for the user's own phone number is refused before any request is
                    // sent.
                    if (!search_et.getText().toString().equals(MyApplication.getLoginUser().getUserinfo().getPhone())) {
                        DialogUitl.showLoadingDialog(mContext, "请稍候");
                        HttpUtil.jiebang_search(search_et.getText().toString(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) throws JSONException {
                                bindBean = JSON.parseObject(data, BindBean.class);
                                name.setText(bindBean.getRealname());
                                // A non-empty imei counts as bound, and only then is the unbind
                                // button shown; a null or empty imei counts as unbound and hides
                                // the button.
                                if (bindBean.getImei() != null&&!StringUtils.isEmpty(bindBean.getImei())) {
                                    zhuangtai.setText("已绑定");
                                    jiebang.setVisibility(View.VISIBLE);
                                } else {
                                    zhuangtai.setText("未绑定");
                                    jiebang.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        ToastUtil.show("不能解绑自己");
                    }
                }
            } else {
                ToastUtil.show("请输入完整手机号码搜索用户");
            }
        });
        jiebang.setOnClickListener(v -> {
            // Before any search has succeeded, a click on this button is ignored.
            if (bindBean != null) {
                DialogUitl.showLoadingDialog(mContext, "请稍候");
                HttpUtil.jiebang(bindBean.getId(), new JsonCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) throws JSONException {
                        ToastUtil.show("解绑成功");
                        // The status is refreshed by searching again with the text now in the
                        // field, which can differ from the unbound number if the field was edited
                        // in between; an unbound result then hides this button.
                        HttpUtil.jiebang_search(search_et.getText().toString(), new JsonCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) throws JSONException {
                                bindBean = JSON.parseObject(data, BindBean.class);
                                name.setText(bindBean.getRealname());
                                if (bindBean.getImei() != null&&!StringUtils.isEmpty(bindBean.getImei())) {
                                    zhuangtai.setText("已绑定");
                                    jiebang.setVisibility(View.VISIBLE);
                                } else {
                                    zhuangtai.setText("未绑定");
                                    jiebang.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        });

        setTitle("护林员解绑");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiebang;
    }
}
