/*
 * Caches the title, number badge and indicator views of one FAQ group row, which FaqAdapter stores
 * in the row's tag.
 */
package com.calnozo.locker.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.locker.ui.NoteImageview;

class FaqGroupViewHolder {
    TextView titleView;
    NoteImageview noteView;
    ImageView iconView;
    final FAQActivity faqActivity;

    FaqGroupViewHolder(FAQActivity activity) {
        this.faqActivity = activity;
    }
}
