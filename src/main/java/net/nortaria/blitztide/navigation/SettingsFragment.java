/*
 * Manages the local star data with three actions: downloading the systems, stations and prices
 * files into the app's external files directory, reloading the first two into the database, and
 * showing one stored system. download only enqueues DownloadManager requests and returns, and
 * reload reads whatever files are present when it runs. reload calls CLEAR on the main thread,
 * posts three notifications, and then starts two concurrent background threads. These parse
 * systems.csv and Stations.csv row by row. Each thread builds its own DatabaseHandler and updates
 * its own progress notification through the shared NotificationManager. A third Runnable for the
 * prices file is constructed in reload as well.
 */
package net.nortaria.blitztide.navigation;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.settings_view, container, false);

        Button update = RootView.findViewById(R.id.update_btn);

        // The toast appears once download has only enqueued the requests; the files themselves
        // arrive later in the background.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(v);
                Toast.makeText(getActivity().getApplicationContext(), "UPDATING", Toast.LENGTH_SHORT).show();

            }
        });

// Reload button, loads the downloaded systems and stations into the database
        Button reload = RootView.findViewById(R.id.reload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(v);
            }
        });

        // Shows the stored system with id 5
        Button find = RootView.findViewById(R.id.find_btn);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                find(v);
            }
        });

        return RootView;
    }






//RELOAD

    public void reload(View v){






        Toast.makeText(getActivity().getApplicationContext(), "Loading CSV into SQL", Toast.LENGTH_SHORT).show();


        // Notification ids are 1 for systems, 2 for stations and 3 for prices. Posting again with
        // the same id replaces that notification instead of adding another.
        final int systemsNotification = 1;




        final DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
        // CLEAR runs on this thread before either loader thread is started, so it has returned
        // before any row is inserted.
        db.CLEAR();
        //////////////////////////////////////////
        ///////////Builds a System add progress bar

        // initialize notification builder
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity().getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Updating CSV")
                .setContentText("This may take some time");
        // Builders are changed in place by setProgress and setContentText. A second builder lets
        // the stations thread change its own bar and text without touching the mBuilder that the
        // systems thread is changing at the same time.
        final NotificationCompat.Builder stationsBuilder = new NotificationCompat.Builder(getActivity().getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Updating CSV")
                .setContentText("This may take some time");

        // All three notifications are posted first from mBuilder. The systems thread then updates
        // its own from mBuilder and the stations thread its own from stationsBuilder.
        final NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(systemsNotification,mBuilder.build());








        final int stationsNotification = 2;
        // Notification 3 keeps its initial text, because no code below posts id 3 again.
        int pricesNotification = 3;
        mNotificationManager.notify(stationsNotification, mBuilder.build());
        mNotificationManager.notify(pricesNotification, mBuilder.build());





/////////////////////////////////////////////
        ///////  Thread to add systems to database
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each loader thread opens its own DatabaseHandler instead of using the one
                    // that ran CLEAR.
                    DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
                    File file = new File(getActivity().getExternalFilesDir(null), "systems.csv");
                    String csvLocation = getActivity().getExternalFilesDir(null) + "systems.csv";

                    Log.d("CSV LOC", csvLocation);

                    FileReader f = new FileReader(file);
                    BufferedReader br = new BufferedReader(f);

                    final RandomAccessFile lineCounter = new RandomAccessFile(file, "r");
                    int lines = 0;//linesize of CSV
                    while (lineCounter.readLine() != null) {
                        lines++;
                    }
                    lineCounter.close();


                    String line;
                    int id = 0;
                    // Skips the header row, so the first data row gets id 0.
                    br.readLine();


                    while ((line = br.readLine()) != null) {




                        // Splits on every comma with no quote handling. A name containing a comma
                        // shifts the later columns and usually makes parseFloat throw, which ends
                        // the whole load. Because split drops trailing empty fields, an empty
                        // modified column also leaves fewer than six fields, and reading sr[5]
                        // then throws.
                        String sr[] = line.split(",");
                        String name = sr[0];
                        Float posx = Float.parseFloat(sr[1]);
                        Float posy = Float.parseFloat(sr[2]);
                        Float posz = Float.parseFloat(sr[3]);
                        String added = sr[4];
                        String modified = sr[5];


                        System system = new System();
                        system.set_name(name);
                        system.set_id(id);
                        system.set_pos(posx, posy, posz);
                        system.set_modified(modified);
                        system.set_added(added);

                        // id is both the row's index among data rows and the running count of rows
                        // added. That count is used for the progress bar and for the final
                        // message.
                        id++;
                        db.addSystem(system);


                        // A notification is posted for every row, so the bar moves once per
                        // system.
                        mBuilder.setProgress(lines,id, false);
                        // Updates the progress bar
                        mNotificationManager.notify(systemsNotification, mBuilder.build());

                    }
                    br.close();
                    // Rebuilding from the same builder keeps the last progress values and changes
                    // only the title and text.
                    mBuilder.setContentTitle("Update Complete!");
                    mBuilder.setContentText("Systems updated: "+String.valueOf(id));


                    mNotificationManager.notify(systemsNotification, mBuilder.build());

                } catch (Exception e) {
                    Log.d("ERROR", "IOERROR CSV", e);
                    // On any error, the systems notification shows the failure. Rows already added
                    // stay in the database.
                    mBuilder.setProgress(0, 0, false).setContentTitle("Update failed").setContentText("Systems load failed: " + e.getMessage());
                    mNotificationManager.notify(systemsNotification, mBuilder.build());

                }
            }


        }).start();

        /////////////////////////////////////////////////////////////

        /////////////////////////////////////////////////////////
        // Adds stations to database


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This thread is started right after the systems thread, without waiting for
                    // it, so the two files load concurrently.
                    DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
                    File file = new File(getActivity().getExternalFilesDir(null), "Stations.csv");
                    String csvLocation = getActivity().getExternalFilesDir(null) + "Stations.csv";

                    Log.d("CSV LOC", csvLocation);

                    FileReader f = new FileReader(file);
                    BufferedReader br = new BufferedReader(f);

                    String line;
                    int id = 0;
                    br.readLine();


                    // The line count uses its own RandomAccessFile, so it does not move br, which
                    // has already skipped the header.
                    final RandomAccessFile lineCounter = new RandomAccessFile(file, "r");
                    int lines = 0;//linesize of CSV
                    while (lineCounter.readLine() != null) {
                        lines++;
                    }
                    lineCounter.close();


                    while ((line = br.readLine()) != null) {

                        // The columns are system name, station name, distance, black market and
                        // pad size. A row with fewer than five fields throws and ends the load.
                        String sr[] = line.split(",");

                        String systemName = sr[0];
                        String name = sr[1];

                        // A non-numeric distance throws NumberFormatException, and the catch below
                        // marks the load as failed at that row.
                        float distance = Float.parseFloat(sr[2]);


                        String BM = sr[3];
                        String pad = sr[4];

                        // The Station constructor takes black market before distance, the reverse
                        // of the column order, so the arguments are reordered here.
                        Station station = new Station(id, name, systemName, BM, distance, pad);


                        id++;
                        db.addStation(station);
                        // Progress uses the line count including the header, as in the systems
                        // thread.
                        stationsBuilder.setProgress(lines,id, false);
                        // Updates the progress bar
                        mNotificationManager.notify(stationsNotification, stationsBuilder.build());


                    }
                    br.close();
                    stationsBuilder.setContentTitle("Update Complete!");
                    stationsBuilder.setContentText("Stations updated: "+String.valueOf(id));


                    mNotificationManager.notify(stationsNotification, stationsBuilder.build());

                } catch (Exception e) {
                    Log.d("ERROR", "IOERROR CSV", e);
                    // On any error, the stations notification shows the failure. Stations already
                    // added remain.
                    stationsBuilder.setProgress(0, 0, false).setContentTitle("Update failed").setContentText("Stations load failed: " + e.getMessage());
                    mNotificationManager.notify(stationsNotification, stationsBuilder.build());
                }
            }


        }).start();

        ////////////////////////////////////////////////

        //////////////////////////////////////
        /////   Reads the prices file; this thread is never started

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
                    File file = new File(getActivity().getExternalFilesDir(null), "TradeDangerous.prices");
                    String line;


                    FileReader f = new FileReader(file);
                    BufferedReader br = new BufferedReader(f);
                    final RandomAccessFile lineCounter = new RandomAccessFile(file, "r");
                    int lines = 0;//linesize of CSV
                    while (lineCounter.readLine() != null) {
                        lines++;
                    }


                    while ((line = br.readLine()) != null) {
                        if (line.charAt(0) == '#' || line.charAt(0) == '\n') {

                            line = br.readLine();
                        }
                        if (line.charAt(0) == '@') {

                        }
                    }

                }


                catch (Exception e) {
                    Log.d("ERROR", "ERROR CSV", e);
                }
            }
        });
    }
    //////////////////////////////////////////
    //find a system by id
   public void find(View v){


       // A new DatabaseHandler is created for each press.
       DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());

       TextView tv = getActivity().findViewById(R.id.textView);


       System Altair = db.getSystem(5);

       // Appends the name directly followed by the id with no separator, so a system named Altair
       // with id 5 adds Altair5. Each press appends again to the existing text.
       tv.append(Altair.get_name()+Altair.get_id());
   }


    ////////////////////////////////
    //////////////////////////////////////////////////
    ///////////////


    /////////////////
    public void download(View v){


        // Each request saves to the app's external files directory under the exact name reload
        // opens, so the names here and in reload must stay identical, including case.
        DownloadManager.Request requestSystems = new DownloadManager.Request(Uri.parse("http://www.trade-data.example/td/System.csv"));
        requestSystems.setTitle("Systems");
        DownloadManager.Request requestStations = new DownloadManager.Request(Uri.parse("http://www.trade-data.example/td/Station.asp"));
        requestStations.setTitle("Stations");
        DownloadManager.Request requestPrices = new DownloadManager.Request(Uri.parse("http://www.trade-data.example/td/prices.asp"));
        requestPrices.setTitle("Prices");


        requestStations.setDestinationInExternalFilesDir(getActivity().getApplicationContext(), null, "Stations.csv");
        requestSystems.setDestinationInExternalFilesDir(getActivity().getApplicationContext(), null, "systems.csv");
        requestPrices.setDestinationInExternalFilesDir(getActivity().getApplicationContext(), null,"TradeDangerous.prices");


        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the download ids are not kept, so nothing here learns when
        // the downloads finish or whether they failed.
        downloadManager.enqueue(requestSystems);
        downloadManager.enqueue(requestStations);
        downloadManager.enqueue(requestPrices);

        Toast.makeText(getActivity().getApplicationContext(),"Downloading", Toast.LENGTH_SHORT).show();


    }
}
