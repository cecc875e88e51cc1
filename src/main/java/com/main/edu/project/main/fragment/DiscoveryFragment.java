/*
 * Shows a paged list of exams in a pull-to-refresh recycler view and keeps a running count and
 * price total of the exams toggled through the adapter. loadFirstPage and loadMore send the same
 * request, with the current page and a page size of 15. Depending on loadingMore, the success
 * callback either replaces the list and resets the selection totals, or appends to it.
 * HomeModuleAdapter shares the exams list and posts selection changes to handler, which updates
 * the bottom texts and selectedIds. Pull-down refresh, the retry button and a result code of 101
 * return to page 1, while reaching the end of the list requests the next page.
 */
package com.main.edu.project.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.exame.beans.SubjectTypeBean;
import com.main.edu.project.main.activity.SearchExameActivity;
import com.main.edu.project.main.adapter.HomeModuleAdapter;
import com.main.edu.project.exame.adapter.SubjectTypeAdapter;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.StatusBarUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {


    private ListView listView;
    private LinearLayout failLayout;
    private Button button;
    private SubjectTypeAdapter subjectTypeAdapter;
    /**
     * Handed to SubjectTypeAdapter wrapped in a SubjectTypeBean in initViews.
     */
    private List<SubjectTypeBean.DataBean> data = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private Toolbar mToolbar;


    private LinearLayout bottomLayout, buyLayout;
    private TextView countText, priceText, titleRight, titleLeft;


    private XRecyclerView recyclerView;
    private HomeModuleAdapter homeAdapter;

    /**
     * Running count and sum of exams toggled in the adapter. They are updated through handler
     * messages and start again from 0 when the list is replaced.
     */
    private int examCount;
    private float totalPrice;
    /**
     * Formats the total with exactly two decimals; for example, 12.5 shows as 12.50.
     */
    private DecimalFormat df2 = new DecimalFormat("0.00");

    /**
     * Messages come from HomeModuleAdapter. what 1 adds the exam at index arg1 of exams
     * and what 0 removes it. The totals stay correct only if every add is matched by one remove
     * for the same index.
     */
    private Handler handler = new Handler() {
        // Worked case: with two exams selected totalling 30.00, a what 1 message for an exam
        // priced "19.9" makes the count 3 and shows 49.90. The index must still be valid in exams
        // when the message is handled.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                examCount++;
                int index = msg.arg1;
                countText.setText("包含: " + examCount + "个考试");
                // Float.valueOf throws on a non-numeric price. Float sums can drift slightly over
                // many toggles, and df2 only rounds what is shown.
                totalPrice += Float.valueOf(exams.get(index).getPrice());
                priceText.setText("合计: ¥" + df2.format(totalPrice));
                selectedIds.add(exams.get(index).getId());
                Log.e("zw--se1", selectedIds.toString() + "+++++++");

            } else if (msg.what == 0) {
                examCount--;
                int index = msg.arg1;
                countText.setText("包含: " + examCount + "个考试");
                totalPrice -= Float.valueOf(exams.get(index).getPrice());
                priceText.setText("合计: ¥" + df2.format(totalPrice));
                // getId() yields a String here, so the remove(Object) overload runs and removes
                // only the first matching id. A duplicate id needs one remove per add.
                selectedIds.remove(exams.get(index).getId());
                Log.e("zw--se", selectedIds.toString() + "+++++++");
            }


        }
    };

    /**
     * The same list object is given to HomeModuleAdapter. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current items.
     */
    private ArrayList<BottomExameBean.DataBeanX.DataBean> exams = new ArrayList<>();


    /**
     * Decides in setOnSuccessCallback whether the reply is appended to exams (true) or replaces it
     * (false). It must be set before each request.
     */
    private boolean loadingMore;
    /**
     * Sent as the page parameter. Every path that restarts the list sets it back to 1 first.
     */
    private int page = 1;
    private String typeFilter;
    private String levelFilter;
    private String keyword;
    private TextView searchView;
    /**
     * Ids of the currently selected exams, kept in the order they were added.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_exame;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initViews() {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        StatusBarUtils2.setStatusBarWithToolbar(getActivity(), 0, mToolbar);
        loadingDialog = new LoadingDialog(getContext());
        SubjectTypeBean typeBean = new SubjectTypeBean();
        typeBean.setData(data);
        subjectTypeAdapter = new SubjectTypeAdapter(typeBean);
        listView = rootView.findViewById(R.id.list_left);
        searchView = rootView.findViewById(R.id.image_search);
        failLayout = rootView.findViewById(R.id.load_fail_layout);
        button = rootView.findViewById(R.id.load_fail_button);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.layout_buy);
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleview_home);
        recyclerView.setRefreshProgressStyle(9);
        recyclerView.setLoadingMoreProgressStyle(11);
        titleRight = (TextView) rootView.findViewById(R.id.title_right);
        titleLeft = (TextView) rootView.findViewById(R.id.title_left);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);//下拉刷新
        recyclerView.setLoadingMoreEnabled(true);// 设置加载更多可用

        // The adapter gets the shared exams list and handler, which is how selection changes reach
        // the totals above.
        homeAdapter = new HomeModuleAdapter(getContext(), exams, "", handler);
        recyclerView.setAdapter(homeAdapter);
        listView.setAdapter(subjectTypeAdapter);
        // The first load starts only after every view used by the callbacks has been assigned.
        loadFirstPage();
    }

    /**
     * Sends whatever page and loadingMore already hold, so callers must set both first. Returns
     * silently when the fragment has no context.
     */
    public void loadMore() {
        if (getContext() == null) {
            return;
        }
        loadingDialog.show();
        new ApiRequest(getContext()).setRequestCode(1000).setUrl("mobile/subject/autodesk").setResultClass(BottomExameBean.class).setCallback(this).addParam("page", "" + page).addParam("pageNum", "15").execute();
    }


    /**
     * Resets page and loadingMore itself, so its reply always replaces the list.
     */
    public void loadFirstPage() {
        if (getContext() == null) {
            return;
        }
        page = 1;
        loadingMore = false;
        loadingDialog.show();
        new ApiRequest(getContext()).setRequestCode(1000).setUrl("mobile/subject/autodesk").setResultClass(BottomExameBean.class).setCallback(this).addParam("page", "" + page).addParam("pageNum", "15").execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
        super.setOnSuccessCallback(requestCode, result);
        loadingDialog.dismiss();
        BottomExameBean bottomExameBean = (BottomExameBean) result;
        // Appending keeps the selection totals, since existing indices in exams still point at the
        // same items.
        if (loadingMore) {
            exams.addAll(bottomExameBean.getData().getData());
        } else {
            // Replacing the list invalidates the indices earlier messages referred to, so count,
            // total and ids start from zero again.
            examCount = 0;
            totalPrice = 0;
            selectedIds.clear();
            exams.clear();
            exams.addAll(bottomExameBean.getData().getData());
        }
        // Both completion calls run because the reply may answer either a pull-down refresh or a
        // load-more.
        homeAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        // An empty result shows the failure layout without the retry button, unlike the error
        // path.
        if (homeAdapter.getItemCount() == 0) {
            failLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * On failure, exams, page and the selection totals stay as they were; only the visibility
     * changes and the pending gesture ends.
     */
    @Override
    public void setOnErrorCallback(int requestCode, int errorType, String message) {
        super.setOnErrorCallback(requestCode, errorType, message);
        loadingDialog.dismiss();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        recyclerView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        searchView.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), SearchExameActivity.class));
        });

        // Retry starts over from page 1 in replace mode, which also clears the selection once the
        // reply arrives.
        button.setOnClickListener(v -> {
            failLayout.setVisibility(View.GONE);
            loadingMore = false;
            page = 1;
            loadMore();
        });
        titleRight.setOnClickListener(v -> {

        });
        titleLeft.setOnClickListener(v -> {


        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The flag is set and page incremented before the request; for example, page 1
                // becomes 2, asking for the second group of 15.
                loadingMore = true;
                page++;
                loadMore();
            }

            @Override
            public void onRefresh() {
                // Refresh clears the three filter strings and reloads page 1 in replace mode.
                loadingMore = false;
                page = 1;
                keyword = "";
                typeFilter = "";
                levelFilter = "";
                loadMore();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 101 reloads page 1 in replace mode, so any current selection is cleared.
        if (resultCode == 101) {
            page = 1;
            loadingMore = false;
            loadMore();
        }
    }


}
