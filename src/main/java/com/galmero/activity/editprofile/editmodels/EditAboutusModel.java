/*
 * Holds a profile id, a block name and the about text, all set once in the constructor.
 */
package com.galmero.activity.editprofile.editmodels;

public class EditAboutusModel {
    String id;
    String block;
    String about;

    public EditAboutusModel(String id, String block, String about) {
        this.id = id;
        this.block = block;
        this.about = about;
    }
}
