/*
 * Loads the category list of the menu this screen was started with, fills menuCategoriesArrayList
 * from the reply, and gives that list to a MenuSubCategoryAdapter on the grid. The request is a
 * GET to menuModal's menu link with no parameters. The reply comes back on the main thread to
 * responseListener, which sends message 0 to the handler to build the adapter. A tap looks up its
 * category by grid position in the same list, so list order and tile order always match.
 */
package com.Application.allchannel.FastWay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Application.allchannel.FastWay.adapters.MenuSubCategoryAdapter;
import com.Application.allchannel.FastWay.beans.MenuCategories;
import com.Application.allchannel.FastWay.beans.MenuModal;
import com.Application.allchannel.FastWay.utilities.ChannelActivity;
import com.Application.allchannel.FastWay.utilities.GetApiResponseAsync;
import com.Application.allchannel.FastWay.utilities.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the categories of one home menu in a grid and opens the chosen category's channels.
 */
public class MenuCategoryActivity extends AppCompatActivity {

    GridView grdMenu;
    MenuModal menuModal = null;
    MenuSubCategoryAdapter adapter = null;
    /**
     * Shared by the reply parser, the adapter and the click handler. Entries are only ever
     * appended, never cleared.
     */
    ArrayList<MenuCategories> menuCategoriesArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_category);

        grdMenu = findViewById(R.id.grdMenu);
        if (getIntent() != null) {
            menuModal = (MenuModal) getIntent().getSerializableExtra("menuModal");
            GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("GET", responseListener, this, "Loading", menuModal.getMenuLink());
            getApiResponseAsync.execute(new HashMap<String, String>());
        }

        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MenuCategoryActivity.this, ChannelActivity.class);
                // This works only once the adapter is set, because before that the grid has no
                // tiles to tap.
                intent.putExtra("menuCategory", menuCategoriesArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                // If success is anything but "1", the list stays empty and no adapter is set, so
                // the grid stays blank and no alert is shown.
                if (Response.getString("success").equals("1")) {
                    // Each category needs all four keys. A missing key throws, which keeps the
                    // categories already added and drops the rest. Example: the sample menu gives
                    // two entries, so two tiles, with "News" at position 0 and "Music" at 1.
                    JSONArray jsonArray = Response.getJSONObject("data").getJSONArray("Categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MenuCategories menuCategories = new MenuCategories();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        menuCategories.setTitle(jsonObject.getString("title"));
                        menuCategories.setColor(jsonObject.getString("color"));
                        menuCategories.setTextColor(jsonObject.getString("textcolor"));
                        menuCategories.setLink(jsonObject.getString("link"));
                        menuCategoriesArrayList.add(menuCategories);
                    }
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The adapter is still built, so whatever was parsed before the failure is shown.
                handler.sendEmptyMessage(0);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter = new MenuSubCategoryAdapter(MenuCategoryActivity.this, menuCategoriesArrayList, getResources());
                grdMenu.setAdapter(adapter);
            }
        }
    };
}
