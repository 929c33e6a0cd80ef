/*
 * Plays a channel's video and, around it, shows two scrolling news bars and rotating ad text. The
 * network calls are chained through one handler. onCreate requests the news, and that listener
 * sends code 0, which styles the news bars and requests the ads. The ads listener sends code 1,
 * which calls the channel's update-view URL and starts cycling ad lines every 5 seconds. Parse
 * errors send code 3, which shows the connection alert. Meanwhile the VideoView streams the
 * channel link, and a buffering dialog stays up until the player is prepared or reports an error.
 */
package com.Application.allchannel.FastWay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.Application.allchannel.FastWay.beans.AdsModal;
import com.Application.allchannel.FastWay.beans.ChannelModal;
import com.Application.allchannel.FastWay.beans.NewsModal;
import com.Application.allchannel.FastWay.utilities.GetApiResponseAsync;
import com.Application.allchannel.FastWay.utilities.JSONParser;
import com.Application.allchannel.FastWay.utilities.ResponseListener;
import com.Application.allchannel.FastWay.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalVideoActivity extends AppCompatActivity {

    VideoView videoview;
    ProgressDialog pDialog;
    ChannelModal channelModal = null;
    /**
     * Used only if the intent check below does not replace it with the channel's link.
     */
    String VideoURL = "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp";
    /**
     * Filled by responseListenerNews and read by setNews once code 0 arrives.
     */
    NewsModal newsModal = new NewsModal();

    TextView MarqueeTextHeader;
    TextView MarqueeTextFooter;

    Context context = this;

    /**
     * Holds one AdsModal per ad with its own text, colour and background lists. The display cycles
     * through the flat lists below instead.
     */
    ArrayList<AdsModal> arrayList = new ArrayList<AdsModal>();

    /**
     * Three parallel lists that are always appended together, so index i in each describes one ad
     * line. They gather the lines of all ads in reply order.
     */
    ArrayList<String> textTitle = new ArrayList<String>();
    ArrayList<String> colorTitle = new ArrayList<String>();
    ArrayList<String> backgroundTitle = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_video);
        setWidgets();
        if (!Utilities.isOnline(context)) {
            showAlertDialog("Alert", "Please check internet connection.");
        } else {
            // The news request starts before the video is set up. Both then proceed at the same
            // time, and the ads request waits for the news reply.
            GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("GET", responseListenerNews, this, "Loading", "http://media-api.example/api/getnews");
            getApiResponseAsync.execute(new HashMap<String, String>());
            if (getIntent() != null) {
                // The same ChannelModal later supplies the update-view URL, so updateView depends
                // on this extra having been read.
                channelModal = (ChannelModal) getIntent().getSerializableExtra("channelModal");
                VideoURL = channelModal.getLink();
            }
            videoview = findViewById(R.id.VideoView);
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("Android Video Streaming Tutorial");
            pDialog.setMessage("Buffering...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            // Shown before the URI is set, and closed in onPrepared, in onError, or in the catch
            // block if setup throws.
            pDialog.show();
            try {
                MediaController mediacontroller = new MediaController(this);
                mediacontroller.setAnchorView(videoview);
                Uri video = Uri.parse(VideoURL);
                videoview.setMediaController(mediacontroller);
                videoview.setVideoURI(video);

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                pDialog.dismiss();
            }
            videoview.requestFocus();
            // Playback starts only once the stream is prepared, which is also when the buffering
            // dialog can close.
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    pDialog.dismiss();
                    videoview.start();
                }
            });
            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    pDialog.dismiss();
                    // Returning false leaves the error unhandled, so VideoView carries on with its
                    // own default error handling after the dialog is closed.
                    return false;
                }
            });
        }
    }

    /**
     * Sends a background GET to the channel's update-view URL. With no onPostExecute, the result
     * is never used, so the call only notifies the server. It runs each time code 1 is handled and
     * needs channelModal to be set.
     */
    private void updateView() {
        new AsyncTask<Void, Void, String>() {

            JSONObject result = null;
            String res;

            @Override
            protected String doInBackground(Void... params) {
                JSONParser jsonParser = new JSONParser();
                HashMap<String, String> hashMap = new HashMap<String, String>();

                result = jsonParser.makeHttpRequest(channelModal.getUpdateView(), "GET", hashMap);
                try {
                    res = result.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return res;
            }


        }.execute();
    }

    // View
    LinearLayout box1;
    LinearLayout box2;
    LinearLayout box3;

    TextView text1;
    TextView text2;
    TextView text3;

    TextView textN;

    /**
     * Must run before any listener or handler code, since setNews and changeIt write to these
     * views.
     */
    private void setWidgets() {
        box1 = findViewById(R.id.box1);
        box2 = findViewById(R.id.box2);
        box3 = findViewById(R.id.box3);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        textN = findViewById(R.id.textN);
        MarqueeTextFooter = findViewById(R.id.MarqueeTextFooter);
        MarqueeTextHeader = findViewById(R.id.MarqueeTextHeader);
    }

    /**
     * Parses the news styling into newsModal and always advances the chain to the ads request.
     */
    ResponseListener responseListenerNews = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                String success = Response.getString("success");
                if (success.equals("1")) {
                    JSONObject data = Response.getJSONObject("data");
                    JSONObject News = data.getJSONObject("News");
                    newsModal.setHeadnews(News.getString("headernews"));
                    newsModal.setFootnews(News.getString("footernews"));
                    newsModal.setColor(News.getString("color"));
                    newsModal.setTextcolor(News.getString("textcolor"));
                    newsModal.setFontfamily(News.getString("font_family"));
                    newsModal.setSpeedHeader(News.getString("speed_header"));
                    newsModal.setSpeedfooter(News.getString("speed_footer"));
                    handler.sendEmptyMessage(0);
                } else {
                    // Code 0 is sent even when success is not "1", so the ads request still runs.
                    // setNews then reads whatever newsModal already holds.
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Flattens every ad's text, colour and background arrays into the parallel lists and then
     * sends code 1.
     */
    ResponseListener responseListenerAds = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                String success = Response.getString("success");
                if (success.equals("1")) {
                    JSONObject data = Response.getJSONObject("data");
                    JSONArray ads = data.getJSONArray("Ads");
                    for (int i = 0; i < ads.length(); i++) {
                        AdsModal adsModal = new AdsModal();
                        ArrayList<String> text = new ArrayList<String>();
                        ArrayList<String> color = new ArrayList<String>();
                        ArrayList<String> background = new ArrayList<String>();
                        JSONObject object = ads.getJSONObject(i);
                        JSONObject objectAds = object.getJSONObject("ads");
                        JSONArray jsonArrayText = objectAds.getJSONArray("text");
                        JSONArray jsonArrayColor = objectAds.getJSONArray("color");
                        JSONArray jsonArrayBackground = objectAds.getJSONArray("background");

                        // The loop is bounded by the text array, and the colour and background
                        // arrays are read at the same index. For example, text ["A","B"] with one
                        // colour throws JSONException at j=1 and sends code 3. A well-formed ad
                        // with two lines adds two entries to each flat list.
                        for (int j = 0; j < jsonArrayText.length(); j++) {
                            textTitle.add(jsonArrayText.getString(j));
                            backgroundTitle.add(jsonArrayBackground.getString(j));
                            colorTitle.add(jsonArrayColor.getString(j));

                            text.add(jsonArrayText.getString(j));
                            color.add(jsonArrayColor.getString(j));
                            background.add(jsonArrayBackground.getString(j));
                        }

                        adsModal.setText(text);
                        adsModal.setColor(color);
                        adsModal.setBackground(background);

                        arrayList.add(adsModal);
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    // Code 1 is sent whether or not success is "1". With nothing added, the
                    // rotation finds empty lists and stops at once.
                    handler.sendEmptyMessage(1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }

        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setNews();
                    // The ads request is made only from here, so ads are never fetched before the
                    // news reply has been handled.
                    GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("GET", responseListenerAds, NormalVideoActivity.this, "Loading", "http://media-api.example/api/getads");
                    getApiResponseAsync.execute(new HashMap<String, String>());
                    break;
                case 1:
                    // updateView runs first so that the view is reported even if setting up the ad
                    // rotation throws.
                    updateView();
                    setAdboxes();
                    break;
                default:
                    showAlertDialog("Alert", "Please check internet connection.");
                    break;
            }
        }
    };


    private void setNews() {
        MarqueeTextFooter.setText(newsModal.getFootnews());
        // Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a colour name. News colours are used
        // as-is, so the server must include the "#", unlike the ad colours in changeIt. A bad
        // value throws IllegalArgumentException.
        MarqueeTextFooter.setTextColor(Color.parseColor(newsModal.getTextcolor()));
        MarqueeTextFooter.setBackgroundColor(Color.parseColor(newsModal.getColor()));
        MarqueeTextFooter.setSelected(true);
        // setting header news
        MarqueeTextHeader.setText(newsModal.getHeadnews());
        MarqueeTextHeader.setTextColor(Color.parseColor(newsModal.getTextcolor()));
        MarqueeTextHeader.setBackgroundColor(Color.parseColor(newsModal.getColor()));
        MarqueeTextHeader.setSelected(true);
    }

    private void showAlertDialog(String Title, String Message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages and the self-reposting ad runnable, so the 5-second loop stops
        // when the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Cycles the ad lines every 5 seconds by reposting itself. For example, with 3 lines i runs 0,
     * 1, 2 and then wraps to 0.
     */
    private void setAdboxes() {
        final Runnable runnable = new Runnable() {
            int i = 0;

            @Override
            public void run() {
                try {
                    // An empty list ends the loop without reposting.
                    if (!(textTitle.size() == 0)) {
                        changeIt(i);
                        i++;
                        if (i > textTitle.size() - 1) {
                            i = 0;
                        }
                        handler.postDelayed(this, 5000);
                    }
                } catch (Exception e) {
                    // An exception in changeIt, such as a bad colour string, is caught before
                    // postDelayed is reached. The rotation therefore stops on that line rather
                    // than crashing.
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * i must be below the size of all three lists, which grow together. Ad colours come without
     * "#", so one is added before parsing; for example "FF0000" becomes "#FF0000".
     */
    private void changeIt(int i) {
        textN.setText(textTitle.get(i));
        Log.e("", "----------------------------------" + i);
        Log.e("", "backgroundTitle.get(i)" + backgroundTitle.get(i));
        textN.setTextColor(Color.parseColor("#"+colorTitle.get(i)));
        textN.setBackgroundColor(Color.parseColor("#"+backgroundTitle.get(i)));
    }
}
