/*
 * Feeds an ExpandableListView with up to two groups of exam records: one of owned subjects ("my
 * exams") and one of purchasable ones ("hot exams"). Header icon, title and colour and the
 * contents of each row are chosen from the group count, the group position and the group's type
 * string. With two groups, position 0 is rendered as owned and position 1 as hot. With one group,
 * type "1000" selects the hot rendering and "10001" the owned one. Owned rows show an institute
 * logo and open the exam list screen. Hot rows carry a buy icon that checks the login state and
 * opens the login or order screen. A Handler created in the constructor redraws the list on
 * message 0.
 */
package com.main.edu.project.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.activity.MineExameActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.beans.MainExameBean;
import com.main.edu.project.order.activity.OrderInfoActivity;
import com.main.edu.project.utils.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private Handler handler;
    /**
     * Holds the caller's list reference, so the caller's later changes are visible to the next
     * redraw.
     */
    private List<MainExameBean> groups = new ArrayList<>();

    public MainExpandableAdapter(Context context, List<MainExameBean> groups) {
        this.context = context;
        this.groups = groups;
        // The no-argument Handler binds to the looper of the constructing thread, so the adapter
        // must be built on a thread with a looper. Messages with any code other than 0 are passed
        // on without a redraw.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // message 0 asks for a refresh of the list
                if (msg.what == 0) {
                    notifyDataSetChanged();
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group reports 0 children instead of throwing; each group's data list is
        // expected to be non-null.
        if (groupPosition<groups.size()) {
            return groups.get(groupPosition).getData().size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount there is no bounds check here, so a bad position throws
        // IndexOutOfBoundsException.
        return groups.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions rather than record keys, so a record's id changes whenever it moves.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header views are recycled, so each branch below must set icon, title and background to
        // overwrite what the reused view showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_first, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.image_tag);
        ImageView ivType = (ImageView) convertView.findViewById(R.id.image_type);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
        // With two or more groups only position 0 gets the teal "my exams" header; with three
        // groups, positions 1 and 2 both get the orange "hot exams" header.
        if (getGroupCount()>=2){
            if (groupPosition == 0) {
                ivType.setImageResource(R.drawable.image_icon_mine);
                tvTitle.setText("我的考试");
                layout.setBackgroundResource(R.color.color4fd2C0);
            } else {
                ivType.setImageResource(R.drawable.image_icon_hot);
                tvTitle.setText("热门考试");
                layout.setBackgroundResource(R.color.colorfcab50);
            }
        }else {
            // A single group is styled from its type: "1000" gives the hot header and "10001" the
            // owned one; any other type sets nothing.
            if (getGroupCount()==1&&groups.get(0).getType().equals("1000")) {
                ivType.setImageResource(R.drawable.image_icon_hot);
                tvTitle.setText("热门考试");
                layout.setBackgroundResource(R.color.colorfcab50);
            } else if (getGroupCount()==1&&groups.get(0).getType().equals("10001")){
                ivType.setImageResource(R.drawable.image_icon_mine);
                tvTitle.setText("我的考试");
                layout.setBackgroundResource(R.color.color4fd2C0);
            }
        }
        // Down arrow when expanded, left arrow when collapsed.
        if (isExpanded) {
            ivTag.setImageResource(R.drawable.image_arrow_down_white);
        } else {
            ivTag.setImageResource(R.drawable.image_arrow_left_white);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.title_exame);
        ImageView buyButton = (ImageView) convertView.findViewById(R.id.exam_buy);
        ImageView logoImage = (ImageView) convertView.findViewById(R.id.subject_institute_name);
        // Rows are filled only when there are exactly two groups or one group of a known type;
        // with three or more groups neither block runs.
        if (getGroupCount() == 2) {
            if (groupPosition == 0) {
                // Owned rows cap the title at 24 characters, against 36 for hot rows, and show the
                // institute logo.
                titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                logoImage.setVisibility(View.VISIBLE);
                // Owned records keep their details in a nested subject object. An institute name
                // of exactly "ACAA" gets its own logo, and any other name gets the second logo.
                if (groups.get(groupPosition).getData().get(childPosition).getSubject().getSubject_institute_name().equals("ACAA")) {
                    logoImage.setImageResource(R.drawable.image_logo_acaa);
                } else {
                    logoImage.setImageResource(R.drawable.image_logo_adsk);
                }
                titleView.setText(groups.get(groupPosition).getData().get(childPosition).getSubject().getSubject_full_nameX());
                buyButton.setImageResource(R.drawable.image_arrow_green);
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every owned row opens the same exam list screen with no extras, and
                        // through context rather than a BaseActivity cast.
                        context.startActivity(new Intent(context, MineExameActivity.class));
                    }
                });
            } else if (groupPosition == 1) {
                // Hot rows hide the logo and read the record's top-level fields instead of the
                // nested subject.
                titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
                logoImage.setVisibility(View.GONE);
                titleView.setText(groups.get(groupPosition).getData().get(childPosition).getSubject_full_name());
                buyButton.setImageResource(R.drawable.image_buy_no);
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same purchase path as HomeModuleAdapter: five fields are copied into a
                        // new record inside a one-element list, placed in the Bundle under "data",
                        // with the price added as a separate extra.
                        List<BottomExameBean.DataBeanX.DataBean> items = new ArrayList<>();
                        BottomExameBean.DataBeanX.DataBean item = new BottomExameBean.DataBeanX.DataBean();
                        item.setSubject_full_name(groups.get(groupPosition).getData().get(childPosition).getSubject_full_name());
                        item.setShort_name(groups.get(groupPosition).getData().get(childPosition).getShort_name());
                        item.setVersion(groups.get(groupPosition).getData().get(childPosition).getVersion());
                        item.setSubject_price(groups.get(groupPosition).getData().get(childPosition).getSubject_price());
                        item.setId(groups.get(groupPosition).getData().get(childPosition).getId());
                        items.add(item);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) items);
                        String loginStatus = new UserPrefs(context).getLoginState();
                        // A state other than "1" leads to the login screen; otherwise the order
                        // screen starts for result with request code 101. Both branches need
                        // context to be a BaseActivity.
                        if (!loginStatus.equals("1")) {
                            ((BaseActivity) context).startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            ((BaseActivity) context).startActivityForResult(new Intent(context, OrderInfoActivity.class).putExtras(bundle).putExtra("price", groups.get(groupPosition).getData().get(childPosition).getSubject_price()), 101);
                        }
                    }
                });
            }
        }
        // This is a separate if rather than an else, but its count-of-1 test never overlaps the
        // count-of-2 block above.
        if (getGroupCount() == 1&&groups.get(0).getType().equals("1000")) {
            titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
            logoImage.setVisibility(View.GONE);
            // With a single group the position is always 0, so this test only guards the binding.
            if (groupPosition == 0) {
                titleView.setText(groups.get(groupPosition).getData().get(childPosition).getSubject_full_name());
                buyButton.setImageResource(R.drawable.image_buy_no);
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<BottomExameBean.DataBeanX.DataBean> items = new ArrayList<>();
                        BottomExameBean.DataBeanX.DataBean item = new BottomExameBean.DataBeanX.DataBean();
                        item.setSubject_full_name(groups.get(groupPosition).getData().get(childPosition).getSubject_full_name());
                        item.setShort_name(groups.get(groupPosition).getData().get(childPosition).getShort_name());
                        item.setVersion(groups.get(groupPosition).getData().get(childPosition).getVersion());
                        item.setSubject_price(groups.get(groupPosition).getData().get(childPosition).getSubject_price());
                        item.setId(groups.get(groupPosition).getData().get(childPosition).getId());
                        items.add(item);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) items);
                        String loginStatus = new UserPrefs(context).getLoginState();
                        if (!loginStatus.equals("1")) {
                            ((BaseActivity) context).startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            ((BaseActivity) context).startActivityForResult(new Intent(context, OrderInfoActivity.class).putExtras(bundle).putExtra("price", groups.get(groupPosition).getData().get(childPosition).getSubject_price()), 101);
                        }
                    }
                });
            }
        } else if (getGroupCount() == 1&&groups.get(0).getType().equals("10001")) {
            // A lone owned group is rendered the same way as position 0 in the two-group case.
            titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
            logoImage.setVisibility(View.VISIBLE);
            if (groups.get(groupPosition).getData().get(childPosition).getSubject().getSubject_institute_name().equals("ACAA")) {
                logoImage.setImageResource(R.drawable.image_logo_acaa);
            } else {
                logoImage.setImageResource(R.drawable.image_logo_adsk);
            }
            titleView.setText(groups.get(groupPosition).getData().get(childPosition).getSubject().getSubject_full_nameX());
            buyButton.setImageResource(R.drawable.image_arrow_green);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MineExameActivity.class));
                }
            });
        }
        // When no branch above matched, the returned view keeps its inflated or recycled contents.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so a list-level child click listener fires for taps outside the
        // buy icon as well.
        return true;
    }
}
