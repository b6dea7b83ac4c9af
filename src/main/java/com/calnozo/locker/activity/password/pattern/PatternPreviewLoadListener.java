/*
 * Glide request listener that hides the preview activity's progressWheel when an image load ends,
 * whether it fails or succeeds. Both callbacks set visibility 8, which is View.GONE, so the wheel
 * also stops taking layout space. Both return false, which leaves Glide's own handling in place:
 * it still shows the loaded image or its error result on the target.
 */
package com.calnozo.locker.activity.password.pattern;

class PatternPreviewLoadListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final LockPatternPreviewActivity activity;

    PatternPreviewLoadListener(LockPatternPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
            boolean isFirstResource) {
        activity.progressWheel.setVisibility(8);
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
            com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        activity.progressWheel.setVisibility(8);
        return false;
    }
}
