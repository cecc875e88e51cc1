/*
 * Shows the orders list for the fixed pay status "1", with the same loading, paging and failure
 * handling as the argument-driven order list fragment. It differs in three ways. The first load is
 * scheduled 300 ms after resume, loadOrders itself shows the loading dialog for every request, and
 * lastId is advanced in the success callback rather than when load-more starts. The callbacks read
 * loadingMore to choose between appending to and replacing the items list that MyOrderAdapter
 * shares.
 */
package com.main.edu.project.order;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.http.request.ApiRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.order.beans.MyOrderBean;
import com.main.edu.project.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment2 extends BaseFragment {


    private String status;
    private XRecyclerView recyclerView;

    private MyOrderAdapter adapter;
    private List<MyOrderBean.DataBean> items = new ArrayList<>();
    /**
     * Empty means the first page; after each successful load it holds the id of the last item in
     * the list, ready for the next load-more.
     */
    private String lastId = "";

    private boolean loadingMore;
    private Button loadFailButton;
    private LinearLayout loadFailLayout;
    private LoadingDialog loadingDialog;
    private Runnable pendingLoad;


    @Override
    protected void initViews() {

        loadFailButton = (Button) rootView.findViewById(R.id.load_fail_button);
        loadFailLayout = (LinearLayout) rootView.findViewById(R.id.load_fail_layout);
        loadingDialog = new LoadingDialog(getActivity());

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);

        adapter = new MyOrderAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // Fixed here rather than read from the fragment arguments.
        status = "1";

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before the delayed request; loadOrders calls show again when the request starts,
        // and a callback or onPause dismisses it.
        loadingDialog.show();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                lastId = "";
                loadingMore = false;
                loadOrders(status);
            }
        };
        rootView.postDelayed(pendingLoad, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load not yet started is dropped; the next resume starts it again.
        rootView.removeCallbacks(pendingLoad);
        loadingDialog.dismiss();
    }

    protected void loadOrders(String status) {
        // Every request, including pull-to-refresh and load-more, shows the dialog, and both
        // callbacks dismiss it.
        loadingDialog.show();
        new ApiRequest(getContext())
                .setUrl("mobile/shop/orders")
                .setResultClass(MyOrderBean.class)
                .setRequestCode(1000)
                .setCallback(this)
                .addParam("pay_status", status)
                .addParam("lastid", lastId)
                .execute();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
        super.setOnSuccessCallback(requestCode, result);
        loadingDialog.dismiss();
        loadFailLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        MyOrderBean bean = (MyOrderBean) result;

        if (loadingMore) {
            items.addAll(bean.getData());
        } else {
            items.clear();
            items.addAll(bean.getData());
        }

        // remember the last order's id for the next page
        if (items.size() > 0) {
            lastId = "" + items.get(items.size() - 1).getId();
        }
        adapter.notifyDataSetChanged();
        if (loadingMore) recyclerView.loadMoreComplete(); else recyclerView.refreshComplete();
    }

    @Override
    public void setOnErrorCallback(int requestCode, int code, String message) {
        super.setOnErrorCallback(requestCode, code, message);
        // Ends whichever indicator the request started. lastId is left as it was, so the next
        // load-more asks for the same page again.
        if (loadingMore) recyclerView.loadMoreComplete(); else recyclerView.refreshComplete();
        loadingDialog.dismiss();
        loadFailLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {

        loadFailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFailLayout.setVisibility(View.GONE);
                loadingMore = false;
                lastId = "";
                loadOrders(status);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {

                // No lastId change here; it was already set by the last success, or is empty after
                // a refresh or retry.
                loadingMore = true;
                loadOrders(status);

            }

            @Override
            public void onRefresh() {

                loadingMore = false;
                lastId = "";
                loadOrders(status);

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_order;
    }
}
