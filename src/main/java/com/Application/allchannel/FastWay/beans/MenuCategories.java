/*
 * One entry of a menu's "Categories" reply. MenuCategoryActivity fills it from the title, color,
 * textcolor and link keys and hands it to ChannelActivity inside an intent. All four strings start
 * empty.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;

/**
 * Serializable holder for one category of a menu, passed on as the "menuCategory" extra.
 */
public class MenuCategories implements Serializable {
    String title = "";
    String color = "";
    String textColor = "";
    /**
     * Read from the reply's "link" key and carried inside this object, not sent as a separate
     * extra.
     */
    String link = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
