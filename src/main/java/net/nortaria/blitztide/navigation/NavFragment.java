/*
 * Shows the navigation screen and runs a name search. The button's click handler calls find, which
 * reads the text field and searches both the Stations and Systems tables for names containing that
 * text. find then flattens the matches into string rows with Prepare and hands them to a
 * ResultAdapter on the list view. Station rows are Station, name, system, and system rows are
 * System, name; the first element is the tag ResultAdapter uses to pick a layout.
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

public class NavFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_nav , container, false);

        Button SearchBtn = rootView.findViewById (R.id.button3);
        SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), "Navigating", Toast.LENGTH_SHORT).show();

                // Exceptions from find are logged here, so a failed search does not escape the
                // click handler.
                try {
                find(v);
                }catch(Exception e){
                    Log.d("Find", "Find ERROR");
                }
            }
        });


        return rootView;
    }

    public void find(View v) {
        Toast.makeText(getActivity().getApplicationContext(), "Finding station", Toast.LENGTH_SHORT).show();

        try {

            EditText tv;
            // Views are looked up through the activity, not rootView, so editText and listView
            // must be in the activity's view hierarchy when the button is clicked.
            tv = getActivity().findViewById(R.id.editText);
            String Searchterm = tv.getText().toString();

            DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());

            List<Station> Stations = new ArrayList<Station>();
            List<System> Systems = new ArrayList<System>();

            Log.d("Searchterm", "this: " + Searchterm);
            ListView lv = getActivity().findViewById(R.id.listView);


            try {
                // Both searches use the name column with LIKE, so "sol" matches any name
                // containing it.
                Stations = db.SearchStations("name", Searchterm);
                Systems = db.SearchSystems("name", Searchterm);
            }catch(Exception e){
                Log.d("Search", "DATABASE ERROR " + Searchterm);
            }

            List<String[]> Results = Prepare(Stations,Systems);

            ResultAdapter adapter = new ResultAdapter(getActivity().getApplicationContext(),Results);

            lv.setAdapter(adapter);
        }catch(Exception e) {
            Log.d("SEARCH", "SEARCHERR");
        }
    }

    private List<String[]> Prepare(List<Station> Stations, List<System> Systems){
        List<String[]> Results = new ArrayList<String[]>();
       // x is the next insertion index; after the station loop it equals Stations.size(), and it
       // stays 0 if there are no stations.
       int i,x=0;
            for(i=0;i<Stations.size();i++){
                String[] StationLine = new String[] {"Station", Stations.get(i).get_name(), Stations.get(i).get_System()};
                Results.add(i,StationLine);
            x=i+1;
            }
            for(i=0;i < Systems.size();i++){
            String[] SystemLine = new String[] {"System", Systems.get(i).get_name()};
            // Systems follow the stations. For example, 2 stations and 3 systems put the systems
            // at indices 2, 3 and 4.
            Results.add(x, SystemLine);
            x++;
            }

        return Results;
    }

}
