/*
 * Plays a channel's embedded page in a WebView while showing scrolling header and footer news and
 * a rotating ad text box, all fetched from a backend. Control runs as a chain: onCreate requests
 * news, responseListenerNews fills newsModal and posts 0 to handler, and case 0 paints the
 * marquees and requests ads. responseListenerAds then fills the parallel ad lists and posts 1, and
 * case 1 reports a view and starts the rotation. Any JSON parse failure posts 3, which shows the
 * connection alert. The rotation loops on mHandler, whose callbacks are cleared in onDestroy.
 */
package com.Application.allchannel.FastWay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class YoutubeIframeActivity extends AppCompatActivity  {
    /**
     * Read from the "channelModal" intent extra in onCreate; getLink feeds the WebView and
     * getUpdateView is the URL hit by updateView, which only runs after the ads response, so this
     * is set by then.
     */
    ChannelModal channelModal = null;
    WebView webview = null;
    LinearLayout box1, box2, box3;
    TextView text1, text2, text3, textN;
    TextView MarqueeTextFooter, MarqueeTextHeader;
    NewsModal newsModal = new NewsModal();
    /**
     * textTitle, colorTitle and backgroundTitle are parallel lists: index i in all three describes
     * one ad line, flattened across every ad, and changeIt reads them with the same index.
     */
    ArrayList<String> textTitle = new ArrayList<>();
    ArrayList<String> colorTitle = new ArrayList<>();
    ArrayList<String> backgroundTitle = new ArrayList<>();
    /**
     * One AdsModal per ad entry, each holding only that ad's own text, color and background lists.
     */
    ArrayList<AdsModal> arrayList = new ArrayList<>();
    AdsModal adsModal1;
    /**
     * Drives the ad rotation only; API result codes go through the separate handler field below.
     */
    Handler mHandler = new Handler();
    Context context=YoutubeIframeActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_iframe);
        webview = findViewById(R.id.webview);
        setWidgets();
        // When offline only the alert is shown: no news request is made and the WebView is never
        // loaded.
        if (!Utilities.isOnline(context)) {
           showAlertDialog("Alert", "Please check internet connection.");
        } else {
         //========================= Hit in   News    Api =====================
            GetApiResponseAsync req = new GetApiResponseAsync("GET", responseListenerNews,
                    YoutubeIframeActivity.this, "Loading",
                    "http://backend.example/api/getnews");
            // The request sends no parameters, so the map stays empty.
            HashMap<String, String> param = new HashMap<String, String>();
            req.execute(param);
            //========================== Load channel link in web view ===================

            if (getIntent() != null) {
                // The extra must be present, or getLink throws; the string is passed to
                // initWebView as HTML content, not as a URL.
                channelModal = (ChannelModal) getIntent().getSerializableExtra("channelModal");
                initWebView(channelModal.getLink());

            }}}

    //======================= Update View =======================
    private void updateView() {
        // Sends a GET to channelModal.getUpdateView() off the UI thread; no onPostExecute is
        // defined, so nothing on screen depends on the "success" value returned.
        new AsyncTask<Void, Void, String>() {
            String res;
            JSONObject result = null;

            @Override
            protected String doInBackground(Void... voids) {
                JSONParser jsonParser = new JSONParser();
                result = jsonParser.makeHttpRequest(channelModal.getUpdateView(), "GET", new HashMap<String, String>());
                try {
                    res = result.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return res;

            }
        }.execute();

    }

    //===================================== For Widget to Create their Objects ================================
    private void setWidgets() {
        // Must run after setContentView, otherwise every lookup returns null.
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

    //================================== function for alert message ===============================
    private void showAlertDialog(String title, String message) {
        // Alert Dialogue
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(YoutubeIframeActivity.this);
        // set Title for alert dialogue
        alertDialogBuilder.setTitle(title);
        // Not cancelable, so only the OK button closes it; closing it leaves the activity open.
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //=======================================  for set news in marquee text views  ========================
    private void setNews() {
        // Both marquees share one text color and one background color, and the values go to
        // parseColor unchanged, so they must already include the leading "#".
        MarqueeTextFooter.setText(newsModal.getFootnews());
        MarqueeTextFooter.setTextColor(Color.parseColor(newsModal.getTextcolor()));
        MarqueeTextFooter.setBackgroundColor(Color.parseColor(newsModal.getColor()));
        // A marquee TextView only scrolls while it is selected, so each one is selected after its
        // text is set.
        MarqueeTextFooter.setSelected(true);
        MarqueeTextHeader.setText(newsModal.getHeadnews());
        MarqueeTextHeader.setTextColor(Color.parseColor(newsModal.getTextcolor()));
        MarqueeTextHeader.setBackgroundColor(Color.parseColor(newsModal.getColor()));
        MarqueeTextHeader.setSelected(true);
    }

    //================================== Configure web view ===============================
    private void initWebView(String link) {
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the embedded player; plugins are switched on only when the SDK
        // is newer than ECLAIR_MR1.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        // loadData treats link as the page markup itself, with the default encoding because null
        // is passed.
        webview.loadData(link, "text/html", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls WebView.onResume through reflection; a failure is only logged, so the activity
            // keeps running.
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", new Class[]{})
                    .invoke(webview, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", new Class[]{})
                    .invoke(webview, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending ad-rotation runnable so it stops reposting itself after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    //========================== Response Listner to handle our  API Response  =================================

    //================================================= for get news Api =======================================
    ResponseListener responseListenerNews = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                // success is compared as the string "1".
                if (Response.getString("success").equals("1")) {
                    JSONObject news = Response.getJSONObject("data").getJSONObject("News");
                    newsModal.setHeadnews(news.getString("headernews"));
                    newsModal.setFootnews(news.getString("footernews"));
                    newsModal.setColor(news.getString("color"));
                    newsModal.setTextcolor(news.getString("textcolor"));
                    newsModal.setFontfamily(news.getString("font_family"));
                    newsModal.setSpeedHeader(news.getString("speed_header"));
                    newsModal.setSpeedfooter(news.getString("speed_footer"));
                    // Both branches post 0, so the ads request still goes out when the news call
                    // reports failure.
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(0);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Code 3 falls to handler's default branch and shows the connection alert.
                handler.sendEmptyMessage(3);
            }
        }
    };

    //======================================== for get Ads Api ===================================
    ResponseListener responseListenerAds = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                Log.e("", "Response"+Response.toString());
                String success = Response.getString("success");
                if (success.equals("1")) {
                    JSONObject data = Response.getJSONObject("data");
                    JSONArray Ads = data.getJSONArray("Ads");
                    // For each ad, j runs over the text array and indexes color and background
                    // with the same j. Those arrays must be at least as long, or getString throws
                    // a JSONException and code 3 is posted. Example: two ads with 2 and 3 texts
                    // leave five entries in textTitle, in order.
                    for (int i = 0; i < Ads.length(); i++) {
                        AdsModal adsModal = new AdsModal();
                        ArrayList<String> text = new ArrayList<>();
                        ArrayList<String> color = new ArrayList<>();
                        ArrayList<String> background = new ArrayList<>();
                        JSONObject jsonObject = Ads.getJSONObject(i);
                        JSONObject adsJsonObject = jsonObject.getJSONObject("ads");
                        JSONArray jsonArrayText = adsJsonObject.getJSONArray("text");
                        JSONArray jsonArrayColor = adsJsonObject.getJSONArray("color");
                        JSONArray jsonArrayBackground = adsJsonObject.getJSONArray("background");
                        Log.e("", "jsonArrayBackground" + jsonArrayBackground.toString());
                        for (int j = 0; j < jsonArrayText.length(); j++) {
                            Log.e("","jsonArrayBackground.getString(j)"+ jsonArrayBackground.getString(j));
                            text.add(jsonArrayText.getString(j));
                            textTitle.add(jsonArrayText.getString(j));
                            backgroundTitle.add(jsonArrayBackground.getString(j));
                            colorTitle.add(jsonArrayColor.getString(j));
                            color.add(jsonArrayColor.getString(j));
                            background.add(jsonArrayBackground.getString(j));
                        }

                        adsModal.setText(text);
                        adsModal.setColor(color);
                        adsModal.setBackground(background);

                        arrayList.add(adsModal);
                    }
                    // Both branches post 1, so the view report and rotation start even when no ads
                    // came back.
                    handler.sendEmptyMessage(1);

                } else {
                    handler.sendEmptyMessage(1);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }
    };

    //================================================ handler to handle messages ====================================
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 means news handled, 1 means ads handled, and any other code means a parse error.
            switch (msg.what) {
                case 0:
                    setNews();
                    //======================== Hit in  Ads Api ==========================
                    GetApiResponseAsync req = new GetApiResponseAsync("GET", responseListenerAds,
                            YoutubeIframeActivity.this, "Loading",
                            "http://backend.example/api/getads");
                    HashMap<String, String> param = new HashMap<String, String>();
                    req.execute(param);
                    break;
                case 1:
                    updateView();
                    setAdboxes();
                    break;
                default:
                    showAlertDialog("Alert", "Please check internet connection.");
                    break;
            }
        }
    };

    /**
     * The runnable keeps its own counter, shows entry i, advances it, wraps it and reposts itself
     * every 5000 ms. With 3 entries it shows 0, 1, 2, 0, and so on. If textTitle is empty on the
     * first run, it never reposts and the box stays unchanged.
     */
    private void setAdboxes() {
        Runnable runnable = new Runnable() {
            int i = 0;
            @Override
            public void run() {
                try {
                    if(textTitle.size()!=0) {
                        changeIt(i);
                        i++;
                        // Wraps after the increment, so the counter never reaches textTitle.size()
                        // when changeIt is called.
                        if (i > textTitle.size() - 1) {
                            i = 0;
                        }
                        mHandler.postDelayed(this, 5000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Prepends "#", so the backend must send hex colors without it, for example "FF0000" becomes
     * "#FF0000". An invalid value throws inside run before postDelayed, which ends the rotation.
     */
    private void changeIt(int i) {
        textN.setText(textTitle.get(i));
        textN.setTextColor(Color.parseColor("#" + colorTitle.get(i)));
        textN.setBackgroundColor(Color.parseColor("#" + backgroundTitle.get(i)));
    }
}
