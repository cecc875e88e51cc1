/*
 * Grid adapter for the data items of a SubjectNameBean. Each cell shows the item's
 * getSubject_type_name value: white text on round_theme when the item's select flag is set, and
 * font_black text on round_gray1 otherwise. The flags are changed by ExameTypeAdapter's tap
 * handler; this adapter only reads them when drawing.
 */
package com.main.edu.project.exame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exame.beans.SubjectNameBean;

public class SubjectNameAdapter extends BaseAdapter {
    private SubjectNameBean nameBean;

    public SubjectNameAdapter(SubjectNameBean nameBean){
        this.nameBean=nameBean;
    }

    @Override
    public int getCount() {
        // nameBean and its data list must be non-null, since the count is read from them directly.
        return nameBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return nameBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. Each branch below sets both the text color and the
        // background, so a reused cell never keeps the previous cell's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exame_type_content, null);
        }
        TextView typeText = (TextView) convertView.findViewById(R.id.tv_type);
        typeText.setText(nameBean.getData().get(position).getSubject_type_name());
        if (nameBean.getData().get(position).isSelect()) {
            typeText.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            typeText.setBackgroundResource(R.drawable.round_theme);
        } else {
            typeText.setBackgroundResource(R.drawable.round_gray1);
            typeText.setTextColor(parent.getContext().getResources().getColor(R.color.font_black));
        }
        return convertView;
    }
}
