/*
 * Sends every drawable change through replaceCurrent, which moves the in-use mark from the old
 * drawable to the new one.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that holds one reference on each RefCountedDrawable it shows: the reference is
 * taken when the drawable is set and dropped when it is replaced or the view is detached, so the
 * bitmap is recycled once no view shows it. Other drawables are shown unchanged.
 */
public class RecyclingImageView extends ImageView {
	// Tracked here because setImageBitmap clears ImageView's own field before it sets the new
	// drawable, so getDrawable() cannot name the one being replaced.
	private Drawable current;

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable releases this view's reference before the base detach runs.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		replaceCurrent(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// By this point getDrawable returns the resource's drawable, so that drawable is the one
		// marked.
		replaceCurrent(getDrawable());
	}

	/**
	 * The new drawable is marked first, so setting the drawable already shown never drops its
	 * count to zero on the way.
	 */
	private void replaceCurrent(Drawable drawable) {
		Drawable previous = current;
		current = drawable;
		setInUse(drawable, true);
		setInUse(previous, false);
	}

	private static void setInUse(Drawable drawable, boolean inUse) {
		// Null and drawables of any other type are skipped, so only a RefCountedDrawable counts
		// references.
		if (drawable instanceof RefCountedDrawable) {
			((RefCountedDrawable) drawable).setInUse(inUse);
		}
	}
}
