/*
 * Base for bottom-sheet style popups. The subclass supplies the layout and an inner content view
 * id, and binds its views through initViews before the window settings are applied. The window is
 * full width and wraps its height, and a tap released above the content view closes it.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class InflatedPopup extends PopupWindow {

	protected View contentView;

	private Context context;

	public InflatedPopup(Context context) {
		// The window is built on the application context, while the passed context is kept for
		// inflating and for the bottom offset.
		super(context.getApplicationContext());
		this.context = context;
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(getLayoutId(), null);
		initViews(contentView);
		setupWindow();
	}

	private void setupWindow() {
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x30000000));
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				View layoutView = view.findViewById(getContentId());
				if (null != layoutView) {
					int height = layoutView.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Example: with the content top at 400 px, a release at y 250 dismisses
						// and a release at 500 does not.
						if (y < height) {
							dismiss();
						}
					}
				}
				// Every touch reaching the root view is consumed, whether or not it dismisses.
				return true;
			}
		});
	}

	public void showAtBottom(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 + PopupOffset.getBottomOffset(context));
	}

	protected abstract void initViews(View contentView);

	protected abstract int getLayoutId();

	protected abstract int getContentId();
}
