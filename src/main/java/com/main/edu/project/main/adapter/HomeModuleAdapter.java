/*
 * Binds a list of subject records into RecyclerView rows built from the item_second layout. Each
 * row shows a title, category, version, two prices and a one-character badge. onCreateViewHolder
 * and onBindViewHolder hand off to inflateViewHolder and bindItem. HomeViewHolder looks up the
 * row's child views once, so binding only sets text and a click listener. Tapping a row's buy icon
 * copies the subject into a one-element list, then checks the stored login state and opens either
 * the login screen or the order screen with that list and the price.
 */
package com.main.edu.project.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.beans.MainExameBean;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.utils.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter{

    private Context context;
    private Handler handler;
    List<MainExameBean.DataBean> mainItems = new ArrayList<>();
    List<BottomExameBean.DataBeanX.DataBean> subjectItems = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty list from the field
     * initializer, so changes the caller makes show up after a notify. subjectName is not stored.
     */
    public HomeModuleAdapter(Context context, List<BottomExameBean.DataBeanX.DataBean> items, String subjectName,Handler handler) {
        this.context = context;
        subjectItems = items;
        this.handler = handler;
    }

    public HomeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the root element's layout_ attributes in item_second
        // are not applied as RecyclerView layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second, null);
        return new HomeViewHolder(v);
    }

    public void bindItem(HomeViewHolder viewHolder, final int position) {
        // Binds only from subjectItems; when it is empty the row keeps whatever the inflated or
        // recycled view already showed.
        if (subjectItems.size() > 0) {
            // TextView runs its filters on setText, so a 40-character full name is cut to its
            // first 36 characters.
            viewHolder.titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
            viewHolder.titleView.setText(subjectItems.get(position).getSubject_full_name());
            viewHolder.kindView.setText("类别: "+subjectItems.get(position).getShort_name());
            viewHolder.visionView.setText("版本: "+subjectItems.get(position).getVersion());
            viewHolder.priceView.setText("¥ "+subjectItems.get(position).getSubject_price());
            // The second price view is filled from the discount field, not from a separate
            // original price.
            viewHolder.priceBeforeView.setText("¥ "+subjectItems.get(position).getSubject_discount());
            // The badge is the first character of the short name, so an empty short name throws
            // StringIndexOutOfBoundsException here.
            String zi = subjectItems.get(position).getShort_name().substring(0, 1);
            viewHolder.badgeView.setText(zi);
            // The listener is replaced on every bind, so a recycled holder always acts on the
            // position it was last bound to.
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh record with only full name, short name, version, price and
                    // id; the discount is not carried over to the order screen.
                    List<BottomExameBean.DataBeanX.DataBean> items = new ArrayList<>();
                    BottomExameBean.DataBeanX.DataBean item = new BottomExameBean.DataBeanX.DataBean();
                    item.setSubject_full_name(subjectItems.get(position).getSubject_full_name());
                    item.setShort_name(subjectItems.get(position).getShort_name());
                    item.setVersion(subjectItems.get(position).getVersion());
                    item.setSubject_price(subjectItems.get(position).getSubject_price());
                    item.setId(subjectItems.get(position).getId());
                    items.add(item);
                    Bundle bundle = new Bundle();
                    // The cast relies on ArrayList being Serializable; the record type must be
                    // serializable as well for the Bundle to accept it.
                    bundle.putSerializable("data", (Serializable) items);
                    String loginStatus = new UserPrefs(context).getLoginState();
                    // Any login state other than "1" goes to the login screen and drops the
                    // pending purchase. Both branches cast context to BaseActivity, so the adapter
                    // must be built with such an activity. The order screen is started for result
                    // with request code 101, which the hosting activity receives in
                    // onActivityResult.
                    if (!loginStatus.equals("1")) {
                        ((BaseActivity)context).startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ((BaseActivity) context).startActivityForResult(new Intent(context, OrderInfoActivity.class).putExtras(bundle).putExtra("price", subjectItems.get(position).getSubject_price()), 101);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts subjectItems when it has entries and otherwise falls back to the size of
        // mainItems.
        return subjectItems.size() > 0 ? subjectItems.size() : mainItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HomeViewHolder) holder, position);
    }


    /**
     * Looks up every child view once per inflated row so that bindItem does no findViewById calls
     * while scrolling.
     */
    static class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, kindView, visionView, priceView, priceBeforeView, badgeView;
        ImageView buyButton, selectImage;
        LinearLayout buyLayout;
        RelativeLayout tvLayout;

        public HomeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_exame);
            buyButton = (ImageView) itemView.findViewById(R.id.exam_buy);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.layout_buy);
            selectImage = (ImageView) itemView.findViewById(R.id.select_image);
            kindView = (TextView) itemView.findViewById(R.id.exam_kind);
            visionView = (TextView) itemView.findViewById(R.id.exam_vision);
            priceView = (TextView) itemView.findViewById(R.id.exam_price);
            priceBeforeView = (TextView) itemView.findViewById(R.id.exam_price_before);
            badgeView = (TextView) itemView.findViewById(R.id.image_exame);
            tvLayout = (RelativeLayout) itemView.findViewById(R.id.layout_tv);
        }
    }
}
