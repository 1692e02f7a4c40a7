package com.zenteto.hextechclicker.hextechclicker;

/**
 * Adds no behaviour of its own; everything comes from Container.
 */
public class WardSkin extends Container {

    public WardSkin(String containerName,int percentageMod, int disenchantItemCount, double baseProb) {
        super(containerName,percentageMod, disenchantItemCount, baseProb);
    }
}
