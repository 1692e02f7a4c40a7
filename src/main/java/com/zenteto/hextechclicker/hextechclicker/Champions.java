/*
 * Wrapper around a public list of champions that starts empty.
 */
package com.zenteto.hextechclicker.hextechclicker;

import java.util.ArrayList;

public class Champions {
    public ArrayList<Champion> list;

    public Champions ()
    {
        this.list = new ArrayList<Champion>();
    }
}
