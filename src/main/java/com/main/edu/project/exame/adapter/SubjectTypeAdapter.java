/*
 * Grid adapter for the data items of a SubjectTypeBean. Each cell shows the item's getName value:
 * selected items get white text on round_theme, the rest font_black text on round_gray1. The
 * select flags are set by ExameTypeAdapter when a cell is tapped; this class only reads them.
 */
package com.main.edu.project.exame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exame.beans.SubjectTypeBean;

public class SubjectTypeAdapter extends BaseAdapter {
    SubjectTypeBean typeBean;

    public SubjectTypeAdapter(SubjectTypeBean typeBean) {
        this.typeBean = typeBean;
    }


    @Override
    public int getCount() {
        // typeBean and its data list must be non-null, because the count is read from them without
        // a check.
        return typeBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return typeBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused when one is given, and a new cell is inflated only when it is
        // null.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exame_type_content, null);
        }
        TextView typeText = (TextView) convertView.findViewById(R.id.tv_type);
        typeText.setText(typeBean.getData().get(position).getName());
        // Both branches set the text color and the background together, which keeps recycled cells
        // from showing stale selection colors.
        if (typeBean.getData().get(position).isSelect()) {
            typeText.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            typeText.setBackgroundResource(R.drawable.round_theme);
        } else {
            typeText.setBackgroundResource(R.drawable.round_gray1);
            typeText.setTextColor(parent.getContext().getResources().getColor(R.color.font_black));
        }
        return convertView;
    }
}
