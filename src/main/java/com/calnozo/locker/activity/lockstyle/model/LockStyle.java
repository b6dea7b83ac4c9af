/*
 * Holds the state of one lock style: its id, name and description, icon path, sort order, and the
 * enabled, premium, locked, applied, selected and hidden flags, plus a count. The full constructor
 * fills most fields, while selected and hidden keep their Java default of false. The no-argument
 * constructor leaves every field at its default, so count starts at 0 there but at 1 through the
 * other constructor.
 */
package com.calnozo.locker.activity.lockstyle.model;

public class LockStyle {
    private String id;
    private String description;
    private String name;
    private boolean enabled;
    private String iconPath;
    private int sortOrder;
    private boolean applied;
    private boolean premium;
    private int count;
    private boolean locked;
    private boolean selected;
    private boolean hidden;

    public LockStyle(){}

    /**
     * The parameter order differs from the field order: enabled comes before description, and
     * premium before locked. Callers must pass arguments in this signature order, because the
     * adjacent booleans cannot be told apart by type.
     */
    public LockStyle(
            String id,
            String name,
            boolean enabled,
            String description,
            String iconPath,
            int sortOrder,
            boolean premium,
            boolean locked
    ){
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.description = description;
        this.iconPath = iconPath;
        this.sortOrder = sortOrder;
        this.premium = premium;
        // Every style built this way starts unapplied with a count of 1. Both values are only
        // changed later through setApplied and setCount.
        this.applied = false;
        this.count = 1;
        this.locked = locked;
    }



    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * No setter exists for hidden, so it stays false unless something inside this class changes
     * it.
     */
    public boolean isHidden(){return hidden;}


}
