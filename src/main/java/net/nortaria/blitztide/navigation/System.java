/*
 * Holds one star system: id, name, x/y/z position, and the added and modified strings.
 * SettingsFragment fills it field by field from systems.csv, and navigation reads it. Because the
 * class is named System, every unqualified System in this package means this class, so
 * java.lang.System must be written in full here. get_pos builds a new three-element array on each
 * call, so changing that array does not change the object.
 */
package net.nortaria.blitztide.navigation;

public class System {



    int _id;

    String _name;

    float _posx;
    float _posy;
    float _posz;

    String _added;

    String _modified;

    public System(){

    }

    public System(int id, String name, float posx , float posy, float posz, String added, String modified){
        this._id = id;
        this._name = name;
        this._posx = posx;
        this._posy = posy;
        this._posz = posz;
        this._added = added;
        this._modified = modified;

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

    public void set_pos(float x, float y, float z){
        this._posx = x;
        this._posy = y;
        this._posz = z;

    }

    public float[] get_pos(){

        float [] retval = {this._posx,this._posy,this._posz};
        return retval;
    }



    public String get_added(){
        return this._added;
    }

    public void set_added(String added){
        this._added = added;
    }

    public String get_modified() {
        return this._modified;
    }
    public void set_modified(String Modified){
        this._modified = Modified;

    }
}
