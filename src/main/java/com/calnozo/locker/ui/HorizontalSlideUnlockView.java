/*
 * Draws one line of unlock text, centred in a box sized from the text bounds, using the colour,
 * text, size and font from PreferenceStore. Once the view has a width and ScreenStateHelper
 * reports the screen on, setProgress starts an endlessly repeating 2.8 s ValueAnimator from
 * minAnimValue to maxAnimValue, and its updates go to GradientAnimListener. Any shader held in the
 * shader field is applied on each draw. reset, called on detach, cancels the animator so that it
 * can start again later.
 */
package com.calnozo.locker.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.utils.ScreenConfig;

import java.util.Random;

public class HorizontalSlideUnlockView extends BaseCustomView {

    int textColor;
    /**
     * Paint for drawing the text on the widget.
     */
    private Paint textPaint;
    private int textSize;
    private String slideText;
    private int textWidth, textHeight;
    private int measuredWidth, measuredHeight;

    Shader shader;
    float progress= 0;

    private PreferenceStore prefs;
    private ScreenConfig screenInfo;


    private ValueAnimator animator;
    /**
     * Static; each constructor raises it to screen width plus 600, for example 1680 on a 1080 px
     * screen.
     */
    private static int maxAnimValue= 900;
    private static int minAnimValue= 90;
    private float scale = 1f;
    private boolean animating= false;
    int initialColor;

    private int[] paletteColors = new int[] {
            0xFFFF0000, 0xFF000000, 0xFF0000FF, 0xFF00FFFF,
            0xFF444444, 0xFF888888, 0xFF00FF00, 0xFFCCCCCC, 0xFFFF00FF
    };


    public HorizontalSlideUnlockView(Context context) {
        this(context, null);
    }

    public HorizontalSlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        prefs= new PreferenceStore(getContext());
        screenInfo= ScreenConfig.getInstance();

        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.HorizontalSlideUnlockView);
        // Reads attribute 0 of the styleable, defaulting to the stored SLIDE_FONT_SIZE;
        // loadSettings later replaces the paint's size.
        textSize= (int) typedArray.getDimension(0, prefs.getFloat("SLIDE_FONT_SIZE", 60f));
        typedArray.recycle();

        Random randomGenerator = new Random();
        // nextInt(length - 1) yields 0 to 7, so the colour comes from the first eight entries.
        int index = randomGenerator.nextInt(paletteColors.length-1);

        initialColor= paletteColors[index];

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(initialColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Replaces the random colour and the size just set on the paint.
        loadSettings();

        // Bounds are taken after loadSettings so they match the final size and font. With empty
        // text they stay 0, which makes the measured size 0 and keeps setProgress from starting
        // the animation.
        if (!TextUtils.isEmpty(slideText)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(slideText, 0, slideText.length(), bounds);
            textWidth = bounds.width();
            textHeight = bounds.height();
        }

        maxAnimValue= screenInfo.screenWidth+ 600;
    }



    private void loadSettings(){
        textColor= prefs.getInt("SLIDE_COLOR", LockerApplication.getInstance().getResources().getColor(android.R.color.white));
        slideText= prefs.getString("SLIDE_TEXT", LockerApplication.getInstance().getString(R.string.unlock_tag));
        // Size is SLIDE_FONT_SIZE × density × 0.35 × scale: 60 at density 3 and scale 1 gives 63
        // px.
        textPaint.setTextSize((prefs.getFloat("SLIDE_FONT_SIZE", 60f)*screenInfo.density *0.35f)*scale);
        textPaint.setColor(textColor);

        // Outside an English default locale, the paint keeps its current typeface; index 0 means
        // the default typeface.
        if (DeviceInfo.isDefaultLocaleEnglish()){
            int fontIndex= prefs.getInt("SLIDE_FONT", 0);
            if (fontIndex!=0) {
                Typeface typeface = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(),
                        AppConstants.fontFilesAlt[fontIndex]);
                textPaint.setTypeface(typeface);
            }
            else
                textPaint.setTypeface(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getSuggestedMinimumWidth();

        measuredWidth = resolveDimension(w, widthMeasureSpec);
        measuredHeight = resolveDimension(w, heightMeasureSpec);

        // Overwrites the resolved sizes: the view is always 1.5 × text width by 2 × text height,
        // for example 600 × 120 for 400 × 60 text.
        measuredWidth = (int) (1.5f *textWidth);
        measuredHeight= 2 * textHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Called on every measure; the animating flag turns later calls into no-ops until reset.
        setProgress(scale);
    }

    private int resolveDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(specSize, size);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shader!=null)
            textPaint.setShader(shader);

        // CENTER alignment makes x the middle of the text. The baseline (120 + 60) / 2 = 90 places
        // 60 px text between 30 and 90 in a 120 px view.
        canvas.drawText(slideText, measuredWidth /2, (measuredHeight + textHeight)/2, textPaint);
    }


    @Override
    public synchronized void setProgress(float p) {
        scale= p;

        // Only one animator runs at a time, and it waits for a non-zero width and the screen being
        // on.
        if (!animating && measuredWidth>0 && ScreenStateHelper.screenOn){
            animating= true;
            animator = ValueAnimator.ofFloat(minAnimValue, maxAnimValue);

            animator.setDuration(2800);
            animator.addUpdateListener(updateListener);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();

            setFocusable(true);

        }
    }

    private ValueAnimator.AnimatorUpdateListener updateListener= new GradientAnimListener(this);

    @Override
    public synchronized void reset() {
        if (animating) {
            animating= false;
            if (animator != null) {
                animator.removeUpdateListener(updateListener);
                animator.cancel();
            }
        }
    }

}
