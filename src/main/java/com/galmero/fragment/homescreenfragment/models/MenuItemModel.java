/*
 * Holds one menu grid entry: an icon resource id and its label.
 */
package com.galmero.fragment.homescreenfragment.models;

public class MenuItemModel {
    public int imageMenu;
    public String stringMenu;
}
