/*
 * Builds the home screen from one GET reply. GetApiResponseAsync calls responseListener, which
 * parses the reply into the shared homeModal (title, colours, version, menus, gallery banners) and
 * posts a result code to the handler. Code 0 binds the menu grid, sets the title, starts the
 * banner rotation and loads the background bitmap. Code 1 changes nothing, and any other code
 * shows the connection alert. Grid taps open LoginActivity or MenuCategoryActivity, chosen by menu
 * type and by whether an ID is stored. The one handler carries both the result messages and the
 * looping banner runnable, so clearing it in onDestroy stops both.
 */
package com.Application.allchannel.FastWay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Application.allchannel.FastWay.adapters.HomeMenuAdapter;
import com.Application.allchannel.FastWay.beans.GalleryModal;
import com.Application.allchannel.FastWay.beans.HomeModal;
import com.Application.allchannel.FastWay.beans.MenuModal;
import com.Application.allchannel.FastWay.utilities.GetApiResponseAsync;
import com.Application.allchannel.FastWay.utilities.Preferences;
import com.Application.allchannel.FastWay.utilities.ResponseListener;
import com.Application.allchannel.FastWay.utilities.Utilities;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    GridView grdMenu;
    HomeMenuAdapter adapter = null;
    /**
     * Filled by responseListener and only read after code 0 arrives, so the handler and the click
     * listener see a complete model. Before that, the menu list may still be unset.
     */
    HomeModal homeModal = new HomeModal();
    ImageView imgBanner;
    TextView txtTitle;
    LinearLayout backImage;
    SharedPreferences prefs = null;
    String message = "";
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(Preferences.FASTWAY, MODE_PRIVATE);
        setWidgets();
        setListeners();
        // When offline, no request is made, the grid stays empty and only the alert is shown.
        if (!Utilities.isOnline(context)) {
            showAlertDialog("Alert", "Please check internet connection.");
        } else {
            GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("GET", responseListener, this, "Loading", "http://media-api.example/api/home");
            getApiResponseAsync.execute(new HashMap<String, String>());
        }
    }

    private void setWidgets() {
        grdMenu = findViewById(R.id.grdMenu);
        imgBanner = findViewById(R.id.imgBanner);
        txtTitle = findViewById(R.id.txtTitle);
        backImage = findViewById(R.id.backImage);
    }

    /**
     * Parses the home reply and reports the outcome through the handler rather than touching views
     * directly. A JSON reply may arrive off the main thread, while the handler processes messages
     * on the thread that created it (the main thread here).
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            Log.e("", "Response" + Response.toString());
            try {
                String Success = Response.getString("success");
                // Any value other than "1" is sent as code 1, which the handler ignores, so the
                // screen stays blank without an alert.
                if (Success.equals("1")) {
                    JSONObject data = Response.getJSONObject("data");
                    JSONObject background = data.getJSONObject("Background");
                    homeModal.setTitle(background.getString("title"));
                    homeModal.setBackground(background.getString("background"));
                    homeModal.setColor(background.getString("color"));
                    homeModal.setTextcolor(background.getString("textcolor"));
                    homeModal.setShowimage(background.getString("show_image"));


                    JSONObject version = data.getJSONObject("Version");
                    homeModal.setVersion(version.getString("version"));
                    homeModal.setFile(version.getString("file"));

                    // Every menu object must carry all six keys. A single missing key throws
                    // JSONException, abandons the whole parse and sends code 3 instead of 0.
                    JSONArray Menus = data.getJSONArray("Menus");
                    ArrayList<MenuModal> arrayList = new ArrayList<MenuModal>();
                    for (int i = 0; i < Menus.length(); i++) {
                        MenuModal menuModal = new MenuModal();
                        JSONObject jsonObjectMenu = Menus.getJSONObject(i);
                        menuModal.setMenuTitle(jsonObjectMenu.getString("title"));
                        menuModal.setMenuColor(jsonObjectMenu.getString("color"));
                        menuModal.setMenuTextColor(jsonObjectMenu.getString("textcolor"));
                        menuModal.setMenuLink(jsonObjectMenu.getString("link"));
                        menuModal.setMenuMType(jsonObjectMenu.getString("mtype"));
                        menuModal.setMenuImage(jsonObjectMenu.getString("image"));
                        // List order is preserved, and grid positions index this same list in the
                        // click listener.
                        arrayList.add(menuModal);

                    }
                    homeModal.setMenuModalArrayList(arrayList);
                    JSONArray Gallery = data.getJSONArray("Gallery");
                    ArrayList<GalleryModal> galleryModalArrayList = new ArrayList<GalleryModal>();
                    for (int i = 0; i < Gallery.length(); i++) {
                        GalleryModal galleryModal = new GalleryModal();
                        JSONObject jsonObjectGallery = Gallery.getJSONObject(i);
                        galleryModal.setBanner(jsonObjectGallery.getString("banner"));
                        galleryModalArrayList.add(galleryModal);
                    }
                    homeModal.setGalleryModalArrayList(galleryModalArrayList);
                    // Sent only after both lists are stored, so code 0 never sees a half-built
                    // model.
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Code 3 has no case of its own and falls to the default branch, so a malformed
                // reply shows the same connection alert as being offline.
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage and
     * every posted runnable run on the main thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter = new HomeMenuAdapter(MainActivity.this, homeModal.getMenuModalArrayList(), getResources());
                    grdMenu.setAdapter(adapter);
                    txtTitle.setText(homeModal.getTitle());
                    changeImage();
                    // The bitmap download runs on a separate AsyncTask so the main thread is not
                    // blocked. The banner loop has already started by this point.
                    new getBackGroundAsync().execute(homeModal.getBackground());
                    break;
                case 1:
                    // Deliberately silent: a reply where success is not "1" leaves the screen
                    // unchanged.
                    break;
                default:
                    showAlertDialog("Alert", "Please check internet connection.");
                    break;
            }
        }
    };

    /**
     * A non-cancelable dialog whose only button closes it; it does not retry the request.
     */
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
        // A null token removes every pending message and runnable, including the self-reposting
        // banner runnable. Without it, that loop would keep reposting every 8 seconds after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void setListeners() {
        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Menu types "2" and "4" need a logged-in user. If no ID is stored, the same menu
                // is passed to LoginActivity instead of MenuCategoryActivity. All other types go
                // straight to MenuCategoryActivity.
                if (homeModal.getMenuModalArrayList().get(position).getMenuMType().equals("2") || homeModal.getMenuModalArrayList().get(position).getMenuMType().equals("4")) {
                    if (prefs.getString(Preferences.ID, null) == null) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("menuModal", homeModal.getMenuModalArrayList().get(position));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, MenuCategoryActivity.class);
                        intent.putExtra("menuModal", homeModal.getMenuModalArrayList().get(position));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, MenuCategoryActivity.class);
                    intent.putExtra("menuModal", homeModal.getMenuModalArrayList().get(position));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Rotates gallery banners every 8 seconds by reposting itself on the handler. For example,
     * with 3 banners the index runs 0, 1, 2 and then wraps to 0. If the list is empty, the first
     * run neither loads nor reposts, so the loop ends.
     */
    private void changeImage() {
        final Runnable runnable = new Runnable() {
            // The index lives in the runnable, so each call to changeImage starts its own loop
            // from the first banner.
            int i = 0;

            @Override
            public void run() {
                if (!(homeModal.getGalleryModalArrayList().size() == 0)) {
                    getImage(homeModal.getGalleryModalArrayList().get(i).getBanner());
                    i++;
                    // The size is re-read on every run, and the index wraps once it passes the
                    // last element.
                    if (i > homeModal.getGalleryModalArrayList().size() - 1) {
                        i = 0;
                    }
                    handler.postDelayed(this, 8000);
                }
            }
        };
        // A zero delay shows the first banner on the next pass of the main loop rather than
        // waiting 8 seconds.
        handler.postDelayed(runnable, 0);
    }

    private void getImage(String url) {
        Log.e("", "url" + url);
        // Ion loads the URL into imgBanner with a crossfade and the fade_in animation. The
        // callback is empty, so a failed load leaves the previous banner in place.
        Ion.with(imgBanner)
                .crossfade(true)
                .fadeIn(true)
                .animateIn(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                .load(url)
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {

                    }

                });
    }

    /**
     * Downloads the background image off the main thread, then applies it to backImage on the main
     * thread. A null bitmap from Utilities.getBitmapFromURL leaves the current background
     * untouched.
     */
    class getBackGroundAsync extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return Utilities.getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                backImage.setBackgroundDrawable(d);
            }
        }
    }
}
