package com.zenteto.hextechclicker.hextechclicker;

/**
 * Passes timeTillCraft on to ContainerTime and adds no behaviour.
 */
public class WardSkinShard extends ContainerTime {

    public WardSkinShard(String containerName,int percentageMod, int disenchantItemCount, double baseProb, long timeTillCraft) {
        super(containerName,percentageMod, disenchantItemCount, baseProb, timeTillCraft);
    }
}
