/*
 * Small weather cell showing a forecast icon, a weekday label and a low/high text, plus two
 * separator views whose visibility callers control. Child views are looked up once in
 * onFinishInflate, so the setters work only after the view has been inflated from a layout; before
 * that the fields are null.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.lockscreen.weather.Forecast;
import com.calnozo.locker.utils.AppUtils;

public class WeatherViewSmall extends RelativeLayout {
    private ImageView weatherIcon;
    private TextView weekText;
    private TextView futureText;
    private View verticalView;
    private View horizontalView;

    public WeatherViewSmall(Context context) {
        super(context);
    }

    public WeatherViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bindViews();
    }

    private void bindViews() {
        this.weatherIcon = (ImageView)this.findViewById(R.id.weather_future_image);
        this.weekText = (TextView)this.findViewById(R.id.tv_week);
        this.futureText = (TextView)this.findViewById(R.id.tv_feature);
        this.verticalView = this.findViewById(R.id.tv_week_right);
        this.horizontalView = this.findViewById(R.id.tv_week_bottom);
    }

    /**
     * flag is a View visibility constant such as View.VISIBLE or View.GONE, passed straight
     * through.
     */
    public void setVerticalViewVisibility(int flag) {
        this.verticalView.setVisibility(flag);
    }

    public void setHorizontalViewVisibility(int flag) {
        this.horizontalView.setVisibility(flag);
    }

    public void setFutureVisibility(int flag) {
        this.futureText.setVisibility(flag);
    }

    /**
     * The icon resource comes from the forecast for the current context, and the day value becomes
     * a label through AppUtils.getWeekText, the same path setTextWeek uses.
     */
    public void setWeatherInfo(Forecast info) {
        this.weatherIcon.setImageResource(info.getIconResId(this.getContext()));
        this.weekText.setText(AppUtils.getWeekText(this.getContext(), info.getDay()));
        this.futureText.setText(info.getLowHighText());
    }

    public void setFutureImage(int id) {
        this.weatherIcon.setImageResource(id);
    }

    public void setTextWeek(int what) {
        this.weekText.setText(AppUtils.getWeekText(this.getContext(), what));
    }
}
