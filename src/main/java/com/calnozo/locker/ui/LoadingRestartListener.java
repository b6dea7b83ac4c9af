package com.calnozo.locker.ui;

import com.c.a.a_2;
import com.c.a.b_2;

class LoadingRestartListener implements b_2 {
    final LoadingView loadingView;
    LoadingRestartListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }
    @Override
    public void a(a_2 animation) {
    }

    /**
     * Chains the second phase only while the view is not stopped. Setting stopped is what ends the
     * loop.
     */
    @Override
    public void b(a_2 animation) {
        if (!this.loadingView.stopped) {
            this.loadingView.playSecondPhase();
        }
    }

    @Override
    public void c(a_2 animation) {
    }

    @Override
    public void d(a_2 animation) {
    }
}
