/*
 * Draws a two-tone wave header. When the view gets a non-zero size, initShader paints one width of
 * two sine curves into a bitmap, the back curve shifted a quarter width, and wraps the bitmap in a
 * shader that repeats sideways and clamps vertically. onDraw then only stretches and moves that
 * shader through a matrix built from waveShiftRatio, amplitudeRatio and waterLevelRatio. Callers
 * animate the wave through the setters, each of which redraws only when its value changes. Nothing
 * is drawn until setShowWave(true) has been called and a size has been assigned.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class HeaderWaveView extends View {
    public static final int DEFAULT_FRONT_COLOR = Color.parseColor("#5baef5");
    public static final int DEFAULT_BACK_COLOR = Color.parseColor("#6388ae");
    private float waveScale = 0.08f; // horizontal scale of the wave

    private int frontColor = DEFAULT_FRONT_COLOR; // color of sin
    private int backColor = DEFAULT_BACK_COLOR; // color of cos

    private float waterLevelRatio = 0.5f; // control how much the wave submerge
    private float amplitudeRatio = 0.05f; // control the height of sin
    private float waveShiftRatio = 0.0f; // control the movement of sin

    private boolean showWave;// is it show wave

    private double angularFrequency; // angle speed

    private float amplitude; //wave height

    private float centerY;

    private float viewWidth;

    private Paint paint;

    private Matrix shaderMatrix;

    private BitmapShader waveShader; // sin and cos shape

    public HeaderWaveView(Context context) {
        super(context);
        init();
    }

    public HeaderWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        shaderMatrix = new Matrix();
        paint = new Paint();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /**
     * Adds the water line at waterLevelRatio of the height to the amplitude, scaled by
     * amplitudeRatio / 0.05, times sin(2π * waveShiftRatio), since angularFrequency * width is 2π.
     * Before the first size change, amplitude and angularFrequency are still 0, so the result is
     * just waterLevelRatio * height.
     */
    public float getSinHeight() {
        return (float) (waterLevelRatio * getHeight() + amplitudeRatio / 0.05f * amplitude * Math.sin(waveShiftRatio
                * getWidth()
                * angularFrequency));
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width would make angularFrequency infinite, and Bitmap.createBitmap rejects zero
        // sizes, so the shader is built only for a real size and is rebuilt on each resize.
        if (w > 0 && h > 0) {
            initShader();
        }
    }

    private void initShader() {
        // One full sine period spans the width: a 1080 px view gives about 0.00582 rad per pixel,
        // and amplitude is 5% of the height.
        angularFrequency = 2.0f * Math.PI / getWidth();
        amplitude = 0.05f * getHeight();
        centerY = 0.5f * getHeight();

        viewWidth = getWidth();

        Bitmap bitmap = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(backColor);

        int waveLen = getWidth() + 1;


        int bitmapWidth = getWidth();
        int bitmapHeight = getHeight();

        float[] waveYPositions = new float[bitmapWidth + 1];
        wavePaint.setColor(frontColor);
        // Each column gets a line from the front curve up past the top edge, which fills
        // everything above the curve in frontColor; the y values are kept for the back wave.
        for (int beginX = 0; beginX < waveLen; beginX++) {
            double wx = beginX * angularFrequency;
            float beginY = (float) (centerY + amplitude * Math.sin(wx));

            canvas.drawLine(beginX, beginY, beginX, -1, wavePaint);
            waveYPositions[beginX] = beginY;
        }

        wavePaint.setColor(backColor);
        final int wave2Shift = (int) (viewWidth / 4);
        // The back curve reuses the stored values a quarter width ahead and wraps past the end:
        // for width 1080 (waveLen 1081, shift 270), column 900 reads index 1170 - 1081 = 89. These
        // lines are drawn later, so they cover the front ones wherever the two overlap.
        for (int beginX = 0; beginX < waveLen; beginX++) {
            int endX = beginX + wave2Shift;
            float endY = ((endX >= waveLen) ? waveYPositions[endX - waveLen] : waveYPositions[endX]);
            canvas.drawLine(beginX, endY, beginX, -1, wavePaint);
        }

        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        paint.setShader(waveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWave || waveShader == null) {
            paint.setShader(null);
        } else {
            if (paint.getShader() == null) {
                paint.setShader(waveShader);
            }

            // Scales x by waveScale and y by amplitudeRatio relative to its 0.05 default, pivoting
            // on centerY so the midline stays put; at the default ratio the vertical scale is 1.
            shaderMatrix.setScale(
                    waveScale / 1.0f,
                    amplitudeRatio / 0.05f,
                    0,
                    centerY);

            // Moves the wave by waveShiftRatio widths across and by (waterLevelRatio - 0.5)
            // heights down: the default 0.5 gives no vertical move, while 0.7 in a 300 px view
            // moves it down 60 px.
            shaderMatrix.postTranslate(waveShiftRatio * getWidth(),
                    (0.5f - (1 - waterLevelRatio)) * getHeight());

            waveShader.setLocalMatrix(shaderMatrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
