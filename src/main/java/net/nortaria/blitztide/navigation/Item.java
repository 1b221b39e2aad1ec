/*
 * Holds one market entry as a system name, a station name, a category, buy, sell, demand and
 * supply integers, and an update stamp. It has a getter and setter per field and no logic of its
 * own.
 */
package net.nortaria.blitztide.navigation;

/**
 * Used to store items/cargo
 */
public class Item {

    int _id;
    /**
     * Within this class the simple name System refers to this String field, so the package's
     * System type would have to be qualified here.
     */
    String System;
    String Station;
    String Category;
    int Buy;
    int Sell;
    int Demand;
    int Supply;
    String Updated;


    /**
     * Takes arguments in field order, with Buy before Sell.
     */
    public Item(int id, String System, String Station, String Category, int Buy, int Sell, int Demand, int Supply, String Updated ) {
        this._id = id;
        this.System = System;
        this.Station = Station;
        this.Category = Category;
        this.Buy = Buy;
        this.Sell = Sell;
        this.Demand = Demand;
        this.Supply = Supply;
        this.Updated = Updated;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSystem() {
        return System;
    }

    public void setSystem(String system) {
        System = system;
    }

    public String getStation() {
        return Station;
    }

    public void setStation(String station) {
        Station = station;
    }

    public int getBuy() {
        return Buy;
    }

    public void setBuy(int buy) {
        Buy = buy;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public int getSell() {
        return Sell;
    }

    public void setSell(int sell) {
        Sell = sell;
    }

    public int getDemand() {
        return Demand;
    }

    public void setDemand(int demand) {
        Demand = demand;
    }

    public int getSupply() {
        return Supply;
    }

    public void setSupply(int supply) {
        Supply = supply;
    }

    public String getUpdated() {
        return Updated;
    }

    public void setUpdated(String updated) {
        Updated = updated;
    }
}
