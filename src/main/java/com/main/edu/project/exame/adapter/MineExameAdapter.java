/*
 * RecyclerView adapter for the user's exam list. Each row shows the subject's full name, its
 * version, the first character of its short name, and a tag color, arrow, status text and click
 * action chosen from the pass and status codes. The pass code is applied first and the status code
 * second, so a matching status overwrites what pass set. Finished exams open ExameResultActivity.
 * Waiting or unfinished exams first check the stored user card: if it is empty a dialog offers
 * BindUserCardActivity, otherwise StartExameActivity opens.
 */
package com.main.edu.project.exame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.BindUserCardActivity;
import com.main.edu.project.exame.beans.MineExameBean;
import com.main.edu.project.exameinfo.activity.ExameResultActivity;
import com.main.edu.project.exameinfo.activity.StartExameActivity;
import com.main.edu.project.utils.CustomDialog;
import com.main.edu.project.utils.UserPrefs;

import java.util.List;

public class MineExameAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MineExameBean.DataBeanX.DataBean> dataList;
    private int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made, and it always
        // returns a MineExameViewHolder.
        bindHolder((MineExameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MineExameAdapter(Context context, List<MineExameBean.DataBeanX.DataBean> data, int type) {
        this.context = context;
        this.dataList = data;
        this.mode = type;
    }

    public MineExameViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_exame, parent, false);
        return new MineExameViewHolder(view);
    }

    public void bindHolder(MineExameViewHolder holder, int i) {
        // The bean is final so the click listeners below can capture it and pass its id.
        final MineExameBean.DataBeanX.DataBean bean = dataList.get(i);
        holder.titleView.setText(bean.getSubject().getSubject_full_name());
        holder.visionView.setText("版本: " + bean.getSubject().getVersion());
        // equals is called on getPass(), so a null pass value throws here. "0" gets the
        // theme-colored failed look.
        if (bean.getPass().equals("0")) {
            holder.resultView.setText("考试结果: 未通过");
            holder.tagView.setBackgroundResource(R.color.first_theme);
            holder.arrowView.setImageResource(R.drawable.image_arrow_them);
            holder.typeView.setText("考试结束");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExameResultActivity.class).putExtra("exam_id", bean.getId()));
                }
            });
        } else if (bean.getPass().equals("1")) {
            // "1" gets the green passed look. Both pass branches open the result screen with the
            // id under "exam_id".
            holder.resultView.setText("考试结果: 通过");
            holder.tagView.setBackgroundResource(R.color.color4fd2C0);
            holder.arrowView.setImageResource(R.drawable.image_arrow_green);
            holder.typeView.setText("考试结束");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExameResultActivity.class).putExtra("exam_id", bean.getId()));
                }
            });
        } else if (bean.getPass().equals("2")) {
        }
        // This takes the first character of the short name, so an empty short name makes substring
        // throw.
        String typeName = dataList.get(i).getSubject().getShort_name().substring(0, 1);
        holder.typeTagView.setText(typeName);
        // Status overrides pass for "0" and "1": pass "1" with status "0" ends up with the yellow
        // tag, "等待考试" and the start-exam click. Because holders are recycled, a row whose codes
        // match no branch keeps whatever the previous row set.
        if (bean.getStatus().equals("0")) {
            holder.tagView.setBackgroundResource(R.color.colorfcab50);
            holder.arrowView.setImageResource(R.drawable.image_arrow_yellow);
            holder.typeView.setText("等待考试");
            holder.resultView.setText("考试结果: 等待考试");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preferences are read when the row is clicked, not when it is bound, so a
                    // card bound after returning takes effect without a rebind.
                    UserPrefs prefs = new UserPrefs(context);
                    // An empty or null user card shows the bind dialog instead of starting the
                    // exam.
                    if (TextUtils.isEmpty(prefs.getUsercard())) {
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.setMessageText("请先绑定身份证");
                        dialog.setLeftButtonText("取消");
                        dialog.setRightButtonText("确定");
                        dialog.setLeftButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The confirm button opens the card-binding screen, then closes the
                        // dialog.
                        dialog.setRightButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, BindUserCardActivity.class));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Starting an exam passes the id under "exame_id", while the result
                        // screens receive it under "exam_id".
                        context.startActivity(new Intent(context, StartExameActivity.class).putExtra("exame_id", bean.getId()));
                    }
                }
            });
        } else if (bean.getStatus().equals("1")) {
            holder.typeView.setText("继续考试");
            holder.resultView.setText("考试结果: 待继续考试");
            holder.tagView.setBackgroundResource(R.color.colorb977ff);
            holder.arrowView.setImageResource(R.drawable.image_arrow_pink);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check for a continued exam is identical to the check for a waiting one,
                    // and both lead to the same start screen.
                    UserPrefs prefs = new UserPrefs(context);
                    if (TextUtils.isEmpty(prefs.getUsercard())) {
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.setMessageText("请先绑定身份证");
                        dialog.setLeftButtonText("取消");
                        dialog.setRightButtonText("确定");
                        dialog.setLeftButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, BindUserCardActivity.class));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        context.startActivity(new Intent(context, StartExameActivity.class).putExtra("exame_id", bean.getId()));
                    }
                }
            });
        } else if (bean.getStatus().equals("2")) {
            // Status "2" changes only the status text and the click action. The tag color, arrow
            // and result text stay as the pass branch set them.
            holder.typeView.setText("考试结束");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExameResultActivity.class).putExtra("exam_id", bean.getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, which is not copied, so changes to it
        // need a notify call.
        return dataList.size();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    static class MineExameViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView visionView;
        TextView resultView;
        TextView typeView;
        TextView typeTagView;
        View tagView;
        ImageView arrowView;

        public MineExameViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_exame);
            visionView = (TextView) itemView.findViewById(R.id.exam_vision);
            resultView = (TextView) itemView.findViewById(R.id.exam_result);
            typeView = (TextView) itemView.findViewById(R.id.exam_type);
            typeTagView = (TextView) itemView.findViewById(R.id.tv_type);
            tagView = itemView.findViewById(R.id.tag_view);
            arrowView = (ImageView) itemView.findViewById(R.id.image_arrow);
        }
    }
}
