/*
 * Carries one channel's display strings, its link and its flags from a reply to the player screens
 * as a single Serializable intent extra. Every field starts as an empty string, so a getter
 * returns null only if its setter was given null.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;

/**
 * Serializable holder for one channel, passed to the players as the "channelModal" extra.
 */
public class ChannelModal implements Serializable {
    String title = "";
    String color = "";
    String textColor = "";
    String link = "";
    String updateView = "";
    /**
     * shownews and showads are written through setters and travel with the object when it is
     * serialized into the intent.
     */
    String shownews = "";
    String showads = "";
    String type = "";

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

    public String getUpdateView() {
        return updateView;
    }

    public void setUpdateView(String updateView) {
        this.updateView = updateView;
    }

    public void setShownews(String shownews) {
        this.shownews = shownews;
    }

    public void setShowads(String showads) {
        this.showads = showads;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
