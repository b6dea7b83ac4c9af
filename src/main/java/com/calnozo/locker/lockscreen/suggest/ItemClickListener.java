/*
 * Click handler for a rendered card: it passes the card's URL and title to
 * LockscreenCards.sendNewsBroadcast, which sends them out as a broadcast.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final LockscreenCards owner;
    final CardData item;

    ItemClickListener(LockscreenCards owner, CardData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.sendNewsBroadcast(item.getUrl(), item.getTitle());
    }
}
