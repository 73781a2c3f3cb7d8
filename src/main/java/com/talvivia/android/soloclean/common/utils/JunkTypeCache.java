/*
 * A lazily created, process-wide holder for a single list of JunkType, so the list can be set in
 * one place and read in another. The list is stored and returned by reference.
 */
package com.talvivia.android.soloclean.common.utils;

import com.talvivia.android.soloclean.clean.model.JunkType;

import java.util.ArrayList;

public class JunkTypeCache {

    private static JunkTypeCache instance;

    public static JunkTypeCache getInstance() {
        if (instance == null) {
            instance = new JunkTypeCache();
        }
        return instance;
    }

    private ArrayList<JunkType> junkTypes;

    public void setJunkTypes(ArrayList<JunkType> junkTypes){
        this.junkTypes = junkTypes;
    }

    public ArrayList<JunkType> getJunkTypes(){
        return junkTypes;
    }

    public void clear(){
        if (junkTypes != null){
            // Empties the shared list itself, so any caller still holding the reference from
            // getJunkTypes sees it empty. After this call getJunkTypes returns null.
            junkTypes.clear();
            junkTypes = null;
        }
    }
}
