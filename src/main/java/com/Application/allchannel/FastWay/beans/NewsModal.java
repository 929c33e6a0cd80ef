/*
 * Carries header and footer news text together with a background colour, a text colour, a font
 * family and two speed values, each read and written through a plain getter and setter. No setter
 * validates its argument, so a colour, font or speed is kept exactly as passed in, and a null
 * passed to a setter replaces the default.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;

/**
 * Serializable holder for the news ticker settings. Every field starts as an empty string, but the
 * colours start transparent, so a reply without news still sets blank tickers.
 */
public class NewsModal implements Serializable {
    String headnews = "";
    String footnews = "";
    /**
     * The eight hex digits follow Android's #AARRGGBB form, and the leading 00 alpha makes the
     * colour fully transparent whatever the other digits are.
     */
    String color = "#00000000";
    String textcolor = "#00000000";
    String fontfamily = "";
    /**
     * Both speeds are held as text rather than numbers, so no range or format check happens here.
     */
    String speedHeader = "";
    String speedfooter = "";

    public String getHeadnews() {
        return headnews;
    }

    public void setHeadnews(String headnews) {
        this.headnews = headnews;
    }

    public String getFootnews() {
        return footnews;
    }

    public void setFootnews(String footnews) {
        this.footnews = footnews;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getFontfamily() {
        return fontfamily;
    }

    public void setFontfamily(String fontfamily) {
        this.fontfamily = fontfamily;
    }

    public String getSpeedHeader() {
        return speedHeader;
    }

    public void setSpeedHeader(String speedHeader) {
        this.speedHeader = speedHeader;
    }

    public String getSpeedfooter() {
        return speedfooter;
    }

    public void setSpeedfooter(String speedfooter) {
        this.speedfooter = speedfooter;
    }
}
