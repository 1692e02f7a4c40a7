/*
 * Abstract base for the items, holding an id string, rp and disenchant amounts, and a percentage.
 * type is set only by the five-argument constructor and is null otherwise.
 */
package com.zenteto.hextechclicker.hextechclicker;

public abstract class Container {
    public String id;
    public int rp;
    public int disenchant;
    public double percentage;
    public String type;

    public Container(String id, int rp, int disenchant, double percentage) {
        this.id = id;
        this.rp = rp;
        this.disenchant = disenchant;
        this.percentage = percentage;
    }
    public Container(String id, int rp, int disenchant, double percentage, String type) {
        this.id = id;
        this.rp = rp;
        this.disenchant = disenchant;
        this.percentage = percentage;
        this.type = type;
    }
}
