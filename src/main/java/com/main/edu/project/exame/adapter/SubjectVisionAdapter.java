/*
 * Adapts the version entries held in a SubjectVisionBean to a list or grid, drawing each one as a
 * text label. The adapter keeps the bean itself, not a copy of its list, and reads getData() on
 * every call, so changes to that list show after notifyDataSetChanged.
 */
package com.main.edu.project.exame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exame.beans.SubjectVisionBean;

public class SubjectVisionAdapter extends BaseAdapter {
    SubjectVisionBean visionBean;

    public SubjectVisionAdapter(SubjectVisionBean visionBean) {
        this.visionBean = visionBean;
    }

    @Override
    public int getCount() {
        // The bean and its data list must both be non-null, or this throws before anything is
        // drawn.
        return visionBean.getData().size();
    }


    @Override
    public Object getItem(int i) {
        return visionBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent, so the recycled row is reused as is and only its text and
            // colours are reset below.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exame_type_content, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_type);
        textView.setText(visionBean.getData().get(i).getVersion());
        // Both branches set the text colour and the background, so a recycled row never keeps the
        // selected look of another entry.
        if (visionBean.getData().get(i).isSelect()) {
            textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.round_theme);
        } else {
            textView.setBackgroundResource(R.drawable.round_gray1);
            textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.font_black));

        }


        return view;
    }
}
