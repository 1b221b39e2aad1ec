/*
 * Turns the string rows built by NavFragment.Prepare into list items, choosing the station or
 * system layout by the first element of each row and filling its text views from the remaining
 * elements.
 */
package net.nortaria.blitztide.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Handles displaying the search results
 */

public class ResultAdapter extends ArrayAdapter<String[]> {
    public ResultAdapter(Context context, List<String[]> Results) {
        // Resource id 0 is passed because getView inflates its own layouts and does not use the
        // base class's default inflation.
        super(context, 0, Results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String[] results = getItem(position);

                // rows use different layouts, so each one is inflated and filled anew
                if (results[0] == "Station") {

                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_station, parent, false);

                    TextView Stationname = convertView.findViewById(R.id.Stationname);

                    TextView StationSystem = convertView.findViewById(R.id.StationSystem);

                    Stationname.setText(results[1]);
                    StationSystem.setText(results[2]);
                }

                // A row whose tag is neither Station nor System returns convertView exactly as
                // received.
                if (results[0] == "System") {

                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_system, parent, false);
                    TextView Systemname = convertView.findViewById(R.id.SystemName);
                    TextView Distancesys = convertView.findViewById(R.id.Distancesys);

                    Systemname.setText(results[1]);
                    // Route rows carry the hop's length; search rows have no results[2].
                    if (results.length > 2) Distancesys.setText(results[2]);
                }

        return convertView;
    }

    @Override
    public String[] getItem(int position) {
        return super.getItem(position);
    }


}
