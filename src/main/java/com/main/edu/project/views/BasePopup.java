/*
 * Full-screen popup tied to an activity that dims the activity window while it is shown. The
 * constructor inflates the subclass layout, wraps it in a ViewCache, applies window settings and
 * only then calls initViews, so subclasses can use viewHelper and override those settings.
 * showAtLocation drops the window alpha to 0.4, and onDismiss, registered as the popup's own
 * dismiss listener, sets it back to 1.
 */
package com.main.edu.project.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.ScreenUtils;

public abstract class BasePopup extends PopupWindow implements PopupWindow.OnDismissListener {

    protected BaseActivity activity;
    private final View contentView;
    protected ViewCache viewHelper;

    public BasePopup(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // getLayoutId runs inside this constructor, before any subclass field initializers, so it
        // must return a constant.
        this.contentView = View.inflate(activity, getLayoutId(), null);
        this.viewHelper = new ViewCache(contentView);
        configureWindow();
        setOnDismissListener(this);
        initViews();
    }

    /**
     * Sets up the window attributes
     */
    private void configureWindow() {
        setOutsideTouchable(true);
        setContentView(contentView);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable backgroundColor = new ColorDrawable(0x33000000);
        // The bitmap is null, so nothing is painted; PayPopup replaces this in initViews, which
        // runs afterward.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Set the background alpha
     * @param alpha 0-1
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the whole activity window, not the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


    @Override
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        if (!activity.isFinishing()) {
            int height = ScreenUtils.getHeightOffset(activity);
            super.showAtLocation(rootView, gravity, x, y + height);
        }
        setBackgroundAlpha(0.4f);
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
