/*
 * A vertical wheel picker that keeps the chosen entry at selectedIndex and draws its neighbours
 * above and below, fading them with distance from the centre. Dragging adds to scrollOffset and
 * rotates the items list one step whenever the offset passes half a row, so the index stays fixed
 * while the content moves. On release, a Timer task fires every 10 ms on its own thread and posts
 * to the handler, which nudges the offset 2 px toward zero and notifies the listener once it
 * settles. The list given to setData is rotated in place, so it must support remove and add.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.main.edu.project.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    public interface OnSelectListener {
        void onSelect(String text);
    }

    private OnSelectListener selectListener;

    private Timer timer;

    private InertiaTask inertiaTask;

    private float maxTextSize = 48;
    private float minTextSize = 48;

    private float maxAlpha = 255;
    private float minAlpha = 80;

    private int selectedColor = 0x535353;
    private int normalColor = 0xdcdcdc;

    private Paint selectedPaint;
    private Paint dividerPaint;

    private int viewHeight;
    private int viewWidth;

    private float scrollOffset;
    private float lastTouchY;

    private int selectedIndex;
    private List<String> items;

    private boolean measured = false;

    /**
     * Created without a Looper argument, this handler is bound to the thread that builds the view.
     * Each message moves the offset 2 px toward zero: from 7 it goes to 5, 3 and 1, then snaps to
     * 0, stops the task and reports the centred item.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0;

                if (inertiaTask != null) {
                    inertiaTask.cancel();
                    inertiaTask = null;

                    notifySelect();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void notifySelect() {
        if (selectListener != null && items.size() > 0) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;

        // Rotates the list so the chosen entry ends up at size / 2: with [a, b, c, d, e] and
        // selected 4, distance is -2, two forward shifts give [c, d, e, a, b], and the index goes
        // from 4 to 2, still pointing at e.
        int distance = items.size() / 2 - selectedIndex;

        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                shiftForward();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                shiftBackward();
                selectedIndex++;
            }
        }
        invalidate();
    }

    public boolean selectItem(String text) {
        if (text == null)
            return false;

        for (int i = 0; i < items.size(); i++) {
            if (text.equals(items.get(i))) {
                setSelected(i);
                return true;
            }
        }

        return false;
    }

    private void shiftForward() {
        if (items == null || items.size() <= 0)
            return;

        String temp = items.get(0);
        items.remove(0);
        items.add(temp);
    }

    private void shiftBackward() {
        if (items == null || items.size() <= 0)
            return;

        String temp = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, temp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes are set here in pixels from 15 dp, so onDraw draws nothing until the first
        // measure sets measured.
        minTextSize = ScreenUtils.dpToPx(getContext(), 15);
        maxTextSize = minTextSize;
        measured = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(selectedColor);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(normalColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer's thread; a view attached again gets a new timer.
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    public String getCenterString() {
        try {
            // An index outside the list throws here, and the method then returns an empty string.
            return  items.get(selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void drawItems(Canvas canvas) {
        // Draw middle
        if (null == items || 0 == items.size())
            return;
        // The centre entry is drawn at the view centre moved by scrollOffset; its alpha falls from
        // 255 toward 80 as the offset grows.
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);
        float size = (maxTextSize - minTextSize) * 1.f + minTextSize;
        selectedPaint.setTextSize(size);
        selectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        // Rows are 3 * minTextSize tall, so the divider sits half a row above each entry's centre.
        int lineY = (int) (y - 3.f * minTextSize / 2);
        int lineMinX = 0;
        int lineMaxX = viewWidth;
        dividerPaint.setAlpha(255);
        canvas.drawLine(lineMinX, lineY, lineMaxX, lineY, dividerPaint);

        if (selectedIndex >= items.size() || selectedIndex < 0) {
            selectedIndex = 0;
            return;
        }

        canvas.drawText(items.get(selectedIndex), x, baseline, selectedPaint);

        // Entries above are drawn while index - i stays at or above 0, and entries below while
        // index + i stays below size; the list does not wrap on screen.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int position, int type) {
        float itemHeight = minTextSize * 3.f;
        float iY = position * itemHeight;

        // d is this row's distance from the centre, position rows away and shortened by the offset
        // when the offset moves the row inward; y mirrors d above (type -1) or below (type 1).
        // With 45 px rows and an offset of 10, the row above sits at centre - 35 and the one below
        // at centre + 55.
        float d = iY + type * scrollOffset;
        float scale = computeScale(viewHeight / 4.0f, d);

        float size = (maxTextSize - minTextSize) * 1.f + minTextSize;

        selectedPaint.setTextSize(size);
        selectedPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        float y = (float) (viewHeight / 2.0 + type * d);

        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        // divider line above the item
        int lineY = (int) (y - 3.f * minTextSize / 2);
        int lineMinX = 0;
        int lineMaxX = viewWidth;
        dividerPaint.setAlpha(255);
        canvas.drawLine(lineMinX, lineY, lineMaxX, lineY, dividerPaint);

        if (selectedIndex >= items.size() || selectedIndex < 0) {
            selectedIndex = 0;
        }

        canvas.drawText(items.get(selectedIndex + (position * type)),
                (float) (viewWidth / 2.0), baseline, selectedPaint);
    }

    private float computeScale(float totalScale, float curScale) {
        // Falls off with the square of the distance: in a 400 px view, totalScale is 100, so a
        // distance of 50 gives 0.75 and an alpha of 80 + 175 * 0.75 = 211, while 100 or more gives
        // 0.
        float scale = (float) (1 - Math.pow((curScale / totalScale), 2.0));
        return scale < 0.f ? 0.f : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            onTouchMove(event);
            break;
        case MotionEvent.ACTION_UP:
            onTouchUp(event);
            break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the up of each
        // gesture.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any running settle animation without notifying the listener.
        if (inertiaTask != null) {
            inertiaTask.cancel();
            inertiaTask = null;
        }

        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;

        // Past half a row, the list rotates and the offset jumps by a full row, which keeps the
        // offset near ±1.5 * minTextSize: with 45 px rows, an offset of 25 becomes -20 after
        // shiftBackward.
        if (scrollOffset > (3 * minTextSize / 2)) {
            shiftBackward();
            scrollOffset -= 3 * minTextSize;
        } else if (scrollOffset < (-3 * minTextSize / 2)) {
            shiftForward();
            scrollOffset += 3 * minTextSize;
        }

        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // When the offset is already about zero there is nothing to settle, so no task starts and
        // no selection is reported.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (inertiaTask != null) {
            inertiaTask.cancel();
            inertiaTask = null;
        }
        inertiaTask = new InertiaTask(handler);
        // Runs at once and then every 10 ms until the handler cancels it when the offset reaches
        // rest.
        timer.schedule(inertiaTask, 0, 10);
    }

    class InertiaTask extends TimerTask {
        Handler handler;

        public InertiaTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            handler.sendMessage(handler.obtainMessage());
        }
    }
}
