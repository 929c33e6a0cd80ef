package com.Application.allchannel.FastWay.utilities;

/**
 * Settings for the YouTube player. The video code is not final and can be reassigned at runtime.
 */
public class Config {

    // Developer key
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    // YouTube video id
    public static String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";

}
