/*
 * Runs one exam session: it starts the exam on the server, loads the first exam part, then loads
 * that part's questions and shows them in a tabbed pager. The three requests are chained through
 * onRequestSuccess, which picks the next step from the class of the returned object. Questions are
 * grouped by type and concatenated into allQuestions. That list feeds both the single pager
 * fragment and the answer-card screen, whose result moves the pager to a chosen question. A
 * TimeCounter counts down the part's time limit, and a "counter.time.over" broadcast submits the
 * exam and closes the screen. Leaving with more than 20 seconds on the timer asks for confirmation
 * first.
 */
package com.main.edu.project.exameinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.BindUserCardActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exameinfo.beans.ExamPartBean;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.exameinfo.beans.PostAnswerBean;
import com.main.edu.project.exameinfo.beans.StartExamBean;
import com.main.edu.project.exameinfo.fragment.QuestionTypeFragment;
import com.main.edu.project.utils.CustomDialog;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.TimeCounter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartExameActivity extends BaseActivity {
    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerExameAdapter pagerAdapter;
    /**
     * Tab titles, kept index-aligned with fragments; the adapter takes its page count from this
     * list and its pages from fragments, so both lists must grow together.
     */
    private List<String> pageTitles = new ArrayList<>();
    private List<QuestionTypeFragment> fragments;
    private QuestionTypeFragment firstFragment;
    private QuestionTypeFragment secondFragment;
    private QuestionTypeFragment thirdFragment;
    /**
     * Filled from the question response by type code: "2" goes here, "3" goes to
     * multipleChoiceQuestions and "1" goes to judgeQuestions.
     */
    private List<ExamQuestionBean.DataBean.QuestionBean> singleChoiceQuestions = new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> multipleChoiceQuestions = new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> judgeQuestions = new ArrayList<>();
    private LoadingDialog progressView;
    private ImageView cardButton;
    private CountReceive countReceiver;
    private TextView countText;
    private ImageView backButton;
    /**
     * Read from the launching intent's "exame_id" extra and sent as "exam_id" in the start and
     * submit requests and to the answer card; being static, it is shared by every instance of this
     * activity.
     */
    public static String examId;
    private TextView numberText;
    /**
     * Time limit in milliseconds, from the part's count_down_time seconds multiplied by 1000.
     */
    private Long countDownTime;
    /**
     * Single-choice questions first, then multiple-choice, then true/false; this order fixes the
     * "n/total" numbering and the list handed to the answer card.
     */
    private List<ExamQuestionBean.DataBean.QuestionBean> allQuestions = new ArrayList<>();
    private TimeCounter countDownTimer;
    private PostAnswerBean answerPoster;
    private String currentUserExamId;
    /**
     * Index of the page selected last; onPageSelected reads it before overwriting it, to find out
     * which page is being left.
     */
    private int currentPosition;
    private CustomDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_exame;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        answerPoster = new PostAnswerBean(this);
        progressView = new LoadingDialog(this);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        cardButton = (ImageView) findViewById(R.id.tv_card);
        countText = (TextView) findViewById(R.id.tv_count);
        backButton = (ImageView) findViewById(R.id.image_back);
        numberText = (TextView) findViewById(R.id.tv_number_ques);
        tabLayout = (TabLayout) findViewById(R.id.table_layout);
        viewPager = (ViewPager) findViewById(R.id.pager_exame);
        errorView = findViewById(R.id.rl_layout);
        examId = getIntent().getStringExtra("exame_id");

        pagerAdapter = new PagerExameAdapter(getSupportFragmentManager());
        fragments = new ArrayList<QuestionTypeFragment>();
        firstFragment = new QuestionTypeFragment();
        secondFragment = new QuestionTypeFragment();
        thirdFragment = new QuestionTypeFragment();
        // The loading dialog stays up until questions arrive, a request fails, the exam turns out
        // to be over, or no part is returned.
        progressView.show();

        // The receiver is unregistered in onDestroy; any broadcast with this action starts the
        // auto-submit flow in CountReceive.
        countReceiver = new CountReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("counter.time.over");
        registerReceiver(countReceiver, filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setTranslucent(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }

    @Override
    protected void initData() {
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until examId is non-empty, tapping the card button does nothing.
                if (!TextUtils.isEmpty(examId)) {


                    Intent intent = new Intent(StartExameActivity.this, CardAnswerActivity.class).putExtra("exam_id", examId);
                    Bundle bundle = new Bundle();
                    // The whole combined list goes under key "list0", the same key the first
                    // fragment gets; request code 200 routes the card's reply to onActivityResult.
                    bundle.putSerializable("list" + 0, (Serializable) allQuestions);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 200);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only shows the confirm dialog when a timer exists and more than 20 seconds
                // remain; in every other case this click leaves the screen open.
                if (countDownTimer != null && countDownTimer.getRemainingSeconds() > 20) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StartExameActivity.this);
                    builder.setTitle("提示");

                    builder.setMessage("考试中途退出,之后可以继续考试,但一天以内继续考试有效,超过一天未继续考试,系统自动交卷~");
                    builder.setPositiveButton("退出考试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();

                        }
                    });
                    builder.setNegativeButton("继续考试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Index of the current question inside the fragment of the page being left, used
                // to pick that question's bean.
                int currentPagePosition = fragments.get(currentPosition).getCurrentPosition();
                ExamQuestionBean.DataBean.QuestionBean mQuestionBean = new ExamQuestionBean.DataBean.QuestionBean();
                // Both directions look up the bean the same way and differ only in the log tag;
                // the list is chosen from the title of the page being left. When position equals
                // currentPosition, the fresh empty bean is kept.
                if (currentPosition < position) {
                    if (pageTitles.get(currentPosition).equals("单选题")) {
                        mQuestionBean = singleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager单---", mQuestionBean.getAnswer_type().toString());

                    } else if (pageTitles.get(currentPosition).equals("多选题")) {
                        mQuestionBean = multipleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager多---", mQuestionBean.getAnswer_type().toString());
                    } else if (pageTitles.get(currentPosition).equals("判断题")) {
                        mQuestionBean = multipleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager判断---", mQuestionBean.getAnswer_type().toString());
                    }
                } else if (currentPosition > position) {
                    if (pageTitles.get(currentPosition).equals("单选题")) {
                        mQuestionBean = singleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager单+++", mQuestionBean.getAnswer_type().toString());
                    } else if (pageTitles.get(currentPosition).equals("多选题")) {
                        mQuestionBean = multipleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager多+++", mQuestionBean.getAnswer_type().toString());
                    } else if (pageTitles.get(currentPosition).equals("判断题")) {
                        mQuestionBean = multipleChoiceQuestions.get(currentPagePosition);
                        Log.e("dev--pager判断+++", mQuestionBean.getAnswer_type().toString());
                    }
                }
                // Updated before the post so the next page change knows which page it is leaving.
                currentPosition = position;
                if (mQuestionBean != null) {
                    // Builds a comma-separated list of the chosen options, shifted to one-based indices
                    StringBuilder sb = new StringBuilder();
                    // Each answer_type entry is split on commas and its first field is parsed and
                    // raised by one; for example ["0,x", "2,y"] becomes "1,3". A first field that
                    // is not numeric throws NumberFormatException.
                    for (int i = 0; i < mQuestionBean.getAnswer_type().size(); i++) {
                        if (i != mQuestionBean.getAnswer_type().size() - 1) {
                            sb.append(Integer.valueOf(mQuestionBean.getAnswer_type().get(i).split(",")[0]) + 1 + ",");
                        } else {
                            sb.append("" + (Integer.valueOf(mQuestionBean.getAnswer_type().get(i).split(",")[0]) + 1));
                        }
                    }
                    // Sends the selected question with the joined answer string; errorView is
                    // passed along for the poster's own use.
                    answerPoster.postData(mQuestionBean, sb.toString(), errorView);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Converts a zero-based question index into the counter text; for example, position 4 with 20
     * questions shows "5/20".
     */
    public void updateQuestionNumber(int position) {
        numberText.setText((position + 1) + "/" + allQuestions.size());

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // First step of the chain; the StartExamBean result class is what routes the reply to the
        // first branch of onRequestSuccess. This method runs again after a successful card binding
        // in onActivityResult.
        new ApiRequest(this).setUrl("mobile/exam/startExam").setResultClass(StartExamBean.class).setRequestCode(10)
                .setCallback(this.callback).addParam("exam_id", new String[]{examId}).execute();
    }

    public void loadExamPart(String userExamId) {
        // No request code is set; the reply is recognised only by its ExamPartBean type.
        new ApiRequest(this).setUrl("mobile/exam/getExamPart").setResultClass(ExamPartBean.class).setCallback(this.callback)
                .addParam("user_exam_id", userExamId).execute();
    }

    public void loadExamQuestion(String examPartId) {
        // The reply is recognised by its ExamQuestionBean type and builds the pager.
        new ApiRequest(this).setUrl("mobile/exam/getExamQuestion").setResultClass(ExamQuestionBean.class).setCallback(this.callback)
                .addParam("exam_part_id", examPartId).execute();
    }

    private void submitExam() {
        // Both callbacks are empty, so the submit result is ignored; the caller closes the screen
        // right after starting the request.
        new ApiRequest(this).setUrl("mobile/exam/submitExam").setResultClass(null).setRequestCode(201)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnErrorCallback(int code, final int status, String errorMsg) {
                    }

                    @Override
                    public void setOnSuccessCallback(int code, Object obj) {

                    }


                })
                .addParam("exam_id", new String[]{examId}).execute();
    }

    @Override
    public void onRequestSuccess(int requestCode, Object obj) {
        super.onRequestSuccess(requestCode, obj);
        // Dispatches on the result type: a start result leads to the part request, a part result
        // leads to the question request and the timer, and a question result builds the pages.
        if (obj instanceof StartExamBean) {
            StartExamBean startExamBean = (StartExamBean) obj;
            // A status of "2" is treated as an exam that has already ended: the loading dialog is
            // closed, the countdown text is cleared and a non-cancelable dialog is shown whose
            // button submits and finishes.
            if (startExamBean.getData().getStatus().equals("2")) {
                progressView.dismiss();
                countText.setText("");
                AlertDialog.Builder builder = new AlertDialog.Builder(StartExameActivity.this);
                builder.setTitle("提示");

                builder.setMessage("考试已结束，无法答题!");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitExam();
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                // The returned id is the user-exam id and is passed on to the part request.
                currentUserExamId = startExamBean.getData().getId();
                loadExamPart(startExamBean.getData().getId());

            }

        } else if (obj instanceof ExamPartBean) {
            ExamPartBean data = (ExamPartBean) obj;
            // Only the first part is used; an empty or missing list just hides the loading dialog
            // and leaves nothing on screen.
            if (data.getData() != null && data.getData().size() > 0) {
                // Questions are requested before the time check, so they may still arrive while
                // the "exam over" dialog is showing.
                loadExamQuestion(data.getData().get(0).getId());
                // For example, "1800" seconds gives 1,800,000 ms, a 30-minute limit. A null or
                // non-numeric value makes Long.parseLong throw.
                countDownTime = Long.parseLong(data.getData().get(0).getCount_down_time()) * 1000;
                if (countDownTime > 0) {
                    // Ticks once per second (1000 ms) and writes the remaining time into
                    // countText.
                    countDownTimer = new TimeCounter(this, countText, countDownTime, 1000);
                    countDownTimer.start();
                } else {
                    // With zero or negative time left, both halves show the same minute count, for
                    // example "0分钟/0分钟", before the closing dialog appears.
                    countText.setText(countDownTime / 1000 / 60 + "分钟/" + countDownTime / 1000 / 60 + "分钟");
                    AlertDialog.Builder builder = new AlertDialog.Builder(StartExameActivity.this);
                    builder.setTitle("提示");

                    builder.setMessage("考试已结束，无法答题!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            } else {
                progressView.dismiss();
            }


        } else if (obj instanceof ExamQuestionBean) {
            progressView.dismiss();
            ExamQuestionBean data = (ExamQuestionBean) obj;
            // getData() is dereferenced without a check, so a question response with no data
            // throws here.
            List<ExamQuestionBean.DataBean.QuestionBean> list = data.getData().getQuestion();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType().equals("1")) {
                        judgeQuestions.add(list.get(i));
                    } else if (list.get(i).getType().equals("2")) {
                        singleChoiceQuestions.add(list.get(i));
                    } else if (list.get(i).getType().equals("3")) {
                        multipleChoiceQuestions.add(list.get(i));
                    }
                }
                // Only one tab exists: every question goes into one fragment, marked with type
                // "0".
                pageTitles.add("试题");
                Bundle bundle0 = new Bundle();
                bundle0.putString("type", "0");
                if (singleChoiceQuestions.size() > 0) {
                    allQuestions.addAll(singleChoiceQuestions);
                }
                if (multipleChoiceQuestions.size() > 0) {
                    allQuestions.addAll(multipleChoiceQuestions);
                }
                if (judgeQuestions.size() > 0) {
                    allQuestions.addAll(judgeQuestions);
                }
                // Same key the answer card receives, so pager and card share the same list and
                // indices.
                bundle0.putSerializable("list" + 0, (Serializable) allQuestions);
                firstFragment.setArguments(bundle0);
                fragments.add(firstFragment);


                if (pageTitles.size() > 0 && fragments.size() > 0) {
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // The offscreen limit equals the fragment count, so every page is kept alive
                    // while swiping.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    contentLayout.setVisibility(View.VISIBLE);
                }
                // The counter always starts at the first question; updateQuestionNumber changes it
                // later.
                numberText.setText("1" + "/" + allQuestions.size());
            }
        }
    }


    @Override
    public void onRequestError(int requestCode, int status, String errorMsg) {
        super.onRequestError(requestCode, status, errorMsg);
        // Any failed request disables the card button; only the binding-screen result 1000 enables
        // it again.
        cardButton.setEnabled(false);
        progressView.dismiss();
        // Status 403 opens the card-binding screen; returning with result 1000 restarts the whole
        // request chain.
        if (status == 403) {
            Intent intent = new Intent(this, BindUserCardActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 200) {
            // The returned type must be one of the tab titles; indexOf gives -1 otherwise, and
            // fragments.get(-1) throws.
            String type = data.getStringExtra("type");
            int currentPosition = pageTitles.indexOf(type);
            this.currentPosition = currentPosition;
            QuestionTypeFragment typeFragment = fragments.get(currentPosition);
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPosition);
            }
            // Question index within that page's fragment, defaulting to the first question when
            // the extra is missing.
            int position = data.getIntExtra("position", 0);
            if (typeFragment != null) {
                typeFragment.setCurrentPosition(position);
            }
        } else if (requestCode == 200 && resultCode == 201) {
            setResult(200);
            finish();
        } else if (requestCode == 1000 && resultCode == 1000) {
            cardButton.setEnabled(true);

            initListeners();

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; cancelling the timer stops further ticks after
        // the screen is gone.
        unregisterReceiver(countReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the hardware back key with the same confirmation as the back icon. Returning
        // false while the dialog shows skips the default handling, so the screen stays open. With
        // no timer, or 20 seconds or less left, back closes the screen normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (countDownTimer != null && countDownTimer.getRemainingSeconds() > 20) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StartExameActivity.this);
                builder.setTitle("提示");

                builder.setMessage("考试中途退出,之后可以继续考试,但一天以内继续考试有效,超过一天未继续考试,系统自动交卷~");
                builder.setPositiveButton("退出考试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                });
                builder.setNegativeButton("继续考试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.setCancelable(true);
                builder.show();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reacts to the timer-over broadcast: it shows a non-cancelable "time is up, submitted" dialog
     * and sends the submit request at once.
     */
    public class CountReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(StartExameActivity.this);
            builder.setTitle("提示");

            builder.setMessage("考试时间已到，已为您自动交卷!");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            // Both callbacks call finish, so the screen can close on the server reply even before
            // the dialog's button is tapped.
            new ApiRequest(StartExameActivity.this).setUrl("mobile/exam/submitExam").setCallback(
                    new ApiCallback() {
                        @Override
                        public void setOnSuccessCallback(int i, Object o) {
                            finish();
                        }

                        @Override
                        public void setOnErrorCallback(int i, final int i1, String s) {
                            finish();
                        }
                    }
            )
                    .addParam("exam_id", new String[]{examId}).execute();
        }
    }

    /**
     * Reads the activity's lists directly: pages come from fragments and titles and count from
     * pageTitles, so it must only be attached once both are filled.
     */
    public class PagerExameAdapter extends FragmentPagerAdapter {
        public PagerExameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
