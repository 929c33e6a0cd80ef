/*
 * On the first launches, and until one succeeds, sends a single background GET to a downloads
 * endpoint and records the outcome in the private preference file. The request is skipped as soon
 * as ISFIRST holds any value.
 */
package com.Application.allchannel.FastWay;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.Application.allchannel.FastWay.utilities.JSONParser;
import com.Application.allchannel.FastWay.utilities.Preferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FastWayApplication extends Application {
    SharedPreferences prefs;
    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(Preferences.FASTWAY, MODE_PRIVATE);
        // A missing key reads as null, so the request runs on every launch until a reply has
        // written the flag.
        if (prefs.getString(Preferences.ISFIRST, null) == null) {
            new AsyncTask<Void, Void, String>() {
                JSONObject result = null;
                String res;

                @Override
                protected String doInBackground(Void... params) {
                    JSONParser jsonParser = new JSONParser();
                    HashMap<String, String> hashMap = new HashMap<String, String>();

                    result = jsonParser.makeHttpRequest("http://media-api.example/api/downloads", "GET", hashMap);
                    try {
                        res = result.getString("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return res;
                }

                @Override
                protected void onPostExecute(String output) {
                    super.onPostExecute(output);
                    // Putting the constant first means a null res is simply skipped. That happens
                    // when the reply lacks "success" and getString throws. The flag then stays
                    // unset, so the next launch tries again.
                    if ("1".equals(res)){
                        // commit() writes synchronously before returning, so the flag is on disk
                        // once this callback ends.
                        prefs.edit().putString(Preferences.ISFIRST, "Yes").commit();
                    }
                }

            }.execute();
        }
    }
}
