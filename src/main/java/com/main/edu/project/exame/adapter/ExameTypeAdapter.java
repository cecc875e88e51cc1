/*
 * Renders the option rows of ExameTypeActivity. Each row is a label plus a grid whose adapter is
 * picked by row position and by which part of the row bean is set. Selection state is kept in the
 * select flags of the beans' data items. A tap clears every flag in that grid, sets the tapped
 * one, reports the chosen text through OnSelectListener with "" in the other two slots, and
 * refreshes only that grid.
 */
package com.main.edu.project.exame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exame.beans.ExameTypeBean;
import com.main.edu.project.views.MyGridView;

import java.util.List;

public class ExameTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy, so rows the activity appends show up after
     * notifyDataSetChanged.
     */
    private List<ExameTypeBean> typeBeans;
    private OnSelectListener listener;

    public ExameTypeAdapter(Context context, List<ExameTypeBean> typeBeans, OnSelectListener listener) {
        this.context = context;
        this.typeBeans = typeBeans;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return typeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh view and ignores convertView, so each grid adapter and click
        // listener is rebuilt from the beans' current select flags.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_exame_type, null);
        TextView typeText = (TextView) convertView.findViewById(R.id.tv_type);
        MyGridView gridView = (MyGridView) convertView.findViewById(R.id.grid_list);
        // Each branch requires both the expected index and the matching bean part. A row that
        // fails its check keeps the layout's default label and a grid with no adapter.
        if (position == 0 && typeBeans.get(position).getNameBean() != null) {
            typeText.setText("科目");
            final SubjectNameAdapter nameAdapter = new SubjectNameAdapter(typeBeans.get(position).getNameBean());
            gridView.setAdapter(nameAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    // Tapping a cell that is already selected does nothing and sends no callback.
                    if (!typeBeans.get(position).getNameBean().getData().get(p).isSelect()) {
                        // The loop bound is nameAdapter.getCount(), which is the size of the same
                        // data list, so every flag in this grid is cleared.
                        for (int i = 0; i < nameAdapter.getCount(); i++) {
                            typeBeans.get(position).getNameBean().getData().get(i).setSelect(false);
                        }
                        typeBeans.get(position).getNameBean().getData().get(p).setSelect(true);
                        // The item's getSubject_type_name value is sent as the subjectName
                        // argument. Empty strings in the other two slots let the activity keep its
                        // earlier picks.
                        listener.onSelected(typeBeans.get(position).getNameBean().getData().get(p).getSubject_type_name(), "", "");
                        // Only this inner grid is refreshed. The outer list is not redrawn.
                        nameAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (position == 1 && typeBeans.get(position).getTypeBean() != null) {
            // The type row works the same way as the name row, using getTypeBean data.
            typeText.setText("类别");
            final SubjectTypeAdapter typeAdapter = new SubjectTypeAdapter(typeBeans.get(position).getTypeBean());
            gridView.setAdapter(typeAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    if (!typeBeans.get(position).getTypeBean().getData().get(p).isSelect()) {
                        for (int i = 0; i < typeAdapter.getCount(); i++) {
                            typeBeans.get(position).getTypeBean().getData().get(i).setSelect(false);
                        }
                        typeBeans.get(position).getTypeBean().getData().get(p).setSelect(true);
                        // The item's getName value is sent as the subjectTypeName argument.
                        listener.onSelected("", typeBeans.get(position).getTypeBean().getData().get(p).getName(), "");
                        typeAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (position == 2 && typeBeans.get(position).getVisionBean() != null) {
            // The version row follows the same clear, set, report and refresh sequence, using
            // getVisionBean data.
            typeText.setText("版本");
            final SubjectVisionAdapter visionAdapter = new SubjectVisionAdapter(typeBeans.get(position).getVisionBean());
            gridView.setAdapter(visionAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    if (!typeBeans.get(position).getVisionBean().getData().get(p).isSelect()) {
                        for (int i = 0; i < visionAdapter.getCount(); i++) {
                            typeBeans.get(position).getVisionBean().getData().get(i).setSelect(false);
                        }
                        typeBeans.get(position).getVisionBean().getData().get(p).setSelect(true);
                        // The item's getVersion value is sent as the version argument, with the
                        // first two slots empty.
                        listener.onSelected("", "", typeBeans.get(position).getVisionBean().getData().get(p).getVersion());
                        visionAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Positions beyond 2 also return the inflated row, with no adapter set on its grid.
        return convertView;
    }

    /**
     * In this adapter, each call fills exactly one argument and passes "" for the other two.
     */
    public interface OnSelectListener {
        void onSelected(String subjectName, String subjectTypeName, String version);
    }
}
