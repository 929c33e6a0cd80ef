/*
 * Each task runs one JSONParser request. onPreExecute shows the dialog, doInBackground sends the
 * request, and onPostExecute closes the dialog and then calls the listener. The dialog is built in
 * the constructor from the given context, so the task must be created where that context can show
 * dialogs. Like any AsyncTask, each instance runs only once.
 */
package com.Application.allchannel.FastWay.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends one request to the web API off the main thread, shows a ProgressDialog with the given
 * message meanwhile, and hands the parsed reply to the listener on the main thread.
 */
public class GetApiResponseAsync extends AsyncTask<HashMap<String, String>, Void, JSONObject> {
    String method;
    String url;
    ResponseListener listener;
    ProgressDialog progressDialog;

    public GetApiResponseAsync(String method, ResponseListener listener, Context context, String message, String url) {
        this.method = method;
        this.listener = listener;
        this.url = url;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(HashMap<String, String>... params) {
        // Only the first map passed to execute is used, so execute must be given at least one map.
        return new JSONParser().makeHttpRequest(url, method, params[0]);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // The dialog is dismissed before the listener runs, so a listener can open its own alert
        // without the progress dialog on top.
        progressDialog.dismiss();
        listener.handleResponse(result);
    }
}
