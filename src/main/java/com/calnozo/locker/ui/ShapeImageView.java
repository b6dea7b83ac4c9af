package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnozo.locker.custom.CropShape;

/**
 * One shape of the crop screen's shape list. The selected shape is shown in full, the others
 * faded.
 */
public class ShapeImageView extends ImageView {
    public CropShape shape;

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select() {
        setSelected(true);
        setAlpha(1f);
    }

    public void deselect() {
        setSelected(false);
        setAlpha(0.5f);
    }
}
