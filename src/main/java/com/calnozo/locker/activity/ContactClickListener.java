/*
 * Handles clicks on the FAQ contact row by opening the contact screen through AppUtils, unless the
 * FAQ activity is already finishing.
 */
package com.calnozo.locker.activity;

import android.view.View;

import com.calnozo.locker.utils.AppUtils;

class ContactClickListener implements View.OnClickListener {
    final FaqAdapter adapter;

    ContactClickListener(FaqAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(!this.adapter.faqActivity.isFinishing()) {
            AppUtils.openContact(this.adapter.faqActivity);
        }

    }
}
