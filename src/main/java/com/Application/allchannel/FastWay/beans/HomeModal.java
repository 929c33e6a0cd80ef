/*
 * Holds the home screen's settings and its two lists, menus and gallery entries, as one
 * Serializable object. Only title, background and the two lists are read back through getters. The
 * other strings are set through setters and carried along by serialization. Strings and lists
 * start empty, never null, unless a setter is passed null.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for the home screen: its background settings, version, menus and banners.
 */
public class HomeModal implements Serializable {
    String title = "";
    String background = "";
    String color = "";
    String textcolor = "";
    String showimage = "";
    String version = "";
    String file = "";
    /**
     * Serializing a HomeModal also writes every element of both lists, so MenuModal and
     * GalleryModal must be serializable as well. The list setters keep the list they are passed
     * rather than copying it.
     */
    ArrayList<MenuModal> menuModalArrayList = new ArrayList<MenuModal>();
    ArrayList<GalleryModal> galleryModalArrayList = new ArrayList<GalleryModal>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public void setShowimage(String showimage) {
        this.showimage = showimage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public ArrayList<MenuModal> getMenuModalArrayList() {
        return menuModalArrayList;
    }

    public void setMenuModalArrayList(ArrayList<MenuModal> menuModalArrayList) {
        this.menuModalArrayList = menuModalArrayList;
    }

    public ArrayList<GalleryModal> getGalleryModalArrayList() {
        return galleryModalArrayList;
    }

    public void setGalleryModalArrayList(ArrayList<GalleryModal> galleryModalArrayList) {
        this.galleryModalArrayList = galleryModalArrayList;
    }
}
