/*
 * Finds a route between two systems by greedy hops. From the current system it collects the
 * systems in jump range, moves to the one with the smallest squared distance to the goal, and
 * repeats until it reaches a system whose name matches the goal's. getNeighbours and getdistance
 * both work on squared Euclidean distance over the three get_pos coordinates, so ranges and goal
 * distances are compared without square roots.
 */
package net.nortaria.blitztide.navigation;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Astar {



    /**
     * Greedy walk that repeatedly moves to the in-range neighbour closest to Goal. It returns the
     * visited systems, start first and Goal last, and ends when a chosen neighbour's name equals
     * Goal's. When the walk reaches a system with no unvisited system in range, it returns an empty
     * list.
     */
    public List<System> Astar(List<System> systems, System start, System Goal, float distance){
        Log.d("A Star","Starting A star routine");
        Log.d("Target System",Goal.get_name());
        // Openset is the caller's list itself, not a copy, so each remove below also shrinks the
        // list that was passed in.
        List<System> Openset = systems;

        List<System> CameFrom = new ArrayList<System>();
        List<System> Neighbours;

        boolean Complete = false;
        boolean comparison = false;
        // i is the index for the next route entry; it always equals CameFrom.size(), so add(i, …)
        // appends.
        int i =0;



        System Current = start;

        // The loop is left through the break once the goal has been reached, or through the return
        // when no neighbour is in range.
        while(Complete != true){



            if(comparison == true){
                break;
            }

            if(Complete == false && comparison ==false) {

                Neighbours = getNeighbours(Openset,Current, distance);

                int x = Neighbours.size();

                Log.d("Neighbours", String.valueOf(x));
                // A dead end discards the route built so far, and the caller gets an empty list
                // rather than a partial path.
                if (x == 0) {
                    return new ArrayList<System>();
                }

                float dis2obj;

                // each row: index into Neighbours, squared distance to the goal
                float[][] neighbourT = new float[x][2];


                int d;

                for(d = 0; d < Neighbours.size(); d++){

                    dis2obj = getdistance(Neighbours.get(d), Goal);

                    neighbourT[d][0] = d;
                    neighbourT[d][1] = dis2obj;
                }

                // closest neighbour to the goal first
                Arrays.sort(neighbourT, new Comparator<float[]>() {
                    @Override
                    public int compare(float[] lhs, float[] rhs) {

                        // Ascending by squared goal distance. Arrays.sort on objects is stable, so
                        // among equally close neighbours the one earlier in Neighbours comes
                        // first.
                        return Float.compare(lhs[1], rhs[1]);
                    }
                });

                // Current is recorded before stepping away, which makes start the first entry of
                // the route.
                CameFrom.add(i, Current);

                Log.d("Adding Route item",Current.get_name());

                i++;
                // Current is removed only after its neighbours are gathered, so a later step
                // cannot choose it again. For example, after A→B, A is no longer in Openset when
                // B's neighbours are found.
                Openset.remove(Current);

                // Example: goal distances [40, 9, 25] sort to rows with indices 1, 2, 0, so row 0
                // holds index 1 and Neighbours.get(1) becomes Current.
                Current = Neighbours.get((int)neighbourT[0][0]);

                // Systems are matched by name rather than by reference, so a Goal object loaded
                // separately from the list still ends the walk; the goal is then appended as the
                // last route entry.
                if(Current.get_name().equals(Goal.get_name())){
                    Log.d("Comparison", "Comparison true");
                    comparison = true;
                    CameFrom.add(i, Current);
                }

            }
        }
        return CameFrom;

    }

    // squared distance between two systems
    public float getdistance(System start, System end ){
        float[] startpoint = start.get_pos();
        float[] endpoint = end.get_pos();

        float distance = 0;

        int k = 0;



        // Sums squared differences over x, y and z without taking a root. For example, (0,0,0) to
        // (3,4,0) gives 25.
        for(k=0; k < 3; k++){
            distance = (float) (distance + Math.pow((startpoint[k] - endpoint[k]), 2));
        }
        return distance;

    }

    /**
     * Keeps the systems whose squared distance from system is above 0 and below range squared. The
     * system itself and any system at identical coordinates are left out. With range 10, a squared
     * distance of 99 is kept and 100 is dropped.
     */
    public List<System> getNeighbours(List<System> systems, System system, float range){
        Log.d("Getting Neighbours", "NEIGHBOURS of "+system.get_name());


        List<System> results = new ArrayList<System>();

        float[] initial = system.get_pos();



        float dis = 0;
        int i = 0;
        int j = 0;

        Log.d("Range:", String.valueOf(Math.pow(range, 2)));



        for(i = 0; i < systems.size(); i++) {
            int Count = 0;
            dis = 0;
            for (j = 0; j < 3; j++) {
                float[] Current = systems.get(i).get_pos();
                float distance = initial[j] - Current[j];

                dis = (float) (dis + Math.pow(distance, 2));

            }
            if (dis < (Math.pow(range, 2)) && dis > 0) {
                // Count restarts at 0 for every system, so each match is inserted at the front and
                // results come out in reverse order of systems.
                results.add(Count, systems.get(i));
                Count++;
            }
        }

        return results;

    }

}
