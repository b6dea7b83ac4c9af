package com.calnozo.locker.activity.plugin;

/**
 * Receives the picks made in a FontPickerHost.
 */
public interface PluginCallback {
    /**
     * index is a position in AppConstants.fontFiles, as passed by FontClickListener.
     */
    void setFontIndex(int index);
}
