package com.calnozo.locker.ui;

import com.c.a.a_2;
import com.c.a.b_2;

class LoadingCompleteListener implements b_2 {
    final LoadingView loadingView;
    LoadingCompleteListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
        // Advances to the next shape, then restarts the first phase, so the two listeners keep
        // alternating until stopped.
        if (!this.loadingView.stopped) {
            this.loadingView.shapeView.nextShape();
            this.loadingView.playFirstPhase();
        }
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
