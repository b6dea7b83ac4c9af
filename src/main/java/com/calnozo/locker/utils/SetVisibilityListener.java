package com.calnozo.locker.utils;

import android.view.View;

final class SetVisibilityListener implements com.c.a.b_2 {
    final View view;
    final int visibility;

    SetVisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void a(com.c.a.a_2 animator) {

    }

    // Applies the target visibility once the animation has ended
    @Override
    public void b(com.c.a.a_2 animator) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void c(com.c.a.a_2 animator) {

    }

    @Override
    public void d(com.c.a.a_2 animator) {

    }
}
