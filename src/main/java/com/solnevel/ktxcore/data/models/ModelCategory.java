/*
 * Holds a string l and an ArrayList of ModelSubCategory named lC, both read-only.
 */
package com.solnevel.ktxcore.data.models;

import java.util.ArrayList;

public class ModelCategory {

    private String l;
    private ArrayList<ModelSubCategory> lC;

    public String getL() {
        return l;
    }

    public ArrayList<ModelSubCategory> getlC() {
        return lC;
    }
}
