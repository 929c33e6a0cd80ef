/*
 * Two static helpers. One checks connectivity through ConnectivityManager, and the other fetches
 * an image over the network.
 */
package com.Application.allchannel.FastWay.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utilities {

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network at all, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Downloads and decodes a picture; null when that fails.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Opens the stream on the calling thread, so on Android this must run off the main
            // thread.
            InputStream input = new URL(src).openStream();
            // decodeStream returns null for data it cannot decode, so null can also mean the image
            // was unreadable, not only that the download failed.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
