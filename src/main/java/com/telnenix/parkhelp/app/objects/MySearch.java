/*
 * Serializable pair of a search text and a use count; toString returns only the text.
 */
package com.telnenix.parkhelp.app.objects;

import java.io.Serializable;

public class MySearch implements Serializable {
    public String criteria;
    public int number_of_searches;

    /**
     * Leaves criteria null, so toString returns null until it is set.
     */
    public MySearch(){
        number_of_searches=0;
    }

    public MySearch(int number,String criteria){
        this.criteria=criteria;
        number_of_searches=number;
    }

    public String toString(){
        return criteria;
    }
}
