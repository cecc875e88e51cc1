/*
 * Shows search results as RecyclerView rows built from the same item_second layout, through a
 * holder that looks up its child views once. Each bind makes the buy area visible, hides the
 * selection image and fills title, category, version, price and a one-character badge. Tapping the
 * buy icon puts the tapped record itself into a one-element list. It then passes through the same
 * login check to the login screen or to the order screen, with request code 101.
 */
package com.main.edu.project.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.utils.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    List<BottomExameBean.DataBeanX.DataBean> items = new ArrayList<>();
    private Context context;

    public SearchAdapter(Context context, List<BottomExameBean.DataBeanX.DataBean> items) {
        this.context = context;
        // Keeps the caller's list reference; getItemCount reads it directly, so the caller must
        // notify after changing it.
        this.items = items;
    }


    public SearchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second, null);
        return new SearchViewHolder(v);
    }

    public void bindItem(SearchViewHolder viewHolder, final int position) {
        if (items.size() > 0) {
            viewHolder.buyLayout.setVisibility(View.VISIBLE);
            // The selection image is hidden on every bind, yet its icon is still chosen from
            // isSelect below.
            viewHolder.selectImage.setVisibility(View.GONE);
            if (items.get(position).isSelect()) {
                viewHolder.selectImage.setImageResource(R.drawable.audit_buttonagree);
            } else {
                viewHolder.selectImage.setImageResource(R.drawable.already_has);
            }
            viewHolder.titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
            viewHolder.titleView.setText(items.get(position).getSubject_full_name());
            viewHolder.kindView.setText("类别: "+items.get(position).getShort_name());
            viewHolder.visionView.setText("版本: "+items.get(position).getVersion());
            // The row shows the price field, while the order intent below sends the subject_price
            // field, so the two may differ.
            viewHolder.priceView.setText("价格 ¥"+items.get(position).getPrice());
            // An empty short name makes substring throw StringIndexOutOfBoundsException.
            String zi = items.get(position).getShort_name().substring(0, 1);
            viewHolder.badgeView.setText(zi);
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<BottomExameBean.DataBeanX.DataBean> items2 = new ArrayList<>();
                    // Unlike the other adapters, this passes the list's own record with all its
                    // fields instead of a five-field copy.
                    items2.add(items.get(position));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) items2);
                    String loginStatus = new UserPrefs(context).getLoginState();
                    // Login state "1" goes to the order screen; anything else opens the login
                    // screen. The context must be a BaseActivity for either cast to succeed.
                    if (!loginStatus.equals("1")) {
                        ((BaseActivity) context).startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        ((BaseActivity) context).startActivityForResult(new Intent(context, OrderInfoActivity.class).putExtras(bundle).putExtra("price", items.get(position).getSubject_price()), 101);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list, so bindItem is never called with an empty list and its size
        // check always passes.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchViewHolder) holder, position);
    }

    /**
     * Fields match the row layout's ids; kindView and visionView get "类别" and "版本" prefixes in
     * bindItem.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,  kindView, visionView, priceView, badgeView;
        ImageView buyButton, selectImage;
        LinearLayout buyLayout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_exame);
            buyButton = (ImageView) itemView.findViewById(R.id.exam_buy);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.layout_buy);
            selectImage = (ImageView) itemView.findViewById(R.id.select_image);
            kindView = (TextView) itemView.findViewById(R.id.exam_kind);
            visionView = (TextView) itemView.findViewById(R.id.exam_vision);
            priceView = (TextView) itemView.findViewById(R.id.exam_price);
            badgeView = (TextView) itemView.findViewById(R.id.image_exame);
        }
    }
}
