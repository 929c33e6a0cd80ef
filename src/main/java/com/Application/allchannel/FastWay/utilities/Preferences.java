/*
 * Constant strings used as names elsewhere; the class holds no state.
 */
package com.Application.allchannel.FastWay.utilities;

public class Preferences {
    public static final String FASTWAY = "fastway";
    public static final String ID = "id";
    public static final String ISFIRST = "isfirst" ;
}
