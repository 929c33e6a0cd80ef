/*
 * Serializable holder for one menu entry: a title, two colour strings, a link, a type string and
 * an image, each read and written through a plain getter and setter. Being Serializable lets a
 * whole entry travel as one object, for example as an Intent extra. No setter checks or converts
 * its argument, so each value is stored exactly as given.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;

public class MenuModal implements Serializable {
    /**
     * Each field starts as an empty string, so a getter returns empty text rather than null unless
     * a setter was given null.
     */
    String menuTitle = "";
    String menuColor = "";
    String menuTextColor = "";
    String menuLink = "";
    String menuMType = "";
    String menuImage = "";

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuColor() {
        return menuColor;
    }

    public void setMenuColor(String menuColor) {
        this.menuColor = menuColor;
    }

    public String getMenuTextColor() {
        return menuTextColor;
    }

    public void setMenuTextColor(String menuTextColor) {
        this.menuTextColor = menuTextColor;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public String getMenuMType() {
        return menuMType;
    }

    public void setMenuMType(String menuMType) {
        this.menuMType = menuMType;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }
}
