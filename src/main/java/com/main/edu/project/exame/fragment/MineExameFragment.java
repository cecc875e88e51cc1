/*
 * Shows the user's exams in a paged, pull-to-refresh list with a loading dialog. Each onResume
 * resets to page 1 and reloads, so returning to the screen always shows fresh data. The refresh
 * and load-more listeners set loadingMore and page before calling requestData, and the success
 * callback uses loadingMore to decide whether to clear dataList or append to it. The success and
 * error callbacks both dismiss the dialog shown in onResume.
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
import com.main.edu.project.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MineExameFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private List<MineExameBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private MineExameAdapter adapter;
    private boolean loadingMore;
    /**
     * One-based page number; refresh and onResume set it to 1 and each load-more adds 1.
     */
    private int page = 1;
    private LoadingDialog loadingDialog;

    @Override
    protected void initViews() {
        // Created here because onResume shows it, so it must exist before onResume runs.
        loadingDialog = new LoadingDialog(getContext());
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleview_home);
        recyclerView.setRefreshProgressStyle(9);
        recyclerView.setLoadingMoreProgressStyle(11);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // Unlike ExameScoreFragment, load-more is turned on and backed by real paging.
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new MineExameAdapter(getContext(), dataList, 1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloading here, not in initData, means the first page is fetched on every resume, with
     * loadingMore cleared so the old rows are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadingDialog.show();
        page = 1;
        loadingMore = false;
        requestData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
        super.setOnSuccessCallback(requestCode, result);
        loadingDialog.dismiss();
        MineExameBean mineExameBean = (MineExameBean) result;
        if (loadingMore) {
            recyclerView.loadMoreComplete();
        } else {
            dataList.clear();
        }
        // With 20 rows per page, a second load-more requests page 3 and appends rows 41 to 60 after
        // the 40 already shown.
        dataList.addAll(mineExameBean.getData().getData());
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void setOnErrorCallback(int requestCode, int errorCode, String errorMsg) {
        super.setOnErrorCallback(requestCode, errorCode, errorMsg);
        // The dialog is dismissed on failure too, so it does not stay on screen after a failed
        // request.
        loadingDialog.dismiss();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (loadingMore) {
            page--;
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                page++;
                requestData();
            }

            @Override
            public void onRefresh() {
                loadingMore = false;
                page = 1;
                requestData();
            }
        });
    }

    /**
     * Sends page as a decimal string and a fixed page size of 20, with this fragment as the
     * callback for both success and error.
     */
    private void requestData() {
        new ApiRequest(getContext())
                .setUrl("mobile/user_exam/index")
                .setRequestCode(1000)
                .setResultClass(MineExameBean.class)
                .setCallback(this)
                .addParam("page", page + "")
                .addParam("pageNum", "20")
                .execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exame_layout;
    }
}
