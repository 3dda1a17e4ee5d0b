/*
 * Binds ProVipActivity to its inflated layout. The constructor fills the two price TextView fields
 * and attaches a debounced click listener to each of five views, and every listener forwards to
 * the activity's single onClick, which switches on the view id. The five click views are kept in
 * fields only so that unbind can detach their listeners. unbind nulls everything, and calling it a
 * second time throws.
 */
package com.calvitix.l1y.vegk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProVipActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the bindings as already cleared.
     */
    public ProVipActivity target;

    public View viewPageBack;
    public View viewRestore;
    public View viewOpenProNow;
    public View viewTermUse;
    public View viewPrivacyPolicy;

    @UiThread
    public ProVipActivity_ViewBinding(final ProVipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view has a
        // different type, and the quoted description appears in that error message.
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'", TextView.class);
        // The local view is reused for each click target; the field assignment that follows keeps
        // each one for unbind.
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewPageBack = view;
        // Each anonymous listener captures target, so it holds a reference to the activity until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRestore, "method 'onClick'");
        viewRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpenProNow, "method 'onClick'");
        viewOpenProNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermUse, "method 'onClick'");
        viewTermUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProVipActivity target = this.target;
        // A second call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayMoney = null;
        target.tvOriginalPrice = null;

        // Removing each listener drops the reference to the activity that it captured, and the
        // view field is then nulled.
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
        viewOpenProNow.setOnClickListener(null);
        viewOpenProNow = null;
        viewTermUse.setOnClickListener(null);
        viewTermUse = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
    }
}
