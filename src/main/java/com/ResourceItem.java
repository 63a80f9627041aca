package com;

/**
 * One drawable of the background, gradient or frame list.
 */
public class ResourceItem {
    public int resourceId;

    public ResourceItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
