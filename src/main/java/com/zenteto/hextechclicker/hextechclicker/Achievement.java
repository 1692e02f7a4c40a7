/*
 * Plain record for one achievement with public fields. The constructor takes id, description,
 * action and then type, which is not the order the fields are declared in.
 */
package com.zenteto.hextechclicker.hextechclicker;

public class Achievement {
    public int id;
    public String type;
    public String description;
    public String action;

    public Achievement(int id, String description, String action, String type)
    {
        this.id = id;
        this.type = type;
        this.description = description;
        this.action = action;
    }
}
