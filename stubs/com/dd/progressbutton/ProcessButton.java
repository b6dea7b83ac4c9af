// Stand-in for the ProcessButton of dmytrodanylyk's android-process-button, as the code names it
// (com.dd.progressbutton.ProcessButton), which is not served. A Button that keeps a progress of
// 0..100 and draws it as a bar along its bottom edge; at progress 0 it shows its normal text.
package com.dd.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ProcessButton extends Button {

    private static final int MAX_PROGRESS = 100;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence normalText;
    private int progress;
    private int state;

    public ProcessButton(Context context) {
        super(context);
        init();
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressPaint.setColor(Color.argb(0x80, 0x33, 0x99, 0xff));
    }

    public void setNormalText(CharSequence normalText) {
        this.normalText = normalText;
        if (progress <= 0) {
            setText(normalText);
        }
    }

    // Kept under the name the code calls; the code only sets 0, the normal state.
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(int progress) {
        // Negative input is clamped to 0 and shows the normal text, and 100 only fills the bar;
        // the library's ProcessButton shows its error state below 0 and its complete state at 100.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        if (this.progress == 0 && normalText != null) {
            setText(normalText);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            float right = getWidth() * progress / (float) MAX_PROGRESS;
            float barHeight = Math.max(4f, getHeight() / 12f);
            canvas.drawRect(0, getHeight() - barHeight, right, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
