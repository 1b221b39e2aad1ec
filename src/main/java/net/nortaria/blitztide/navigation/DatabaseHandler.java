/*
 * Stores star systems, stations and market items in a local SQLite database through
 * SQLiteOpenHelper, and maps rows to and from System and Station objects. onCreate builds three
 * tables, onUpgrade and CLEAR drop and rebuild them, and the other methods insert, fetch, search,
 * count, update and delete rows. Row readers index columns by position, so they depend on the
 * column order written in onCreate. Most failures are caught and logged, and callers then get a
 * default object, an empty or partial list, or zero instead of an exception.
 */
package net.nortaria.blitztide.navigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Shared by all three tables as the integer primary key; lookups, updates and deletes by id go
     * through this column.
     */
    private static final String KEY_ID = "id";

    //system column names
    private static final String KEY_NAME ="name";
    private static final String KEY_X ="pos_x";
    private static final String KEY_Y = "pos_y";
    private static final String KEY_Z = "pos_z";
    private static final String KEY_ADDED ="added";
    private static final String KEY_MODIFIED = "modified";


    //station column names
    private static final String KEY_SYSTEM = "SYSTEM";
    private static final String KEY_DISTANCE = "DISTANCE";
    private static final String KEY_BM = "BLACKMARKET";
    private static final String KEY_PAD = "PADSIZE";


    //Database version
    private static final int DATABASE_VERSION = 1;

    //Database name
    private static final String DATABASE_NAME = "Systems.db";

    //Systems table name
    private static final String TABLE_SYSTEMS = "Systems";

    //Station table name
    private static final String TABLE_STATIONS = "Stations";

    //Market item table name
    private static final String TABLE_ITEMS = "Items";


    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open, and
        // onUpgrade discards all stored rows.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // All three CREATE statements share one try, so a failure in one skips the tables after it
        // and leaves only a log line.
        try {
            // System table create statement
            String CREATE_SYSTEM_TABLE = "CREATE TABLE "
                    + TABLE_SYSTEMS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_NAME + " TEXT," + KEY_X + " REAL," + KEY_Y + " REAL,"
                    + KEY_Z + " REAL," + KEY_ADDED + " REAL," + KEY_MODIFIED + ")";
            // Column order here fixes the read positions used below: 0 id, 1 name, 2–4 x, y, z, 5
            // added, 6 modified.
            db.execSQL(CREATE_SYSTEM_TABLE);

            String CREATE_STATION_TABLE = "CREATE TABLE "
                    + TABLE_STATIONS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_SYSTEM + " TEXT," + KEY_NAME + " TEXT," + KEY_DISTANCE + " TEXT,"
                    + KEY_BM + " TEXT," + KEY_PAD + " TEXT" + ")";
            // Station read positions follow this order: 0 id, 1 system, 2 name, 3 distance, 4
            // black market, 5 pad size.
            db.execSQL(CREATE_STATION_TABLE);

            String CREATE_ITEM_TABLE = "CREATE TABLE "
                    + TABLE_ITEMS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_SYSTEM + " TEXT," + "Station" + " TEXT, SELL INTEGER, BUY INTEGER, DEMAND INTEGER, STOCK INTEGER, UPDATED TEXT" + ")";
            db.execSQL(CREATE_ITEM_TABLE);
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // Drop-then-create keeps no data across a version change; every table comes back
            // empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEMS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
            onCreate(db);
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
    }

    /**
     * Performs the same reset as onUpgrade on demand, emptying systems, stations and items
     * together.
     */
    public void CLEAR(){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYSTEMS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
            onCreate(db);
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR ON CLEAR");
        }
    }



    /**
     * CRUD operations
     */

    public void addSystem(System system) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The position array must have at least three entries; indices 0, 1 and 2 are stored as x,
        // y and z.
        float[] pos_point = system.get_pos();
        float x = pos_point[0];
        float y = pos_point[1];
        float z = pos_point[2];


        values.put(KEY_NAME, system.get_name());//get name
        values.put(KEY_X, x);//get X
        values.put(KEY_Y, y);//get Y
        values.put(KEY_Z, z);//get Z
        values.put(KEY_ADDED, system.get_added());//get added date
        values.put(KEY_MODIFIED, system.get_modified());//get modified date

        // Inserting Row
        try {
            db.insert(TABLE_SYSTEMS, null, values);
            // The connection is closed after each insert; the next call reopens it through
            // getWritableDatabase.
            db.close(); // Closing database connection
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR SYSTEMS");
        }
    }


    public void addStation(Station station) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // The station's system is stored as a text value in its own column, so stations are tied
        // to systems by that string and not by an id.
        values.put(KEY_SYSTEM, station.get_System());//get system of station

        values.put(KEY_NAME, station.get_name());//get name of station

        values.put(KEY_DISTANCE, station.get_distance());//get distance to star

        values.put(KEY_BM, station.get_BlackMarket());

        values.put(KEY_PAD, station.get_padsize());//get pad size

       // Inserting Row

        Log.d("Database handler","SYSTEM"+values.get(KEY_SYSTEM)+ "name"+ values.get(KEY_NAME)+" Distance:"+values.getAsString(KEY_DISTANCE) +" BM: "+ values.get(KEY_BM)+" PAD: "+ values.get(KEY_PAD));

        try {
            db.insert(TABLE_STATIONS, null, values);
            db.close(); // Closing database connection
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR STATIONS");
        }
    }

    // Getting single System
    public System getSystem(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        // Stays the default System when the query throws, including when no row has this id and
        // reading the first row fails.
        System system = new System();

        // ID matches the id column because SQLite column names are case-insensitive.
        String Query = "SELECT * FROM " + TABLE_SYSTEMS + " WHERE ID = ?";

        String[] args = { String.valueOf(id) };

       try {
           cursor = db.rawQuery(Query, args);

           if (cursor != null) {
               cursor.moveToFirst();
               // The id is read as text and parsed; positions 2–4 are passed as the three
               // coordinates.
               system = new System(Integer.parseInt(cursor.getString(0)),
                       cursor.getString(1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getString(5), cursor.getString(6));
           }
       }catch(Exception e){
           Log.d("DATABASE", "DATABASE ERROR");
       }finally{
           if (cursor != null) cursor.close();
       }
        return system;
    }

    // Getting single Station
    public Station getStation(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String Query = "SELECT * FROM " + TABLE_STATIONS + " WHERE ID = ?";

        String[] args = { String.valueOf(id) };
        // Returned unchanged when the lookup fails or finds no row.
        Station station = new Station();
        try{
        cursor = db.rawQuery(Query, args);

        if (cursor != null) {
            cursor.moveToFirst();
            // Reads columns out of table order: 2 (name), 1 (system), 4 (black market), 3
            // (distance as float), 5 (pad size), in the order this constructor call takes them.
            station = new Station(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(2), cursor.getString(1), cursor.getString(4), cursor.getFloat(3), cursor.getString(5));
        }
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }finally{
            if (cursor != null) cursor.close();
        }
        return station;
    }


    /**
     * Exact match on name; if several rows share the name, only the first row the cursor returns
     * is used.
     */
    public System getSystemByName(String Name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        String Query = "SELECT * FROM " + TABLE_SYSTEMS + " WHERE NAME = ?";
        String[] args = { Name };

        System system = new System();
        try {
            cursor = db.rawQuery(Query, args);

            if (cursor != null) {
                cursor.moveToFirst();
                system = new System(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getString(5), cursor.getString(6));
            }else{
                system = new System();
            }
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }finally{
            if (cursor != null) cursor.close();
        }

        return system;
    }

    public List<Station> SearchStations(String Searchterm, String SearchVal){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        // The column name is spliced into the SQL text, so Searchterm must name a column of
        // Stations. Only the value is bound, wrapped in % so it matches anywhere in the column;
        // for example, "Jam" becomes "%Jam%".
        String Query = "SELECT * FROM " + TABLE_STATIONS + " WHERE " + Searchterm + " LIKE ?";
        String[] args = { "%"+SearchVal+"%" };
        Station station = new Station();
        List<Station> Stationlist = new ArrayList<Station>();
        try{

            cursor = db.rawQuery(Query, args);

            if (cursor != null) {
                // When nothing matches, reading the empty cursor throws and the catch returns the
                // list as collected, which is empty.
                cursor.moveToFirst();
                do {

                    station = new Station(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(2), cursor.getString(1), cursor.getString(4), cursor.getFloat(3), cursor.getString(5));

                    Stationlist.add(station);

                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR station");
        }finally{
            if (cursor != null) cursor.close();
        }
        return Stationlist;
    }


    public List<System> SearchSystems(String searchterm, String searchval){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // Same splicing rule as SearchStations: searchterm must be a column of Systems, and the
        // value is bound with % on both sides.
        String Query = "SELECT * FROM " + TABLE_SYSTEMS + " WHERE " + searchterm + " LIKE ?";

        String[] args = { "%"+searchval+"%" };

        List<System> SystemList = new ArrayList<System>();

        try {
            cursor = db.rawQuery(Query, args);
            // Checking moveToFirst lets an empty result return an empty list without reaching the
            // row reads.
            if (cursor.moveToFirst()) {
                do {
                    System system = new System();
                    system.set_id(Integer.parseInt(cursor.getString(0)));
                    system.set_name(cursor.getString(1));

                    system.set_pos(cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4));

                    system.set_added(cursor.getString(5));//get added date
                    system.set_modified(cursor.getString(6));//get modified date

                    SystemList.add(system);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            Log.d("DATABASE", "Database Error", e);
        }
        return SystemList;
    }



    /**
     * Returns the systems inside the axis-aligned box spanned by two corner points. Bounds are
     * inclusive on every axis, and the corners may be given in any order.
     */
    public List<System> getSystemBox(float[] point1, float[] point2) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String Query = "SELECT * FROM " + TABLE_SYSTEMS + " WHERE " + KEY_X + " >= ?" + " AND " + KEY_X + " <= ?" + " AND " + KEY_Y + " >= ?" + " AND " + KEY_Y + " <= ?" + " AND " + KEY_Z + " >= ?" + " AND " + KEY_Z + " <= ?";

        float[] Higher = new float[3];
        float[] Lower = new float[3];

        //func to determine lower and higher co ords

        int i;


        // Sorts each axis into low and high. For example, point1 (5,0,-2) and point2 (1,3,-2) give
        // Lower (1,0,-2) and Higher (5,3,-2); equal values take the first branch, so both bounds
        // are the same.
        for(i=0;i < 3; i++) {
            if (point1[i] >= point2[i]) {
                Higher[i] = point1[i];
                Lower[i] = point2[i];
            }
            if (point1[i] < point2[i]) {
                Higher[i] = point2[i];
                Lower[i] = point1[i];
            }
        }




        // Argument order must follow the placeholders: low x, high x, low y, high y, low z, high
        // z.
        String[] args = { String.valueOf(Lower[0]), String.valueOf(Higher[0]), String.valueOf(Lower[1]), String.valueOf(Higher[1]), String.valueOf(Lower[2]), String.valueOf(Higher[2])};

        List<System> SystemList = new ArrayList<System>();

        String output ="";
        for(i=0;i < 6; i++){
                output = output + " " +args[i];
        }

        Log.d("Selection Args",Query+ output);
        try {
            cursor = db.rawQuery(Query, args);
            int z = cursor.getCount() ;
            Log.d("BOX COUNT","SYSTEMS = "+ String.valueOf(z));
            if (cursor != null) {
                // An empty box makes the first row read throw; the catch then returns an empty
                // list.
                cursor.moveToFirst();
                do {
                    System system = new System();
                    system.set_id(Integer.parseInt(cursor.getString(0)));
                    system.set_name(cursor.getString(1));

                    system.set_pos(cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4));

                    system.set_added(cursor.getString(5));//get added date
                    system.set_modified(cursor.getString(6));//get modified date

                    SystemList.add(system);
                } while(cursor.moveToNext());
            }
        }catch(Exception e){
            Log.d("Database", "Database Exception", e);
        }finally{
            if (cursor != null) cursor.close();
        }
        return SystemList;
    }

    /**
     * Loads every system row in table order; a row that fails to parse stops the loop and returns
     * the rows read before it.
     */
    public List<System> getAllSystems() {
        List<System> systemList = new ArrayList<System>();

        try {
            // Select All Query
            String selectQuery = "SELECT * FROM " + TABLE_SYSTEMS;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    System system = new System();
                    system.set_id(Integer.parseInt(cursor.getString(0)));
                    system.set_name(cursor.getString(1));

                    system.set_pos(cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4));

                    system.set_added(cursor.getString(5));//get added date
                    system.set_modified(cursor.getString(6));//get modified date



                    // Adding system to list
                    systemList.add(system);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }

        return systemList;
    }


    public List<Station> getAllStations() {
        List<Station> StationList = new ArrayList<Station>();

        try {
            // Select All Query
            String selectQuery = "SELECT * FROM " + TABLE_STATIONS;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Station station = new Station();
                    station.set_id(Integer.parseInt(cursor.getString(0)));
                    station.set_System(cursor.getString(1));
                    station.set_name(cursor.getString(2));
                    // Distance is stored in a TEXT column; getFloat converts the stored text when
                    // it is read.
                    station.set_distance(cursor.getFloat(3));//get distance to star
                    station.set_BlackMarket(cursor.getString(4));
                    station.set_padsize(cursor.getString(5));//get pad size
                    // Adding station to list
                    StationList.add(station);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }

        return StationList;
    }

    /**
     * Counts by running a full SELECT and taking the cursor's row count; returns 0 if the query
     * fails.
     */
    public int getSystemCount() {
        int z = 0;
        try {
            String countQuery = "SELECT * FROM " + TABLE_SYSTEMS;
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(countQuery, null);
            z = cursor.getCount();
            cursor.close();


        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
        return z;
    }

    /**
     * Counts stations the same way as getSystemCount, returning 0 on failure.
     */
    public int getStationCount() {
        int z=0;
        try {
            String countQuery = "SELECT * FROM " + TABLE_STATIONS;
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(countQuery, null);
            z = cursor.getCount();
            cursor.close();
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
        return z;
    }

    /**
     * Overwrites every column of the row whose id equals system.get_id(). Returns the number of
     * rows changed: 0 when no row has that id or the update throws.
     */
    public int updateSystem(System system) {
        int rows = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        float[] pos_point = system.get_pos();
        float x = pos_point[0];
        float y = pos_point[1];
        float z = pos_point[2];

        values.put(KEY_NAME, system.get_name());//get name
        values.put(KEY_X, x);//get X
        values.put(KEY_Y, y);//get Y
        values.put(KEY_Z, z);//get Z
        values.put(KEY_ADDED, system.get_added());//get added date
        values.put(KEY_MODIFIED, system.get_modified());//get modified date

        try {
        // updating row
        rows = db.update(TABLE_SYSTEMS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(system.get_id())});
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
        return rows;
    }

    /**
     * Overwrites the station row matching station.get_id() and returns the rows changed, 0 on no
     * match or failure.
     */
    public int updateStation(Station station) {
        int rows=0;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_SYSTEM, station.get_System());//get system
        values.put(KEY_NAME, station.get_name());//get Name
        values.put(KEY_DISTANCE, station.get_distance());//get distance
        values.put(KEY_BM, station.get_BlackMarket());
        values.put(KEY_PAD, station.get_padsize());//get pad size

        try {
            // updating row
             rows =  db.update(TABLE_STATIONS, values, KEY_ID + "= ?",
                    new String[]{String.valueOf(station.get_id())});
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
        return rows;

    }

    /**
     * Deletes by id alone; the object's other fields play no part in choosing the row.
     */
    public void deleteSystem(System system) {
        try {
        SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SYSTEMS, KEY_ID + " = ?",
                    new String[]{String.valueOf(system.get_id())});
            db.close();
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }

    }

    /**
     * Deletes the station row with this station's id; failures are only logged.
     */
    public void deleteStation(Station station) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_STATIONS, KEY_ID + " = ?",
                    new String[]{String.valueOf(station.get_id())});
            db.close();
        }catch(Exception e){
            Log.d("DATABASE", "DATABASE ERROR");
        }
    }
}
