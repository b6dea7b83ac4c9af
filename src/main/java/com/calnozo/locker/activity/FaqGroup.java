/*
 * Holds one FAQ group's title string resource id, which FaqAdapter reads.
 */
package com.calnozo.locker.activity;

class FaqGroup {
    public int titleRes;
    final FAQActivity faqActivity;

    FaqGroup(FAQActivity activity) {
        this.faqActivity = activity;
    }
}
