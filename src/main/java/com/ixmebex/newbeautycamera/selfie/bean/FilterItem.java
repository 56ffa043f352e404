package com.ixmebex.newbeautycamera.selfie.bean;

/**
 * One entry of a filter or overlay list. Type 0 is "none" and -1 a separator.
 */
public class FilterItem {
    private int filterType;
    private boolean selected;
    private boolean favourite;

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
