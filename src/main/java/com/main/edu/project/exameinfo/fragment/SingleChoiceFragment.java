/*
 * Renders one exam question as a list page. The header shows the question's parts in order: text
 * parts get the question number as a prefix, and image parts load from their URL and can be tapped
 * to open a zoomable full-width dialog. The answer rows below use an adapter chosen by the
 * question's own type, taken from the serialized bean. It reads three arguments, "bean", "num" and
 * "type", which QuestionTypeFragment supplies.
 */
package com.main.edu.project.exameinfo.fragment;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exameinfo.adapter.ChoiceQuestionAdapter;
import com.main.edu.project.exameinfo.adapter.MultiChoiceQuestionAdapter;
import com.main.edu.project.exameinfo.adapter.SingleChoiceQuestionAdapter;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.views.GestureImageView;

import java.util.List;

public class SingleChoiceFragment extends BaseFragment {

    private ListView listView;
    private ExamQuestionBean.DataBean.QuestionBean questionBean;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_question);
        // The "bean" argument must hold a serialized QuestionBean, because the code below
        // dereferences it without a null check.
        questionBean = (ExamQuestionBean.DataBean.QuestionBean) getArguments().getSerializable("bean");

        List<ExamQuestionBean.DataBean.QuestionBean.QuestionBeanX> questionBeanXList = questionBean.getQuestion();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_question, null);
        LinearLayout layout_content=(LinearLayout)view.findViewById(R.id.layout_content);
        // Each part whose type is exactly "text" becomes a TextView, and any other part type is
        // treated as an image URL. For example, num "3" with content "Pick one" shows "3、Pick
        // one".
        for (int i = 0; i < questionBeanXList.size(); i++) {
            if (questionBeanXList.get(i).getType().equals("text")) {
                TextView textView = new TextView(getContext());
                textView.setText(getArguments().getString("num")+"、"+questionBeanXList.get(i).getContent());
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.font_black));
                textView.setPadding(5,5,5,5);
                layout_content.addView(textView);
            }else {
                ImageView imageView=new ImageView(getContext());
                final String imageUrl = questionBeanXList.get(i).getContent();
                ImageLoader.loadImage(getContext(),imageUrl,0,imageView);
                layout_content.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.image_detail_dialog, null);
                        // The dialog is shown first and its content is then replaced with the
                        // inflated detail layout, so the dialog uses that layout instead of a
                        // default alert body.
                        AlertDialog dialog = new AlertDialog.Builder(getContext()).show();
                        dialog.setContentView(view1);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        //获取屏幕高和宽
                        Display display = ((BaseActivity) getContext()).getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams params = window.getAttributes();
                        //设置对话框的高
                        params.height = display.getWidth();
                        //设置对话框的宽
                        params.width = display.getWidth();
                        params.gravity = Gravity.CENTER;
                        window.setAttributes(params);
                        final  GestureImageView detail_image=(GestureImageView) view1.findViewById(R.id.image_detail);
                        Glide.with(context).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                                detail_image.setImageDrawable(drawable);
                                // After the drawable is set, a 500 ms delay runs before the
                                // image's zoom state is reset and it is made visible.
                                detail_image.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        detail_image.resetImage();
                                        detail_image.setVisibility(View.VISIBLE);
                                    }
                                }, 500);
                            }
                        });

                    }
                });

            }
        }

        // The header is added before any adapter is set, which ListView requires on older platform
        // versions.
        listView.addHeaderView(view);

        if (getArguments().getString("type") != null) {
            String type = getArguments().getString("type");
        }
        // Type "2" gets the single-choice adapter, "3" the multi-choice adapter and "1" the
        // true/false adapter.
        if (questionBean.getType().equals("2")) {
            SingleChoiceQuestionAdapter singleAdapter = new SingleChoiceQuestionAdapter(getContext(), questionBean);
            listView.setAdapter(singleAdapter);

        }else if (questionBean.getType().equals("3")){
            MultiChoiceQuestionAdapter multiAdapter = new MultiChoiceQuestionAdapter(getContext(),questionBean);


            listView.setAdapter(multiAdapter);
        }else if (questionBean.getType().equals("1")){
            // Any type other than "1", "2" or "3" sets no adapter.
            listView.setAdapter(new ChoiceQuestionAdapter(getContext(), questionBean, "1"));
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }
}
