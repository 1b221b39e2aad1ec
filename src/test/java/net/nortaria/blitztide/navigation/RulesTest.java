/*
 * Checks, under Robolectric, the storage rules of DatabaseHandler and the walk of Astar, each test
 * building its own data. The first test drives add, read, update, delete and clear over systems
 * and stations, comparing whole rows through the describe strings. The second checks the box
 * query. The third checks the distance, neighbour and route calls of Astar on systems held only in
 * memory. Before each test, open() gives the test a new DatabaseHandler on the application
 * context.
 */
package net.nortaria.blitztide.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: DatabaseHandler's storage and Astar's walk. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The assertions on ids 1 and 2 rely on each test starting from an empty store.
     */
    private DatabaseHandler db;

    @Before
    public void open() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Flattens every field into one space-separated string, so one assertEquals compares the whole
     * row; coordinates print as floats, so 1 becomes "1.0". ScreensTest reuses both describe
     * methods.
     */
    static String describe(System system) {
        float[] pos = system.get_pos();
        return system.get_id() + " " + system.get_name() + " " + pos[0] + " " + pos[1] + " " + pos[2]
                + " " + system.get_added() + " " + system.get_modified();
    }

    static String describe(Station station) {
        return station.get_id() + " " + station.get_name() + " " + station.get_System() + " "
                + station.get_distance() + " " + station.get_BlackMarket() + " " + station.get_padsize();
    }

    /**
     * Keeps the order that the call under test returned, so assertions such as "[Corner, Inside]"
     * check order as well as membership.
     */
    private static String names(List<System> systems) {
        List<String> names = new ArrayList<String>();
        for (System system : systems) {
            names.add(system.get_name());
        }
        return names.toString();
    }

    @Test
    public void storesReadsUpdatesAndDeletesSystemsAndStations() {
        // Both systems are given id 0, yet the reads below find them as ids 1 and 2 in insert
        // order, so the store assigns its own ids.
        db.addSystem(new System(0, "Sol", 1, 2, 3, "2014-11-01", "2014-12-01"));
        db.addSystem(new System(0, "Lave", 4, 5, 6, "2014-11-02", "2014-12-02"));
        db.addStation(new Station(0, "Abraham Lincoln", "Sol", "No", 496f, "L"));

        String sol = "1 Sol 1.0 2.0 3.0 2014-11-01 2014-12-01";
        // The same row is read three ways: by id, by name, and as the first of the full list.
        assertEquals(sol, describe(db.getSystem(1)));
        assertEquals(sol, describe(db.getSystemByName("Sol")));
        assertEquals(sol, describe(db.getAllSystems().get(0)));
        String station = "1 Abraham Lincoln Sol 496.0 No L";
        assertEquals(station, describe(db.getStation(1)));
        assertEquals(station, describe(db.getAllStations().get(0)));
        assertEquals(2, db.getSystemCount());
        assertEquals(1, db.getStationCount());

        // Update returns the number of rows changed: 1 for the existing id 2 and 0 for id 9, which
        // is absent; every field, dates included, is replaced.
        assertEquals(1, db.updateSystem(new System(2, "Leesti", 7, 8, 9, "a", "b")));
        assertEquals("2 Leesti 7.0 8.0 9.0 a b", describe(db.getSystem(2)));
        assertEquals(0, db.updateSystem(new System(9, "Nowhere", 0, 0, 0, "a", "b")));
        // A station's system is stored as a name, so an update can move it to "Lave" without any
        // system row being involved.
        assertEquals(1, db.updateStation(new Station(1, "Lave Station", "Lave", "Yes", 300f, "M")));
        assertEquals("1 Lave Station Lave 300.0 Yes M", describe(db.getStation(1)));
        assertEquals(0, db.updateStation(new Station(9, "Nowhere", "Nowhere", "No", 1f, "S")));

        // Delete is given the object read back, so its id of 1 selects the row.
        db.deleteSystem(db.getSystem(1));
        db.deleteStation(db.getStation(1));
        assertEquals("[Leesti]", names(db.getAllSystems()));
        assertEquals(0, db.getStationCount());
        // Reading a deleted row returns an object whose name is null, not a null object.
        assertNull(db.getSystem(1).get_name());
        assertNull(db.getSystemByName("Sol").get_name());
        assertNull(db.getStation(1).get_name());

        // CLEAR empties both tables, even while a station is present.
        db.addStation(new Station(0, "Lave Station", "Lave", "Yes", 300f, "M"));
        db.CLEAR();
        assertEquals(0, db.getSystemCount());
        assertEquals(0, db.getStationCount());
    }

    @Test
    public void boxKeepsSystemsBetweenCornersInEitherOrder() {
        // The corners are (5,0,-2) and (1,3,-6): Corner lies exactly on one, so the bounds are
        // inclusive; Inside (2,1,-4) is within on every axis; Outside has z -7, beyond -6.
        db.addSystem(new System(0, "Corner", 5, 0, -2, "a", "b"));
        db.addSystem(new System(0, "Inside", 2, 1, -4, "a", "b"));
        db.addSystem(new System(0, "Outside", 2, 1, -7, "a", "b"));

        assertEquals("[Corner, Inside]", names(db.getSystemBox(new float[]{5, 0, -2}, new float[]{1, 3, -6})));
        assertEquals("[Corner, Inside]", names(db.getSystemBox(new float[]{1, 3, -6}, new float[]{5, 0, -2})));
        // A box that no system falls in gives an empty list, not null.
        assertEquals("[]", names(db.getSystemBox(new float[]{10, 10, 10}, new float[]{11, 11, 11})));
    }

    @Test
    public void astarWalksToTheInRangeNeighbourClosestToTheGoal() {
        System start = new System(1, "Start", 0, 0, 0, "a", "b");
        System edge = new System(2, "Edge", 0, 5, 0, "a", "b");
        System near = new System(3, "Near", 3, 0, 0, "a", "b");
        System goal = new System(4, "Goal", 6, 3, 0, "a", "b");
        System aside = new System(5, "Aside", -2, 0, 0, "a", "b");
        Astar astar = new Astar();

        // The result is the squared distance: Near (3,0,0) to (0,4,0) is 9 + 16 = 25, not 5.
        assertEquals(25f, astar.getdistance(near, new System(0, "", 0, 4, 0, "a", "b")), 0f);
        List<System> all = new ArrayList<System>();
        for (System system : new System[]{start, edge, near, goal, aside}) {
            all.add(system);
        }
        // With range 5 from Start, Aside at 2 and Near at 3 qualify; Edge at exactly 5 and Goal at
        // about 6.7 do not, and Start itself is left out. Aside comes back before Near, although
        // Near is earlier in the list.
        assertEquals("[Aside, Near]", names(astar.getNeighbours(all, start, 5)));

        // From Start, Near is closer to Goal (squared 18) than Aside (squared 73), so the walk
        // steps to Near; Goal is then about 4.24 away, within range. The route lists both ends.
        assertEquals("[Start, Near, Goal]", names(astar.Astar(all, start, goal, 5)));

        // With no candidate systems, the route is empty rather than just the start.
        assertEquals("[]", names(astar.Astar(new ArrayList<System>(), start, goal, 5)));
    }
}
