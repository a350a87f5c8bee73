/*
 * Shows two lists of area records taken from the login model, one per tab, and reports which row
 * was tapped together with the tab it came from. newInstance packs both lists into the arguments
 * and onCreate unpacks them. onCreateDialog builds an AlertDialog around a custom view, binds the
 * lists through initAdapters, and wires the tab headers, close icon and row clicks. The lifecycle
 * runs onCreate before onCreateDialog, so the lists are in place before the adapters read them.
 */
package com.renrirex.cxpatrol.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renrirex.cxpatrol.R;
import com.renrirex.cxpatrol.adapter.AreaInfoAdater;
import com.renrirex.cxpatrol.adapter.AreaInfoAdater2;
import com.renrirex.cxpatrol.dialog.MDProgressDialog;
import com.renrirex.cxpatrol.model.LoginModel;

import java.util.ArrayList;

public class AreaDialogFragment extends DialogFragment {

    Context mContext;
    MDProgressDialog mdProgressDialog;
    ListView listView;
    ListView listView2;
    AreaInfoAdater mAdater;
    AreaInfoAdater2 mAdater2;

    ArrayList<LoginModel.MapStBean> data;
    ArrayList<LoginModel.MapTbBean> data2;

    /**
     * May be null; row taps are then ignored rather than reported.
     */
    ZerenquCallBack onItemClickListener;

    public ZerenquCallBack getOnItemClickListener() {
        return onItemClickListener;
    }

    //设置点击事件
    public void setOnItemClickListener(ZerenquCallBack onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static AreaDialogFragment newInstance(ArrayList<LoginModel.MapStBean> data,ArrayList<LoginModel.MapTbBean> data2) {

        Bundle args = new Bundle();
        // The keys here must match the ones onCreate reads back; both lists go through the Bundle
        // as Serializable, so they survive the fragment being recreated.
        args.putSerializable("data",data);
        args.putSerializable("data2",data2);
        AreaDialogFragment fragment = new AreaDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        Bundle args = getArguments();
        // Without arguments both lists stay null and the adapters are handed null.
        if (args == null) {
            return;
        }
        data = (ArrayList<LoginModel.MapStBean>) args.getSerializable("data");
        data2 = (ArrayList<LoginModel.MapTbBean>) args.getSerializable("data2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is already set here because a dialog fragment builds its dialog before asking
        // for a view; clearing the window's default background leaves only the custom layout
        // drawn.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mdProgressDialog = new MDProgressDialog(getActivity());
        AlertDialog.Builder mAlertDialog =  new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_areainfo, null);
        ImageView iv_guigepw_finnal = view.findViewById(R.id.iv_guigepw_finnal);
        TextView shengtai = view.findViewById(R.id.shengtai);
        TextView tianbao = view.findViewById(R.id.tianbao);
        listView = view.findViewById(R.id.dialog_lv_content);
        listView2 = view.findViewById(R.id.dialog_lv_content2);
        // Tapping a tab header highlights it with smokebg, resets the other to whitebg and shows
        // only its own list.
        shengtai.setOnClickListener(view1 -> {
            tianbao.setBackgroundResource(R.color.whitebg);
            listView2.setVisibility(View.GONE);
            shengtai.setBackgroundResource(R.color.smokebg);
            listView.setVisibility(View.VISIBLE);
        });
        tianbao.setOnClickListener(view1 -> {
            shengtai.setBackgroundResource(R.color.whitebg);
            listView.setVisibility(View.GONE);
            tianbao.setBackgroundResource(R.color.smokebg);
            listView2.setVisibility(View.VISIBLE);
        });
        // Runs after both ListView fields are assigned above, since initAdapters sets their
        // adapters.
        initAdapters();
        iv_guigepw_finnal.setOnClickListener(v -> {
            dismiss();
        });
        mAlertDialog.setView(view);
        listView.setOnItemClickListener((parent, view12, i, id) -> {
            if(onItemClickListener!=null){
                // Tab 1 means the position indexes the first list (MapStBean), tab 2 the second
                // (MapTbBean).
                onItemClickListener.callback(i,id,1);
            }
        });
        listView2.setOnItemClickListener((parent, view12, i, id) -> {
            if(onItemClickListener!=null){
                onItemClickListener.callback(i,id,2);
            }
        });
        return mAlertDialog.create();
    }
    private void initAdapters() {
        mAdater = new AreaInfoAdater(mContext);
        mAdater.setListDatas(data);
        listView.setAdapter(mAdater);

        mAdater2 = new AreaInfoAdater2(mContext);
        mAdater2.setListDatas(data2);
        listView2.setAdapter(mAdater2);
    }


    /**
     * position and id come straight from the ListView; tab tells which list, 1 or 2.
     */
    public interface ZerenquCallBack {
        void callback(int position, long id, int tab);
    }

}
