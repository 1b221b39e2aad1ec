/*
 * Shows a navigation screen whose run button looks up the start and destination systems typed by
 * the user, plans a route between them with Astar over every stored system, and lists each hop
 * with its distance. onCreateView inflates the layout and wires the button. navigate does all the
 * work on the main thread: it reads the three EditText fields from the activity's view tree,
 * queries DatabaseHandler, and fills listView2 through ResultAdapter. Database errors are logged
 * and leave the lists empty, while other failures reach one outer catch that logs them and shows a
 * toast.
 */
package net.nortaria.blitztide.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RunFragment extends Fragment {

    /**
     * Inflates activity_run with attachToRoot false, because the fragment manager attaches the
     * returned view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View mainView =  inflater.inflate(R.layout.activity_run, container, false);


        //////// When run is clicked, will execute "navigate"
        Button run = mainView.findViewById(R.id.RUN);

        run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getActivity().getApplicationContext(),"Navigating", Toast.LENGTH_SHORT).show();

                navigate();
            }

        });
        return mainView;
    }

    /**
     * Finds its views through getActivity().findViewById, so it only works once this fragment's
     * view is part of the activity. A missing view gives a NullPointerException, which the outer
     * catch reports.
     */
    public void navigate(){

        Log.d("Starting Navigation", "Navigating");
        try{

            ////////////// Get data from edittext boxes
            EditText From = getActivity().findViewById(R.id.editText1);
            EditText To = getActivity().findViewById(R.id.editText2);
            EditText range = getActivity().findViewById(R.id.editText3);

            //////////////   Create database connection
            DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());
            // These start as empty lists, so a failed search below leaves them empty and the
            // isEmpty check logs no results instead of throwing.
            List<System> Fromsystems = new ArrayList<System>();
            List<System> ToSystems = new ArrayList<System>();
            List<System> Navsystems = new ArrayList<System>();
            List<String[]> results = new ArrayList<String[]>();

            // Both searches share one try. If the first throws, the second is skipped and
            // ToSystems stays empty.
            try{
                Log.d("Searching Systems", "SEARCHING");
                //////////////         Look up systems matching the input names
                Fromsystems = db.SearchSystems("name",From.getText().toString());
                ToSystems = db.SearchSystems("name", To.getText().toString());

            }
            catch(Exception e){ Log.d("Database Error", "DB ERROR", e);}
            /////////////////////  If the systems are found
            if( !Fromsystems.isEmpty() && !ToSystems.isEmpty()  ) {
                // If a search returns more than one system, only the first is used as the route
                // endpoint.
                System Start = Fromsystems.get(0);
                System end = ToSystems.get(0);



                try{
                    Log.d("SYSBOX", "GETTING SYSTEM BOX");
                    /////////////////  Get all of the systems in the database
                    Navsystems = db.getAllSystems();
                }
                catch(Exception e){ Log.d("DATABASE", "DATABASE ERROR",e);}
                // If getAllSystems threw, Navsystems is still the empty list and Astar runs over
                // no systems. The range is parsed on the next line, and empty or non-numeric text
                // throws NumberFormatException into the outer catch.
                Astar astar = new Astar();
                /////////////// Run A* algorithm to find shortest distance
                List<System> route = astar.Astar(Navsystems,Start,end,Float.parseFloat( range.getText().toString()));
                // An empty route only adds a toast. The loop then adds no rows, so the list still
                // gets a fresh, empty adapter.
                if (route.isEmpty()) {
                    Toast.makeText(getActivity().getApplicationContext(), "No route found", Toast.LENGTH_SHORT).show();
                }

             ////////////////// Adapt results to listview / arraylist for clarity purposes
            for (int i = 0; i < route.size();i++ ){


                // The first row is the start system and has no leg before it, so its distance is
                // null. Each later row shows the square root of astar.getdistance between it and
                // the previous system, to two decimals in the default locale, so 25.0 gives 5.00.
                if(i == 0) {
                    String[] result = new String[3];
                    result[0] = "System";
                    result[1] = route.get(i).get_name();
                    result[2] = null;
                    results.add(i, result);
                }
                else{
                    String[] result = new String[3];
                    result[0] = "System";
                    result[1] = route.get(i).get_name();
                    result[2] = String.format("%.2f",Math.sqrt(astar.getdistance(route.get(i),route.get(i-1))));
                    results.add(i, result);

                }
            }
                // Setting a new adapter on each run replaces the rows from any earlier run.
                ResultAdapter resultAdapter = new ResultAdapter(getActivity().getApplicationContext(),results);
                ListView list = getActivity().findViewById(R.id.listView2);
                list.setAdapter(resultAdapter);

            }
            else{Log.d("DATABASE", "DATABASE SEARCH CONTAINED NO RESULTS");}
        }
        catch(Exception e){
            // Any failure, such as a null view or a bad range, is logged and shown.
            Log.d("Navigate", "Navigation error", e);
            Toast.makeText(getActivity().getApplicationContext(), "Navigation error", Toast.LENGTH_SHORT).show();
        }

    }

}
