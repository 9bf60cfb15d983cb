/*
 * Model for one picker grid cell: an image at path, or a camera tile with a null path when built
 * with the boolean constructor; isPrimary flags an image as primary.
 */
package com.galmero.imgelibrary.entities;

public class Photo {

    public String path;
    public boolean showCamera = false;
    public boolean isPrimary = false;

    public Photo(String path) {
        this.path=path;
        showCamera =false;
    }
    public Photo(boolean showCamera) {
        this.showCamera=showCamera;
    }

    public Photo(String path,boolean isPrimary) {
        this.path=path;
        this.showCamera =false;
        this.isPrimary =isPrimary;
    }
}
