/*
 * Keeps the lock-screen notices in one list behind a RecyclerView. Every change calls notify with
 * the index it touched, so only that row is redrawn or animated. Cards are bound from LockNotice
 * fields. Taps come back through NoticeClickListener and swipes through the DragSwipeListener
 * callbacks, and both become broadcasts limited to this app's own package.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.lockscreen.LockNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The notice cards of the lock screen, newest last. A notice whose uuid is already shown replaces
 * that card. Tapping a card asks for it to be opened (ACTION_MESSAGE_ITEM_CILICK with its package),
 * and swiping it away removes it and cancels its notification (ACTION_CANCLE_APP_MESSAGE).
 */
public class LockScreenAdapter extends RecyclerView.Adapter<LockScreenAdapter.NoticeHolder> implements DragSwipeListener {
    private Context context;
    private List<LockNotice> notices = new ArrayList<LockNotice>();

    public LockScreenAdapter(Context context) {
        this.context = context;
    }

    /**
     * A matching uuid updates the card in place, so it keeps its position. A notice with an empty
     * or null uuid is always appended, even if an equal one is shown. Example: with [a, b] shown,
     * a notice with b's uuid copies its fields into b, and only row 1 is refreshed.
     */
    public void addItem(LockNotice notice) {
        if (!TextUtils.isEmpty(notice.uuid)) {
            for (int i = 0; i < notices.size(); i++) {
                if (notice.uuid.equals(notices.get(i).uuid)) {
                    notices.get(i).copyFrom(notice);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
        notices.add(notice);
        notifyItemInserted(notices.size() - 1);
    }

    public void removeItemsById(String id) {
        // Walks from the end so that removing index i doesn't shift the indices still to visit.
        // Every card with that uuid goes, and by TextUtils.equals a null id matches the cards
        // whose uuid is null.
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(id, notices.get(i).uuid)) {
                notices.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Frees the cards' pictures; a card shown afterwards falls back to its icon.
     */
    public void recycleBitmaps() {
        for (LockNotice notice : notices) {
            if (notice.image != null && !notice.image.isRecycled()) {
                notice.image.recycle();
            }
            // Cleared even when already recycled, so a later bind takes the icon path.
            notice.image = null;
        }
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lock_notice, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        LockNotice notice = notices.get(position);
        Bitmap image = notice.image;
        // A recycled picture can't be drawn, so it counts as absent and the icon is shown instead.
        if (image != null && !image.isRecycled()) {
            holder.iconView.setImageBitmap(image);
        } else {
            holder.iconView.setImageDrawable(notice.icon);
        }
        holder.titleView.setText(notice.title);
        holder.messageView.setText(notice.message);
        // A timestamp of 0 or less leaves the time empty; otherwise it follows the device's 12- or
        // 24-hour setting.
        holder.timeView.setText(notice.timestamp > 0 ? DateFormat.getTimeFormat(context).format(new Date(notice.timestamp)) : "");
        // Set again on every bind because holders are reused for other notices; the listener holds
        // the notice, not the position.
        holder.itemView.setOnClickListener(new NoticeClickListener(this, notice));
    }

    /**
     * Called from NoticeClickListener; the card stays in the list, since only a swipe removes it.
     */
    void openNotice(LockNotice notice) {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_MESSAGE_ITEM_CILICK");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_PKGNAME", notice.target);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Either index outside the list refuses the move and leaves the list unchanged.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= notices.size() || toPosition >= notices.size()) {
            return false;
        }
        // Swap exchanges only the two rows, and the rows between them stay where they are.
        Collections.swap(notices, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwipedLeft(RecyclerView.ViewHolder viewHolder, int position) {
        dismiss(position);
    }

    @Override
    public void onItemSwipedRight(RecyclerView.ViewHolder viewHolder, int position) {
        dismiss(position);
    }

    /**
     * Both swipe directions end here; a position outside the list is ignored.
     */
    private void dismiss(int position) {
        if (position < 0 || position >= notices.size()) {
            return;
        }
        // Removed before the broadcast, so the card is gone whatever the receiver does.
        LockNotice notice = notices.remove(position);
        notifyItemRemoved(position);
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_CANCLE_APP_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_PKGNAME", notice.target);
        // The notice's tag is sent under EXTRA_KEY only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            intent.putExtra("EXTRA_KEY", notice.tag);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Looks up the four views once per inflated row, so binding never searches the view tree.
     */
    static class NoticeHolder extends SwipeViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView messageView;
        TextView timeView;

        NoticeHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.notice_icon);
            titleView = (TextView) itemView.findViewById(R.id.notice_title);
            messageView = (TextView) itemView.findViewById(R.id.notice_message);
            timeView = (TextView) itemView.findViewById(R.id.notice_time);
        }
    }
}
