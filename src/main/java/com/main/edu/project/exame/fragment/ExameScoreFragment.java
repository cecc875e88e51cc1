/*
 * Shows a pull-to-refresh list of exam entries from the user exam endpoint, filtered by status
 * "2". initViews binds the shared dataList to a MineExameAdapter, and initData sends the request
 * with this fragment as callback. setOnSuccessCallback then replaces or extends dataList depending
 * on the loadingMore flag, which the refresh and load-more listeners set before they re-request.
 */
package com.main.edu.project.exame.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.app.http.request.ApiRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exame.adapter.MineExameAdapter;
import com.main.edu.project.exame.beans.MineExameBean;

import java.util.ArrayList;
import java.util.List;

public class ExameScoreFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    /**
     * Owned here and handed to the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    private List<MineExameBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private MineExameAdapter adapter;
    private boolean loadingMore;

    @Override
    protected void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleview_home);
        recyclerView.setRefreshProgressStyle(9);
        recyclerView.setLoadingMoreProgressStyle(11);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // The request below is not paged, so there is never more to load.
        recyclerView.setLoadingMoreEnabled(false);
        // Passes mode 2 where MineExameFragment passes 1, so both screens share one adapter class.
        adapter = new MineExameAdapter(getContext(), dataList, 2);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // No page parameter is sent, so the whole list comes in one request.
        new ApiRequest(getContext())
                .setUrl("mobile/user_exam/index")
                .setRequestCode(1000)
                .setResultClass(MineExameBean.class)
                .setCallback(this)
                .addParam("status", "2")
                .execute();

    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
        super.setOnSuccessCallback(requestCode, result);
        MineExameBean mineExameBean = (MineExameBean) result;
        // loadingMore is only reset by onRefresh, so after one load-more every later response is
        // appended instead of replacing the list.
        if (loadingMore) {
            recyclerView.loadMoreComplete();
        } else {
            dataList.clear();
        }
        // The response must hold a non-null inner data list; addAll throws on null.
        dataList.addAll(mineExameBean.getData().getData());
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                initData();
            }

            @Override
            public void onRefresh() {
                loadingMore = false;
                initData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exame_layout;
    }

}
