/*
 * Holder for the header row. It wires the button to open a web address only when a fixed package
 * is not installed, the same case in which the adapter inflates that layout.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;

class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {
        super(view);
        // Checked once at creation, so a holder reused later keeps whatever listener it got then.
        if (!AppUtils.isAppInstalled(LockerApplication.getInstance(), "com.diy.applock"))
            ((Button)view.findViewById(R.id.get_pro)).setOnClickListener(new FooterClickListener(this));
    }

}
