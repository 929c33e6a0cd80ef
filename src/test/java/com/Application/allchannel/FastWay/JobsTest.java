/*
 * Opens each screen through Robolectric with the intents the app itself sends. It taps grids,
 * fills fields and idles the main looper, then checks started intents, dialogs, preferences and
 * StandInApi hit counts. setUp makes AsyncTask run its work on the calling thread, so when an
 * action returns its request has finished and only the reply is waiting on the looper. The helpers
 * build on each other: channel() opens a channel list and taps it through tap(), and open() keeps
 * the last controller for assertClosingLeavesNothingRunning.
 */
package com.Application.allchannel.FastWay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Application.allchannel.FastWay.beans.ChannelModal;
import com.Application.allchannel.FastWay.beans.MenuCategories;
import com.Application.allchannel.FastWay.beans.MenuModal;
import com.Application.allchannel.FastWay.utilities.ChannelActivity;
import com.Application.allchannel.FastWay.utilities.JSONParser;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

/** What a user does on each screen, against the stand-in API with the sample content. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The alert text the app shows both when it is offline and when a reply cannot be read.
     */
    static final String OFFLINE = "Please check internet connection.";
    /**
     * The "fastway" preferences file the app uses. Tests write "id" here to act as a signed-in
     * user and read it back to check sign-in.
     */
    SharedPreferences prefs;
    static ActivityController<?> opened;

    @BeforeClass
    public static void startApi() throws Exception {
        StandInApi.start();
    }

    @Before
    public void setUp() {
        // Each Robolectric test gets a fresh application, so this file holds only what the
        // application's own start has written.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fastway", Context.MODE_PRIVATE);
        // From here on, requests run as they are started, and replies arrive when the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void firstRunIsCountedOnce() throws Exception {
        // Polls until the first start has stored the flag, because that work began before this
        // test could control it.
        StandInApi.waitUntil(() -> "Yes".equals(prefs.getString("isfirst", null)));
        int downloads = StandInApi.hits("/api/downloads");
        FastWayApplication app = (FastWayApplication) RuntimeEnvironment.getApplication();
        // A second start with the flag present must not call the downloads endpoint again.
        app.onCreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(downloads, StandInApi.hits("/api/downloads"));

        prefs.edit().clear().commit();
        // With the flag cleared and the server unreachable, a start must leave the flag unset
        // rather than mark the start as counted.
        StandInApi.unreachable(() -> {
            app.onCreate();
            shadowOf(getMainLooper()).idle();
            return null;
        });
        assertNull(prefs.getString("isfirst", null));
    }

    @Test
    public void homeShowsTheTitleAndColouredTiles() {
        MainActivity home = open(MainActivity.class, null);
        assertEquals("FastWay TV", home.txtTitle.getText().toString());
        assertEquals(3, home.grdMenu.getAdapter().getCount());
        assertTile(home.grdMenu, 1, "Members", "#1565C0", "#FFFFFF");
        assertClosingLeavesNothingRunning();
    }

    @Test
    public void homeAlertsOfflineAndOnAFailedReply() throws Exception {
        // A null active network means offline. The previous network is kept so it can be restored
        // below.
        NetworkInfo online = setNetwork(null);
        open(MainActivity.class, null);
        assertAlert(OFFLINE);

        setNetwork(online);
        // Cleared so the next assertAlert cannot pass on the first dialog if the second run shows
        // none.
        ShadowDialog.reset();
        StandInApi.unreachable(() -> open(MainActivity.class, null));
        assertAlert(OFFLINE);
    }

    @Test
    public void membersTilesAskForSignInUntilThereIsAnId() {
        MainActivity home = open(MainActivity.class, null);
        // With no stored id, the Members tile leads to sign-in, while tile 0 opens its categories
        // directly.
        assertStarts(LoginActivity.class, tap(home.grdMenu, 1));
        assertStarts(MenuCategoryActivity.class, tap(home.grdMenu, 0));
        // Once an id is stored, the same tile opens its categories and passes the Members menu
        // along.
        prefs.edit().putString("id", "42").commit();
        Intent members = tap(home.grdMenu, 1);
        assertStarts(MenuCategoryActivity.class, members);
        assertEquals("Members", ((MenuModal) members.getSerializableExtra("menuModal")).getMenuTitle());
    }

    @Test
    public void signInChecksTheFieldsAndStoresTheId() {
        // Opened with the intent the Members tile starts, so menuModal is present and can be
        // passed on after sign-in.
        LoginActivity login = open(LoginActivity.class, tap(open(MainActivity.class, null).grdMenu, 1));
        signIn(login, "demo", "");
        assertAlert("Please enter your user name and password.");
        // For wrong details the server's own message is shown, and no id is stored.
        signIn(login, "demo", "wrong");
        assertAlert("Wrong user name or password.");
        assertNull(prefs.getString("id", null));

        signIn(login, "demo", "secret");
        assertEquals("42", prefs.getString("id", null));
        // Read from the login activity's shadow, which records the intent its listener started.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertStarts(MenuCategoryActivity.class, next);
        assertEquals("Members", ((MenuModal) next.getSerializableExtra("menuModal")).getMenuTitle());
        assertTrue(login.isFinishing());
    }

    @Test
    public void categoriesShowTheMenuLinkAndOpenChannels() {
        // The category tiles come from a GET to the menu link of home tile 0, and the sample lists
        // two.
        MenuCategoryActivity categories = open(MenuCategoryActivity.class, tap(open(MainActivity.class, null).grdMenu, 0));
        assertEquals(2, categories.grdMenu.getAdapter().getCount());
        assertTile(categories.grdMenu, 0, "News", "#2E7D32", "#FFFFFF");
        Intent channels = tap(categories.grdMenu, 1);
        assertStarts(ChannelActivity.class, channels);
        assertEquals("Music", ((MenuCategories) channels.getSerializableExtra("menuCategory")).getTitle());
    }

    @Test
    public void channelsOpenTheirPlayer() {
        // In the sample list, channel 0 plays in NormalVideoActivity and channel 1 in
        // YoutubeIframeActivity.
        assertStarts(NormalVideoActivity.class, channel(0));
        Intent youtube = channel(1);
        assertStarts(YoutubeIframeActivity.class, youtube);
        assertEquals("Music Tube", ((ChannelModal) youtube.getSerializableExtra("channelModal")).getTitle());
    }

    @Test
    public void videoPlayerPlaysTheLinkWithNewsAdsAndAViewCount() throws Exception {
        int views = StandInApi.hits("/api/updateview/1");
        NormalVideoActivity player = open(NormalVideoActivity.class, channel(0));
        ShadowVideoView video = shadowOf(player.videoview);
        assertEquals("http://media-api.example/media/news24.mp4", video.getVideoURIString());
        // The progress dialog stays up until the video reports that it is prepared.
        assertTrue(player.pDialog.isShowing());
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(player.pDialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        assertTicker(player.MarqueeTextHeader, "Headlines: the stand-in API is up");
        assertTicker(player.MarqueeTextFooter, "More news every hour");
        assertAdsTakeTurns(player.textN);
        assertEquals(views + 1, StandInApi.hits("/api/updateview/1"));
        assertClosingLeavesNothingRunning();
    }

    @Test
    public void videoPlayerCopesWithAFailedStreamAndNoNews() throws Exception {
        // The intent is built before the server goes away, because channel() itself loads the
        // channel list.
        Intent video = channel(0);
        NormalVideoActivity player = StandInApi.unreachable(() -> open(NormalVideoActivity.class, video));
        shadowOf(player.videoview).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(player.pDialog.isShowing());

        // A news reply with success "0" must leave the header ticker empty, while the ad box still
        // shows the first ad.
        player.responseListenerNews.handleResponse(new JSONObject("{\"success\":\"0\"}"));
        shadowOf(getMainLooper()).idle();
        assertEquals("", player.MarqueeTextHeader.getText().toString());
        assertEquals("Fresh pizza, 2 for 1", player.textN.getText().toString());
    }

    @Test
    public void youtubePageLoadsTheSnippetWithNewsAdsAndAViewCount() throws Exception {
        int views = StandInApi.hits("/api/updateview/2");
        Intent intent = channel(1);
        YoutubeIframeActivity page = open(YoutubeIframeActivity.class, intent);
        // The channel's link is loaded into the web view as page data, not as a URL.
        assertEquals(((ChannelModal) intent.getSerializableExtra("channelModal")).getLink(),
                shadowOf(page.webview).getLastLoadData().data);
        assertTicker(page.MarqueeTextHeader, "Headlines: the stand-in API is up");
        assertAdsTakeTurns(page.textN);
        assertEquals(views + 1, StandInApi.hits("/api/updateview/2"));
        assertClosingLeavesNothingRunning();
    }

    @Test
    public void playersAlertOffline() {
        // Both intents are built first, while online, because channel() needs the API.
        Intent video = channel(0);
        Intent youtube = channel(1);
        setNetwork(null);
        open(NormalVideoActivity.class, video);
        assertAlert(OFFLINE);
        ShadowDialog.reset();
        open(YoutubeIframeActivity.class, youtube);
        assertAlert(OFFLINE);
    }

    @Test
    public void jsonParserSendsParamsAndFailsToAnEmptyObject() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", "demo");
        params.put("password", "secret");
        final JSONParser parser = new JSONParser();
        String login = "http://media-api.example/api/login";
        // The endpoint answers the same whether the parameters arrive in the query string or in a
        // form body.
        assertEquals("42", parser.makeHttpRequest(login, "GET", params).getJSONObject("data").getString("id"));
        assertEquals("42", parser.makeHttpRequest(login, "POST", params).getJSONObject("data").getString("id"));
        // An image body is not JSON, so the parser gives an empty object with no keys.
        assertEquals(0, parser.makeHttpRequest("http://media-api.example/img/banner1.png", "GET", new HashMap<String, String>()).length());
        StandInApi.unreachable(() -> {
            assertEquals(0, parser.makeHttpRequest(login, "POST", params).length());
            return null;
        });
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and idling then delivers
        // the replies of requests started there.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened = controller;
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Closes the screen opened last: nothing of it may stay scheduled on the main looper. */
    static void assertClosingLeavesNothingRunning() {
        opened.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // ZERO means no task is left scheduled, so anything that keeps reposting itself after
        // destroy fails this check.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    /** Sets the active network (null: offline) and gives back the one before. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        // The caller can restore the returned network, as homeAlertsOfflineAndOnAFailedReply does.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    static Intent tap(AdapterView<?> grid, int position) {
        // The position doubles as the item id and no view is passed. The grid's click listener
        // does the rest.
        grid.performItemClick(null, position, position);
        // Removes and returns the next intent recorded as started, or null if the tap started
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent with which the sample's channel list opens its channel at this position. */
    static Intent channel(int position) {
        MenuCategories category = new MenuCategories();
        // Only the link is set. It names the sample "news" category, whose channel list is then
        // loaded.
        category.setLink("http://media-api.example/api/category/news");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("menuCategory", category);
        return tap((AdapterView<?>) open(ChannelActivity.class, intent).findViewById(R.id.grdMenu), position);
    }

    static void signIn(LoginActivity login, String userName, String password) {
        login.edtUserName.setText(userName);
        login.edtPassword.setText(password);
        login.btnLogin.performClick();
        // Idling lets the sign-in reply reach the listener before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    static void assertStarts(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    static void assertAlert(String message) {
        // android.R.id.message is the message view of an AlertDialog. Only the latest dialog is
        // checked, so earlier ones are ignored.
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(message, text.getText().toString());
    }

    static void assertTile(AdapterView<?> grid, int position, String title, String color, String textColor) {
        // Builds the tile through the adapter directly with no recycled view, so the grid does not
        // need to be laid out.
        TextView tile = (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtValues);
        assertEquals(title, tile.getText().toString());
        assertColors(tile, textColor, color);
    }

    static void assertTicker(TextView ticker, String news) {
        assertEquals(news, ticker.getText().toString());
        // Checks for yellow text on black. isSelected matters because a TextView's marquee scrolls
        // only while it is selected.
        assertColors(ticker, "#FFEB3B", "#000000");
        assertTrue(ticker.isSelected());
    }

    /** The sample's two ads, one after the other, each in its own colours. */
    static void assertAdsTakeTurns(TextView adBox) {
        assertEquals("Fresh pizza, 2 for 1", adBox.getText().toString());
        assertColors(adBox, "#FFFFFF", "#D32F2F");
        // Advancing the looper clock by five seconds brings up the second ad.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("New phones in store", adBox.getText().toString());
        assertColors(adBox, "#000000", "#81D4FA");
    }

    static void assertColors(TextView view, String textColor, String background) {
        assertEquals(Color.parseColor(textColor), view.getCurrentTextColor());
        // The background must be a ColorDrawable, or the cast throws ClassCastException.
        assertEquals(Color.parseColor(background), ((ColorDrawable) view.getBackground()).getColor());
    }
}
