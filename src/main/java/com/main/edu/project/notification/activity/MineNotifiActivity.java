/*
 * Loads the signed-in user's notices once and lists them. initViews builds the list, its adapter
 * and the loading dialog. initData shows the dialog and sends request 1000. The inherited
 * onRequestSuccess and onRequestError then close the dialog and either refill the shared notices
 * list or show a tip. The adapter reads that same list, so every change to it has to be followed
 * by notifyDataSetChanged.
 */
package com.main.edu.project.notification.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.notification.beans.NoticeBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.TimeUtils;
import com.main.edu.project.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My notifications: the signed-in user's notices from mobile/user/notice, or an empty state.
 */
public class MineNotifiActivity extends BaseActivity {

    private ListView listView;
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    /**
     * The success handler writes this list and the adapter reads it. It is final, so the adapter
     * always sees the same list object.
     */
    private final List<NoticeBean.DataBean> notices = new ArrayList<>();
    private NoticeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_notifi;
    }

    @Override
    protected void initViews() {
        errorView = findViewById(R.id.activity_mine_notifi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.notice_list);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // The dialog is shown before the request is sent, and both callbacks below dismiss it.
        loadingDialog.show();
        // Request code 1000 is the only request this screen sends; its answer comes back through
        // the inherited callback to the two overrides below.
        new ApiRequest(this)
                .setUrl("mobile/user/notice")
                .setResultClass(NoticeBean.class)
                .setRequestCode(1000)
                .setCallback(callback)
                .execute();
    }

    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        loadingDialog.dismiss();
        // Clearing first means a repeated success replaces the rows instead of adding duplicates.
        notices.clear();
        List<NoticeBean.DataBean> data = ((NoticeBean) result).getData();
        // A missing "data" array is treated the same as an empty one.
        if (data != null) {
            notices.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // The empty text and the list are always shown opposite each other; with zero notices the
        // text is VISIBLE and the list GONE.
        emptyText.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestError(int requestCode, int errorCode, String message) {
        super.onRequestError(requestCode, errorCode, message);
        loadingDialog.dismiss();
        // The order of checks matters: code 2000 clears the stored user and offers a new login,
        // then a missing connection gets its own toast, and any other failure shows the server's
        // message.
        if (errorCode == 2000) {
            NetworkTipUtils.showRepeatLoginTip(this, errorView);
        } else if (!NetworkTipUtils.isNetworkAvailable(this)) {
            NetworkTipUtils.showNetworkError(this, errorView);
        } else {
            ToastUtils.showToast(this, message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setStatusBarColor(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window when the screen closes while
        // a request is still running.
        loadingDialog.dismiss();
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and inflated only when none is given. Its child
            // views are looked up again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
            }
            // A null or empty create_time shows a blank time. Any other value goes through
            // Long.valueOf, which throws NumberFormatException on text that is not a whole number.
            NoticeBean.DataBean notice = notices.get(position);
            ((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(notice.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_notice_content)).setText(notice.getContent());
            ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(
                    TextUtils.isEmpty(notice.getCreate_time()) ? "" : TimeUtils.formatDateTime(Long.valueOf(notice.getCreate_time())));
            return convertView;
        }
    }
}
