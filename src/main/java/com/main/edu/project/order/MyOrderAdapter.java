/*
 * Binds a list of orders to rows of a RecyclerView and opens a detail screen when a row's info
 * view is tapped. The list is held by reference, so a caller that changes it must then call
 * notifyDataSetChanged; both order list fragments do this with their own items list.
 * onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and bindViewHolder,
 * which do the work. Each row shows fields of the order plus those of its first goods entry only.
 */
package com.main.edu.project.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.order.activity.OrderContentActivity;
import com.main.edu.project.order.beans.MyOrderBean;
import com.main.edu.project.utils.TimeUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The caller's list itself, not a copy; getItemCount reads its size on each call.
     */
    private List<MyOrderBean.DataBean> orders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an OrderViewHolder.
        bindViewHolder((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyOrderAdapter(Context context, List<MyOrderBean.DataBean> items){
        this.context = context;
        this.orders = items;
    }

    /**
     * Looks up the eight text views of item_my_order once per row view, so binding does no view
     * searches.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder{

        TextView subjectName;
        TextView subjectType;
        TextView orderNum;
        TextView orderTime;
        TextView orderPrice;
        TextView payType;
        TextView orderState;
        TextView orderInfo;

        public OrderViewHolder(final View view) {
            super(view);

            subjectName = (TextView) view.findViewById(R.id.tv_subject_name);
            subjectType = (TextView) view.findViewById(R.id.tv_subject_type);
            orderNum = (TextView) view.findViewById(R.id.tv_order_num);
            orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            orderPrice = (TextView) view.findViewById(R.id.tv_order_price);
            payType = (TextView) view.findViewById(R.id.tv_pay_type);
            orderState = (TextView) view.findViewById(R.id.tv_order_state);
            orderInfo = (TextView) view.findViewById(R.id.tv_order_info);

        }
    }


    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType){

        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // using the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);

        return new OrderViewHolder(view);
    }

    public void bindViewHolder(OrderViewHolder holder, final int position){


        // Only goods entry 0 is read here and below, so every order must carry at least one goods
        // entry.
        holder.subjectName.setText(orders.get(position).getGoods().get(0).getGoods_name());

        holder.subjectType.setText("版本:  "+orders.get(position).getGoods().get(0).getGoods_attr_data().getVersion()+"    "+
                "类别:  "+orders.get(position).getGoods().get(0).getGoods_attr_data().getSubject_type_name());

        holder.payType.setText("支付方式:  "+orders.get(position).getPay_type_txt());
        holder.orderState.setText("支付状态:  "+orders.get(position).getPay_status_txt());
        holder.orderNum.setText("订单编号:  "+orders.get(position).getOrders_no());
        holder.orderPrice.setText("订单金额:  ￥"+orders.get(position).getPay_price());
        // The pay time goes through Long.valueOf before TimeUtils.formatDateTime renders it.
        holder.orderTime.setText("订单时间:  "+TimeUtils.formatDateTime(Long.valueOf(orders.get(position).getPay_time())));

        holder.orderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from orders at click time, using the position captured when the
                // row was bound. The price extra carries the subject price and totalPrice carries
                // the subject discount, while status is the raw pay status and payStatus is its
                // text.
                context.startActivity(new Intent(context, OrderContentActivity.class).
                        putExtra("name",orders.get(position).getGoods().get(0).getGoods_name()).
                        putExtra("status",orders.get(position).getPay_status()).
                        putExtra("payStatus",orders.get(position).getPay_status_txt()).
                        putExtra("type",orders.get(position).getGoods().get(0).getGoods_attr_data().getSubject_type_name()).
                        putExtra("banben",orders.get(position).getGoods().get(0).getGoods_attr_data().getVersion()).
                        putExtra("price",orders.get(position).getGoods().get(0).getGoods_attr_data().getSubject_price()).
                        putExtra("totalPrice",orders.get(position).getGoods().get(0).getGoods_attr_data().getSubject_discount()).
                        putExtra("ordernum",orders.get(position).getOrders_no()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows track the list size; zero orders gives an empty list with no binds.
        return orders.size();
    }
}
