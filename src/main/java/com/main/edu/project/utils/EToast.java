/*
 * Shows a toast-like message inside the current activity's content view instead of a system toast.
 * makeText keeps one instance per activity and sets the duration and text; show then fades the
 * container in, waits, and fades it out. The toast layout is tagged, so later instances for the
 * same activity reuse it rather than inflating it again.
 */
package com.main.edu.project.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.edu.project.R;

/**
 * 自定义Toast工具类
 *
 */
public class EToast {

    private static EToast instance = null;
    // activity的上下文
    private static Context cachedContext;

    private ViewGroup rootView;

    private View toastView;
    private LinearLayout container;
    private static TextView messageView;

    // 淡入动画
    private AlphaAnimation showAnimation;
    // 淡出动画
    private AlphaAnimation hideAnimation;

    private final int animDuration = 600;
    // 显示时间
    private int displayDuration = 2000;
    // 当前是否在播放动画
    private boolean isAnimating = false;

    private Handler handler = new Handler();
    private String tag = "EToast_Log";

    private EToast(Context context) {

        cachedContext = context;
        // 寻找activity的根布局
        Activity activity = (Activity) context;
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        // 以 "EToast_Log" 为tag查找当前根布局中的toast布局
        View findResult = rootView.findViewWithTag(tag);

        // 如果工具类未创建过toast容器则创建，否则复用buffer
        if (findResult == null) {
            // 载入EToast布局文件
            toastView = activity.getLayoutInflater().inflate(R.layout.util_etoast,
                    rootView);

            // Inflating with the content view as parent attaches the layout and returns that
            // parent, so the tag lands on the content view itself, which findViewWithTag finds on
            // later calls.
            toastView.setTag(tag);
        } else
            toastView = findResult;

        container = (LinearLayout) toastView.findViewById(R.id.mbContainer);
        container.setVisibility(View.GONE);

        messageView = (TextView) toastView.findViewById(R.id.mbMessage);
    }

    public static EToast makeText(Context context, String message,
                                  int duration) {
        // A new instance is made only when the context changes, compared by identity.
        if (instance == null) {
            instance = new EToast(context);
        } else {

            // 如果不是同一个activity则重新创建实例
            if (cachedContext != context) {
                instance = new EToast(context);
            }
        }

        // LENGTH_LONG keeps the text up for 2500 ms and any other value for 1500 ms, both before
        // the 600 ms fade-out.
        if (duration == Toast.LENGTH_LONG)
            instance.displayDuration = 2500;
        else {
            instance.displayDuration = 1500;
        }
        // The text is set even while a toast is on screen, so a show call that gets dropped still
        // changes the visible message.
        messageView.setText(message);
        return instance;

    }

    public void show() {

        // isAnimating is cleared only when the fade-out begins, so calls during the fade-in and
        // the display time are dropped; e.g. a short toast ignores show for its first 1500 ms and
        // is gone at about 2100 ms.
        if (isAnimating)
            return;

        isAnimating = true;
        showAnimation = new AlphaAnimation(0.f, 1.f);

        // 从不透明到透明
        hideAnimation = new AlphaAnimation(1.f, 0.f);

        hideAnimation.setDuration(animDuration);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isAnimating = false;

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);

            }
        });
        container.setVisibility(View.VISIBLE);
        showAnimation.setDuration(animDuration);
        container.startAnimation(showAnimation);
        handler.postDelayed(hideRunnable, displayDuration);
    }

    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            container.startAnimation(hideAnimation);
        }
    };
}
