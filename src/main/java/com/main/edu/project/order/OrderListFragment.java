/*
 * Shows a paged list of orders, filtered by a pay status taken from the fragment arguments and
 * loaded from the mobile/shop/orders endpoint. Resuming shows a loading dialog and schedules a
 * first-page load after a short delay; pull-to-refresh, load-more and a retry button reuse the
 * same loadOrders call. The lastId and loadingMore fields are set before each request and read
 * again in the callbacks, which either replace or append to the items list that the adapter
 * shares. A failed request swaps the list for a failure layout until a later success.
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

public class OrderListFragment extends BaseFragment {


    /**
     * Sent as pay_status. It is set from the arguments in initViews, so the fragment must be
     * created with a status argument.
     */
    private String status;
    private XRecyclerView recyclerView;

    private MyOrderAdapter adapter;
    /**
     * Shared with the adapter by reference; it is changed only in the success callback, which then
     * calls notifyDataSetChanged.
     */
    private List<MyOrderBean.DataBean> items = new ArrayList<>();
    private String lastId = "";

    /**
     * True while the current request is a load-more, so the callbacks append instead of replacing
     * and end the right XRecyclerView indicator.
     */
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
        status = getArguments().getString("status");

    }

    @Override
    public void onResume() {
        super.onResume();
        loadingDialog.show();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                lastId = "";
                loadingMore = false;
                loadOrders(status);
            }
        };
        // The dialog appears at once, but the request starts 800 ms later; the success callback,
        // the error callback or onPause dismisses it.
        rootView.postDelayed(pendingLoad, 800);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A load not yet started is dropped; the next resume starts it again.
        rootView.removeCallbacks(pendingLoad);
        loadingDialog.dismiss();
    }

    /**
     * An empty lastid asks for the first page. Request code 1000 comes back to the success callback.
     */
    protected void loadOrders(String status) {
        // No loading dialog is shown here, so refresh, load-more and retry run without it; only
        // onResume shows one.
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
        // Load-more appends the new page; any other load replaces the whole list, so a refresh
        // discards earlier pages.
        if (loadingMore) {
            items.addAll(bean.getData());
        } else {
            items.clear();
            items.addAll(bean.getData());
        }
        adapter.notifyDataSetChanged();
        if (loadingMore) recyclerView.loadMoreComplete(); else recyclerView.refreshComplete();
    }

    @Override
    public void setOnErrorCallback(int requestCode, int code, String message) {
        super.setOnErrorCallback(requestCode, code, message);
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
                // Retry starts again from the first page and hides the failure layout at once; the
                // list stays hidden until a success shows it.
                loadFailLayout.setVisibility(View.GONE);
                loadingMore = false;
                lastId = "";
                loadOrders(status);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
           @Override
           public void onLoadMore() {
               loadingMore = true;
               // page from the id of the last loaded order
               if (items.size() > 0) {
                   // For example, if the last loaded order has id 57, the request sends lastid 57;
                   // with no items, lastId keeps its earlier value.
                   lastId = "" + items.get(items.size() - 1).getId();
               }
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
