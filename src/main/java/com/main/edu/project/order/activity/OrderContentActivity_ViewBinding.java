/*
 * Butter Knife binding for OrderContentActivity: the constructor finds eleven views in the source
 * view by ID and stores them in the activity's fields. Each lookup fails if the view is missing,
 * and each typed lookup also fails if the view is not of the expected class. unbind nulls all
 * eleven fields and refuses a second call.
 */
package com.main.edu.project.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class OrderContentActivity_ViewBinding implements Unbinder {
    private OrderContentActivity target;

    @UiThread
    public OrderContentActivity_ViewBinding(OrderContentActivity target, View source) {
        this.target = target;

        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
        target.tvBanben = Utils.findRequiredViewAsType(source, R.id.tv_banben, "field 'tvBanben'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        // image_test is bound as a TextView; the activity only sets its background and a click
        // listener on it.
        target.imageTest = Utils.findRequiredViewAsType(source, R.id.image_test, "field 'imageTest'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        // Uses the untyped lookup because the divider field is a plain View, so any view type with
        // this ID is accepted.
        target.divider = Utils.findRequiredView(source, R.id.view, "field 'divider'");
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderContentActivity target = this.target;
        // unbind may run only once; a repeat call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above instead
        // of nulling fields twice.
        this.target = null;

        target.tvOrderStatus = null;
        target.tvSubjectName = null;
        target.tvBanben = null;
        target.tvType = null;
        target.tvPrice = null;
        target.tvTotalPrice = null;
        target.imageTest = null;
        target.tvPay = null;
        target.tvDelete = null;
        target.divider = null;
        target.layout = null;
    }
}
