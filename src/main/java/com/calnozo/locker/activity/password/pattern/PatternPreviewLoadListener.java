package com.calnozo.locker.activity.password.pattern;

/**
 * Hides the preview's progress view whether the image load fails or succeeds; 8 is View.GONE. Both
 * methods return false.
 */
class PatternPreviewLoadListener implements com.bumptech.glide.g.h<String, com.bumptech.glide.load.resource.a.b_2> {
    final LockPatternPreviewActivity activity;

    PatternPreviewLoadListener(LockPatternPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Exception e, String model, com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> target,
            boolean isFirstResource) {
        activity.progressView.setVisibility(8);
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, String model,
            com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        activity.progressView.setVisibility(8);
        return false;
    }
}
