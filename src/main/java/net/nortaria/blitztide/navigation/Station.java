/*
 * Holds one station row: id, name, owning system name, distance, black-market value and pad size.
 * SettingsFragment parses these from Stations.csv and passes them to DatabaseHandler.addStation.
 * The class extends System but declares its own _id and _name, which hide the inherited fields.
 * Its get_id, get_name and matching setters therefore read and write only the Station copies, and
 * the inherited position and date fields stay at their defaults.
 */
package net.nortaria.blitztide.navigation;

public class Station extends System{


    int _id;

    String _name;

    String _System;

    float _distance;

    String _BlackMarket;

    String _padsize;


    public Station(){

    }

    public Station(int id, String name, String System1, String BlackMarket, float Distance, String padsize){
        this._id = id;
        this._BlackMarket = BlackMarket;
        this._name = name;
        this._System = System1;
        this._distance = Distance;
        this._padsize = padsize;

    }

    public int get_id(){
        return this._id;
    }
    public void set_id(int id){
        this._id = id;
    }
    public String get_name(){
        return this._name;
    }
    public void set_name(String name){
        this._name = name;
    }

    public String get_System(){
        return this._System;

    }

    public void set_System(String system){
        this._System = system;
    }


    public float get_distance(){
        return this._distance;
    }
    public void set_distance(float distance){
        this._distance =  distance;
    }

    public String get_BlackMarket(){
        return this._BlackMarket;
    }

    public void set_BlackMarket(String blackMarket){
        this._BlackMarket = blackMarket;
    }



    public void set_padsize(String padsize){
        this._padsize = padsize;
    }

    public String get_padsize(){
        return this._padsize;
    }
}
