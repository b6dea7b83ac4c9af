package com.calnozo.locker.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.utils.ads.AdController;
import com.calnozo.locker.utils.ads.AdListener;

/**
 * Card the native ad binds into. When the ad is closed the card hides and, like ImageDialog,
 * queues showAd on its handler so it runs after the callback returns.
 */
public class CardViewNativeAD extends CardView implements AdListener {

    private AdController adController;
    private final Handler handler = new CardAdHandler(this);

    public CardViewNativeAD(Context context) {
        super(context);
    }

    public CardViewNativeAD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdController(AdController controller) {
        this.adController = controller;
    }

    public void bindAd() {
        if (adController != null) {
            adController.setListener(this);
            adController.bindView(this);
        }
    }

    public void showAd() {
        if (adController != null) {
            adController.showAd();
        }
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
        handler.sendEmptyMessage(131073);
        setVisibility(View.GONE);
    }

    @Override
    public void onAdCompleted() {
        setVisibility(View.GONE);
    }
}
