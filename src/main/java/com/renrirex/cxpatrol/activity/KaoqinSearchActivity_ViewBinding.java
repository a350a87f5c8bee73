/*
 * Looks up KaoqinSearchActivity's five view fields by id in a view tree and sets them to null
 * again on unbind.
 */
package com.renrirex.cxpatrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.cxpatrol.R;

public class KaoqinSearchActivity_ViewBinding implements Unbinder {
    private KaoqinSearchActivity target;

    @UiThread
    public KaoqinSearchActivity_ViewBinding(KaoqinSearchActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KaoqinSearchActivity_ViewBinding(KaoqinSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the tree or
        // the view has another type.
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KaoqinSearchActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search_et = null;
        target.search_btn = null;
        target.list = null;
        target.confirm = null;
        target.search_view = null;
    }
}
