/*
 * Each setter stores the list it is given, not a copy, so later changes made by the caller show
 * through here. The lists start empty and are never null unless a setter is passed null.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one ad: its texts with their text and background colours, in step.
 */
public class AdsModal implements Serializable {
    ArrayList<String> text = new ArrayList<String>();
    ArrayList<String> color = new ArrayList<String>();
    ArrayList<String> background = new ArrayList<String>();

    public void setText(ArrayList<String> text) {
        this.text = text;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public void setBackground(ArrayList<String> background) {
        this.background = background;
    }
}
