/*
 * Shows a premium purchase screen whose buy button displays the price passed in VIP_BUY_PRICE.
 * Closing finishes without setting a result, while the buy button finishes with RESULT_OK, so the
 * caller can tell the two apart in onActivityResult.
 */
package com.calnozo.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calnozo.locker.R;
import com.calnozo.locker.ui.RecyclingImageView;

/**
 * Display premium purchase activity
 */
public class VipBuyActivity extends BaseActivity2 implements View.OnClickListener {

    private RecyclingImageView closeImage;
    private Button buyButton;
    private String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_wallpaper_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, price becomes null and the button is shown with empty text.
            price = intent.getStringExtra("VIP_BUY_PRICE");
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        closeImage = (RecyclingImageView) findViewById(R.id.vip_close_image);
        buyButton = (Button) findViewById(R.id.buy_btn);
        // The null checks let the same code work with a layout that lacks either view.
        if (closeImage != null) {
            closeImage.setOnClickListener(this);
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(this);
        }

        if (buyButton != null) {
            buyButton.setText(price);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_close_image:
                finish();
                break;
            case R.id.buy_btn:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

}
