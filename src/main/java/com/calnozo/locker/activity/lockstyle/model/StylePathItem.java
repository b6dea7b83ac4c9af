/*
 * Pairs an android.graphics.Path with a key and a title, tied to the LockStyle that owns it. All
 * four fields are set once in the constructor, and only the owner, title and path can be read
 * back.
 */
package com.calnozo.locker.activity.lockstyle.model;

import android.graphics.Path;

public class StylePathItem {
    private LockStyle owner;
    private String key;
    private String title;
    private Path path;

    public StylePathItem(LockStyle owner,String key, String title, Path path) {
        this.owner = owner;
        this.key = key;
        this.title = title;
        this.path = path;
    }

    public LockStyle getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public Path getPath() {
        return path;
    }
}
