/*
 * Loads the saved lock-pattern choice from the preference store once, when the object is built,
 * and exposes it through getters and setters. The resource type decides which keys are read. Type
 * 1001 reads a category and an index, which select drawable ids from two parallel tables in
 * AppConstants. Any other type reads two stored strings instead. The setters change only this
 * object and write nothing back to the store.
 */
package com.calnozo.locker.activity.password.pattern;

import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppConstants;

public class PatternConfig {

    private int resourceType;
    private int localCategory;
    private int localCategoryIndex;
    private String onlineNormal;
    private String onlinePressed;

    public PatternConfig(PreferenceStore preferenceStore) {
        // Defaults to 1001 when no type was saved, so an empty store takes the bundled branch.
        resourceType = preferenceStore.getInt("PATTERN_RESOURCE_TYPE", 1001);
        // 1001 marks a pattern from the bundled resources
        if (resourceType == 1001) {
            localCategory = preferenceStore.getInt(
                    "PATTERN_LOCAL_CATEGORY", -1);
            localCategoryIndex = preferenceStore.getInt(
                    "PATTERN_LOCAL_CATEGORY_INDEX", 0);
        } else {
            // On this branch the category and index keep their field default of 0, so the
            // resource-id getters give meaningful values only for type 1001.
            onlineNormal = preferenceStore.getString("PATTERN_ONLINE_NORMAL", "");
            onlinePressed = preferenceStore.getString("PATTERN_ONLINE_PRESSED", "");
        }
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getLocalCategory() {
        return localCategory;
    }

    public int getLocalCategoryIndex() {
        return localCategoryIndex;
    }

    public int getNormalResId() {
        // Reads row localCategory, column localCategoryIndex; getPressedResId reads the same cell
        // of styleIdSetsB, so the two tables must have the same shape.
        return AppConstants.styleIdSetsA[localCategory][localCategoryIndex];
    }

    public int getPressedResId() {
        return AppConstants.styleIdSetsB[localCategory][localCategoryIndex];
    }

    public String getOnlineNormal() {
        return onlineNormal;
    }

    public String getOnlinePressed() {
        return onlinePressed;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setLocalCategory(int localCategory) {
        this.localCategory = localCategory;
    }

    public void setLocalCategoryIndex(int localCategoryIndex) {
        this.localCategoryIndex = localCategoryIndex;
    }

    public void setOnlineNormal(String onlineNormal) {
        this.onlineNormal = onlineNormal;
    }

    public void setOnlinePressed(String onlinePressed) {
        this.onlinePressed = onlinePressed;
    }
}
