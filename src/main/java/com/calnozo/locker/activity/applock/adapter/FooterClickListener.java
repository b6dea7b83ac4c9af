/*
 * Opens a fixed web address through the application context when the header's button is tapped,
 * and keeps the footer holder that created it.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.UrlOpener;

class FooterClickListener implements View.OnClickListener {

    final FooterViewHolder holder;

    FooterClickListener(FooterViewHolder footerViewHolder)
    {
        this.holder = footerViewHolder;
    }

    @Override
    public void onClick(View view){
        UrlOpener.openUrl(LockerApplication.getInstance(), "https://app.adjust.com/972xon", true);
    }

}
