/*
 * A Dialog built with either a caller-supplied layout or the built-in one. The four-argument
 * constructor sets the layout, a full-width, wrap-content window, the gravity and dismissal on an
 * outside touch; the three-argument one adds the DialogBlack style. The one-argument constructor
 * inflates dlg_custom_view, binds its message and button views, resizes the window to the
 * dialog_width and dialog_height dimensions and makes both buttons dismiss by default. The text
 * setters then change those bound views.
 */
package com.main.edu.project.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.main.edu.project.R;

public class CustomDialog extends Dialog {
    private TextView messageView;
    private TextView rightButton, leftButton;
    private TextView title;
    private View grayLine;
    private Context context;
    public CustomDialog(Context context, View layout, int theme, int gravity) {
        super(context, theme);
        setContentView(layout);

        final Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public void setMessageText(String message) {
        // Null text is ignored, and so is any call on a dialog built from a caller's layout, whose
        // view fields stay null.
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }

    public void setRightButtonText(String buttonText) {
        if (rightButton != null && buttonText != null) {
            rightButton.setText(buttonText);
        }
    }

    public void setLeftButtonText(String buttonText) {
        if (leftButton != null && buttonText != null) {
            leftButton.setText(buttonText);
        }
    }

    /**
     * A null listener installs one that only dismisses the dialog; any other listener replaces the
     * current handler and has to dismiss the dialog itself if that is wanted.
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        if (listener == null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                }
            });
        } else {
            if (leftButton != null) {
                leftButton.setOnClickListener(listener);
            }
        }
    }


    public void setRightButtonListener(View.OnClickListener listener) {
        if (listener == null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                }
            });
        } else {
            if (rightButton != null) {
                rightButton.setOnClickListener(listener);
            }
        }
    }
    public CustomDialog(Context context) {
        this(context, LayoutInflater.from(context).inflate(R.layout.dlg_custom_view, null), Gravity.CENTER);
        title=(TextView)findViewById(R.id.title);
        grayLine=findViewById(R.id.grayLine);
        messageView = (TextView) findViewById(R.id.message);
        leftButton = (TextView) findViewById(R.id.leftTextView);
        rightButton = (TextView) findViewById(R.id.rightTextView);
        // Runs after the delegated constructor, so these fixed dimensions override its full-width,
        // wrap-content window layout.
        getWindow().setLayout((int) getContext().getResources().getDimension(R.dimen.dialog_width), (int) getContext().getResources().getDimension(R.dimen.dialog_height));
        getWindow().setGravity(Gravity.CENTER);
        // Gives both buttons the dismiss-only default until a caller sets its own listeners.
        setLeftButtonListener(null);
        setRightButtonListener(null);
    }

    public CustomDialog(Context context, View layout, int gravity) {
        this(context, layout, R.style.DialogBlack, gravity);
    }


}
