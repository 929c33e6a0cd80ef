/*
 * Shows a grid of channels for one menu category. onCreate reads the category from the
 * "menuCategory" Intent extra and starts a GET request on its link, with responseListener as the
 * callback. The listener parses the "Channels" array into channelModalArrayList and sends message
 * 0 to handler, which builds a ChannelAdapter over that list and attaches it to the grid. A tap on
 * a cell picks the player screen from the channel's type and passes the chosen ChannelModal along
 * as an extra.
 */
package com.Application.allchannel.FastWay.utilities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Application.allchannel.FastWay.NormalVideoActivity;
import com.Application.allchannel.FastWay.R;
import com.Application.allchannel.FastWay.YoutubeIframeActivity;
import com.Application.allchannel.FastWay.adapters.ChannelAdapter;
import com.Application.allchannel.FastWay.beans.ChannelModal;
import com.Application.allchannel.FastWay.beans.MenuCategories;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends AppCompatActivity {

    GridView grdMenu;
    MenuCategories menuCategory = null;
    ChannelAdapter adapter = null;
    /**
     * Shared by the listener, which fills it, and the click handler, which reads it; grid
     * positions match list indexes because the adapter is built on this same list.
     */
    ArrayList<ChannelModal> channelModalArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_category);

        grdMenu = findViewById(R.id.grdMenu);
        if (getIntent() != null) {
            // The category has to arrive as a Serializable extra under "menuCategory", and its
            // link is what the request is built on.
            menuCategory = (MenuCategories) getIntent().getSerializableExtra("menuCategory");
            GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("GET", responseListener, this, "Loading", menuCategory.getLink());
            getApiResponseAsync.execute(new HashMap<String, String>());
        }

        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelModal modal = channelModalArrayList.get(position);
                // Only the exact string "youtube" opens YoutubeIframeActivity; any other value,
                // including a different letter case, opens NormalVideoActivity.
                if (modal.getType().equals("youtube")) {
                    Intent intent = new Intent(ChannelActivity.this, YoutubeIframeActivity.class);
                    intent.putExtra("channelModal", modal);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChannelActivity.this, NormalVideoActivity.class);
                    intent.putExtra("channelModal", modal);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The listener only parses the reply, fills the list and signals handler, leaving all view
     * changes to handler.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                // A missing key throws a JSONException, which is printed, and the grid then shows
                // the channels read before it.
                if (Response.getString("success").equals("1")) {
                    JSONObject data = Response.getJSONObject("data");
                    Log.e("", "data" + data.toString());

                    // Channels sit under data.Channels, and each one is appended without the list
                    // being cleared first.
                    JSONArray jsonArray = data.getJSONArray("Channels");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ChannelModal channelModal = new ChannelModal();
                        // Every key below is required. One missing field ends the loop, so only the
                        // earlier channels are shown.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        channelModal.setTitle(jsonObject.getString("title"));
                        channelModal.setColor(jsonObject.getString("color"));
                        channelModal.setTextColor(jsonObject.getString("textcolor"));
                        channelModal.setLink(jsonObject.getString("link"));
                        channelModal.setUpdateView(jsonObject.getString("updateview"));
                        channelModal.setShownews(jsonObject.getString("shownews"));
                        channelModal.setShowads(jsonObject.getString("showads"));
                        channelModal.setType(jsonObject.getString("type"));
                        Log.e("", "jsonObject.getString(\"shownews\")" + jsonObject.getString("shownews"));
                        Log.e("", "jsonObject.getString(\"showads\")" + jsonObject.getString("showads"));
                        channelModalArrayList.add(channelModal);
                    }

                    // Message 0 makes handler build the adapter, so the grid is set from
                    // handleMessage and not from this callback.
                    handler.sendEmptyMessage(0);
                } else {
                    // Message 1 has no case in handler, so a reply whose success is not "1" leaves
                    // the grid without an adapter.
                    handler.sendEmptyMessage(1);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, which lets handleMessage touch the grid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message 0 makes a fresh adapter over the same list object.
                    adapter = new ChannelAdapter(ChannelActivity.this, channelModalArrayList, getResources());
                    grdMenu.setAdapter(adapter);
                    break;
            }

        }
    };
}
