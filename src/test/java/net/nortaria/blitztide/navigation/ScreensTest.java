/*
 * Drives MainActivity under Robolectric as a user would: picks pages on the pager, types into
 * fields and clicks buttons, then reads back the lists, toasts, download requests and
 * notifications that result. The show, type and press helpers reach views by id, and show and
 * press idle the main looper so that posted work finishes before an assertion. A DatabaseHandler
 * built on the same activity seeds data and reads results, so the screens and the test share one
 * store. The reload test instead polls notifications, because its loaders finish on their own
 * threads.
 */
package net.nortaria.blitztide.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Each job as a user does it: MainActivity started, text typed, buttons pressed. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Built through create, start and resume by setup() before each test.
     */
    private MainActivity activity;
    private DatabaseHandler db;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new DatabaseHandler(activity);
    }

    /**
     * Switches without a smooth scroll, then idles the looper so the page change and any fragment
     * work have run.
     */
    private void show(int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when some part of the view is visible on screen. All pages stay attached, so
     * findViewById also finds views on hidden pages, and this check is what proves which page is
     * showing.
     */
    private boolean onScreen(int id) {
        return activity.findViewById(id).getGlobalVisibleRect(new Rect());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Asserting visibility first stops a test from clicking a button on a page the user could not
     * see.
     */
    private void press(int id) {
        assertTrue(onScreen(id));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list, each as its texts joined by "|", or null when the list has no adapter. */
    private String rows(int listId) {
        // Each row view is built fresh with a null convertView and read as a ViewGroup of
        // TextViews, giving texts such as "Lave Station|Lave".
        ListView list = (ListView) activity.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return null;
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            String texts = "";
            for (int child = 0; child < row.getChildCount(); child++) {
                texts += (child == 0 ? "" : "|") + ((TextView) row.getChildAt(child)).getText();
            }
            rows.add(texts);
        }
        return rows.toString();
    }

    /**
     * Every seeded system gets the same dates; only its name and position vary.
     */
    private void addSystem(String name, float x, float y, float z) {
        db.addSystem(new System(0, name, x, y, z, "2014-11-01", "2014-12-01"));
    }

    @Test
    public void startShowsSearchAndReachesRouteAndSettings() {
        // The search page shows at start, and showing the settings page takes the search button
        // off screen.
        assertTrue(onScreen(R.id.button3));
        show(1);
        assertTrue(onScreen(R.id.RUN));
        show(2);
        assertTrue(onScreen(R.id.update_btn));
        assertFalse(onScreen(R.id.button3));
    }

    @Test
    public void searchListsMatchingStationsThenSystems() {
        // For "Lave", the stations named Lave Station and Lavender Dock match but George Lucas
        // does not, and the systems Lave and Laveli match but Leesti does not. Station rows carry
        // their system and system rows have an empty second text, with stations listed first.
        db.addStation(new Station(0, "Lave Station", "Lave", "No", 300f, "L"));
        db.addStation(new Station(0, "George Lucas", "Leesti", "No", 250f, "M"));
        db.addStation(new Station(0, "Lavender Dock", "Diso", "Yes", 90f, "S"));
        addSystem("Lave", 75.75f, 48.75f, 70.75f);
        addSystem("Leesti", 72.75f, 48.75f, 68.25f);
        addSystem("Laveli", 1f, 2f, 3f);

        type(R.id.editText, "Lave");
        press(R.id.button3);
        assertEquals("[Lave Station|Lave, Lavender Dock|Diso, Lave|, Laveli|]", rows(R.id.listView));

        // No match still sets an adapter, so rows gives "[]" rather than null.
        type(R.id.editText, "Riedquat");
        press(R.id.button3);
        assertEquals("[]", rows(R.id.listView));
    }

    @Test
    public void routeListsEachHopWithItsLength() {
        // With range 6, Alpha to Beta is 3 and Beta to Gamma is sqrt(16 + 9) = 5, while Alpha to
        // Gamma is about 7.2 and Delta is about 10.8 from Gamma, so the route must pass through
        // Beta.
        addSystem("Alpha", 0, 0, 0);
        addSystem("Beta", 0, 0, 3);
        addSystem("Gamma", 0, 4, 6);
        addSystem("Delta", 0, -5, 0);
        show(1);

        // An unknown start name, or a blank range, leaves the list without any adapter.
        type(R.id.editText1, "Nowhere");
        type(R.id.editText2, "Gamma");
        type(R.id.editText3, "6");
        press(R.id.RUN);
        assertNull(rows(R.id.listView2));
        type(R.id.editText1, "Alpha");
        type(R.id.editText3, "");
        press(R.id.RUN);
        assertNull(rows(R.id.listView2));

        type(R.id.editText3, "6");
        press(R.id.RUN);
        // The first row has no hop length, and each later row shows its hop to two decimals.
        assertEquals("[Alpha|, Beta|3.00, Gamma|5.00]", rows(R.id.listView2));

        // With range 2, Beta at 3 is out of reach, so the list is emptied and a toast reports the
        // failure.
        type(R.id.editText3, "2");
        press(R.id.RUN);
        assertEquals("[]", rows(R.id.listView2));
        assertEquals("No route found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateEnqueuesTheThreeDownloads() {
        show(2);
        press(R.id.update_btn);

        ShadowDownloadManager downloads = shadowOf(
                (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(3, downloads.getRequestCount());
        String[][] expected = {
                {"Systems", "http://www.trade-data.example/td/System.csv", "systems.csv"},
                {"Stations", "http://www.trade-data.example/td/Station.asp", "Stations.csv"},
                {"Prices", "http://www.trade-data.example/td/prices.asp", "TradeDangerous.prices"}};
        for (int i = 0; i < 3; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(i));
            assertEquals(expected[i][0], request.getTitle());
            assertEquals(Uri.parse(expected[i][1]), request.getUri());
            assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir(null), expected[i][2])),
                    request.getDestination());
        }
    }

    /**
     * Writes where the downloads land, under the same file names, so reload reads these files.
     */
    private void write(String name, String text) throws Exception {
        FileWriter writer = new FileWriter(new File(activity.getExternalFilesDir(null), name));
        writer.write(text);
        writer.close();
    }

    /**
     * Joins the title and text of the notification with this id; null when none has been posted.
     */
    private String notificationText(NotificationManager manager, int id) {
        Notification notification = shadowOf(manager).getNotification(id);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Waits up to ten seconds for reload's two loader threads to post texts with these starts. */
    private void waitForLoaders(NotificationManager manager, String systems, String stations) throws Exception {
        // Polls every 50 ms up to 200 times. String.valueOf turns a missing notification into
        // "null" instead of throwing, and a timeout returns quietly, so the assertions that follow
        // report the failure.
        for (int wait = 0; wait < 200 && !(String.valueOf(notificationText(manager, 1)).startsWith(systems)
                && String.valueOf(notificationText(manager, 2)).startsWith(stations)); wait++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void reloadReplacesTheDatabaseWithTheCsvFiles() throws Exception {
        // Stale is absent after the reload, so loading replaces the tables rather than adding to
        // them. Header lines are skipped, and ids 1 to 3 follow file order.
        addSystem("Stale", 9, 9, 9);
        write("systems.csv", "name,x,y,z,added,modified\n"
                + "Sol,0,0,0,2014-11-01,2014-12-01\n"
                + "Lave,75.75,48.75,70.75,2014-11-02,2014-12-02\n"
                + "Diso,72.15,48.75,70.75,2014-11-03,2014-12-03\n");
        write("Stations.csv", "system,name,distance,blackmarket,padsize\n"
                + "Sol,Abraham Lincoln,496,No,L\n"
                + "Lave,Lave Station,300.5,Yes,M\n");
        show(2);
        press(R.id.reload);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 reports systems and notification 2 reports stations, each counting the
        // data rows loaded.
        String systemsDone = "Update Complete! Systems updated: 3";
        String stationsDone = "Update Complete! Stations updated: 2";
        waitForLoaders(manager, systemsDone, stationsDone);
        assertEquals(systemsDone, notificationText(manager, 1));
        assertEquals(stationsDone, notificationText(manager, 2));

        List<String> systems = new ArrayList<String>();
        for (System system : db.getAllSystems()) {
            systems.add(RulesTest.describe(system));
        }
        assertEquals("[1 Sol 0.0 0.0 0.0 2014-11-01 2014-12-01, 2 Lave 75.75 48.75 70.75 2014-11-02 2014-12-02, "
                + "3 Diso 72.15 48.75 70.75 2014-11-03 2014-12-03]", systems.toString());
        List<String> stations = new ArrayList<String>();
        for (Station station : db.getAllStations()) {
            stations.add(RulesTest.describe(station));
        }
        assertEquals("[1 Abraham Lincoln Sol 496.0 No L, 2 Lave Station Lave 300.5 Yes M]", stations.toString());

        // The second run waits for texts starting with "Update failed", so the earlier "Update
        // Complete" notifications cannot satisfy the wait. A systems row with too few columns
        // fails with the exception's message, and a missing Stations.csv also fails.
        write("systems.csv", "name,x,y,z,added,modified\nSol,0,0\n");
        new File(activity.getExternalFilesDir(null), "Stations.csv").delete();
        press(R.id.reload);
        waitForLoaders(manager, "Update failed", "Update failed");
        assertEquals("Update failed Systems load failed: Index 3 out of bounds for length 3", notificationText(manager, 1));
        assertTrue(notificationText(manager, 2).startsWith("Update failed Stations load failed: "));
    }

    @Test
    public void showSystemFiveAppendsItsNameAndId() {
        // The six systems get ids 1 to 6 in this order, so Riedquat is id 5, and the text ends
        // with its name and id with no separator.
        String[] names = {"Sol", "Lave", "Diso", "Leesti", "Riedquat", "Orerve"};
        for (String name : names) {
            addSystem(name, 0, 0, 0);
        }
        show(2);
        press(R.id.find_btn);
        assertTrue(((TextView) activity.findViewById(R.id.textView)).getText().toString().endsWith("Riedquat5"));
    }
}
