/*
 * Shows the inventory page: a shard list and an inventory list as child fragments, plus the
 * champion and cosmetic essence totals from the Storage singleton. The page also listens to the
 * shard and inventory dialogs. Each callback reads the selected id from the matching child list,
 * edits the lists and counters in Storage, redraws the child lists and dismisses the dialog.
 * onAttach must run first so the host activity is the listener before an upgrade or a disenchant
 * calls checkAchievement. onCreateView must run before updateEssence, because it sets the view
 * those fields are found in.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenteto.hextechclicker.R;

public class InventoryPageFragment extends Fragment
        implements ShardDialogFragment.ShardDialogListener, InventoryDialogFragment.InventoryDialogListener {

    /**
     * Child fragments made in onCreateView. The dialog callbacks read the selected item's id from
     * them and call addToList to redraw after Storage changes.
     */
    private InventoryList inventoryList;
    private ShardList shardList;
    /**
     * Root view inflated in onCreateView. updateEssence finds the essence fields in it, so it is
     * null until the page has been created.
     */
    private View view;
    /**
     * Worker started in onCreateView for the delayed refill; endThread waits on it.
     */
    private Thread thread;

    /**
     * Implemented by the host activity, as onAttach requires. checkAchievement is called after an
     * upgrade or a disenchant has changed the totals.
     */
    public interface InventoryPageCommunicate {
        public void checkAchievement();
    }

    InventoryPageCommunicate listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inventory_page, container,false);
        // Logged at error level under the InventoryPage tag: one line on entry, then one line for
        // each skin shard id.
        Log.e("InventoryPage","Here");
        for(int i =0;i<Storage.getInstance().skinShards.list.size();i++){
            Log.e("InventoryPage",Storage.getInstance().skinShards.list.get(i).id);
        }
        inventoryList = new InventoryList();
        shardList = new ShardList();
        // Both child lists get the activity's intent extras as their arguments before they are
        // added.
        shardList.setArguments(getActivity().getIntent().getExtras());
        // commit only schedules the add, so the children may not be attached yet when addToList is
        // called just below. This is why the worker thread fills them a second time.
        getChildFragmentManager().beginTransaction().add(R.id.listContainer, shardList).commit();
        inventoryList.setArguments(getActivity().getIntent().getExtras());
        getChildFragmentManager().beginTransaction().add(R.id.inventoryContainer, inventoryList).commit();
        shardList.addToList();
        inventoryList.addToList();

        // Fill the lists again shortly after the child fragments have been added
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 100 ms. If the wait is interrupted, the stack trace is printed and the
                    // refill runs at once.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The lists are touched from the UI thread, so the refill is posted there. A page
                // left during the wait has no activity, and nothing to fill.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addToList reports with a boolean. When the shard list fills and the
                        // inventory list then fills too, endThread is called. When the shard list
                        // does not fill, only the inventory list is filled.
                        if(shardList.addToList()){
                            if(inventoryList.addToList()){
                                endThread();
                            }
                        }else{
                            inventoryList.addToList();
                        }
                    }
                });
            }
        });
        thread.start();

        EditText championEssence = (EditText) view.findViewById(R.id.champEssenceText);
        EditText cosmeticEssence = (EditText) view.findViewById(R.id.skinEssenceText);

        // updateEssence rewrites these same two fields after the essence totals change.
        championEssence.setText(Integer.toString(Storage.getInstance().championEssence));
        cosmeticEssence.setText(Integer.toString(Storage.getInstance().skinEssence));

        return view;
    }

    /**
     * Rewrites both essence fields from Storage and looks the fields up again on each call. It
     * needs view to be set, so it works only after onCreateView.
     */
    public void updateEssence(){
        EditText championEssence = (EditText) view.findViewById(R.id.champEssenceText);
        EditText cosmeticEssence = (EditText) view.findViewById(R.id.skinEssenceText);

        championEssence.setText(Integer.toString(Storage.getInstance().championEssence));
        cosmeticEssence.setText(Integer.toString(Storage.getInstance().skinEssence));
    }


    /**
     * Blocks the calling thread until the refill worker has finished, and does nothing if no
     * worker was started. An interrupt while waiting only prints the stack trace.
     */
    public void endThread() {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upgrades the selected shard to a permanent item. Each of the four category lists is searched
     * in turn for the first entry with shardList.id, so an id found in several lists is upgraded
     * in each of them. The cost is the shard's disenchant value. While freeAdShard is positive the
     * cost is halved by integer division and freeAdShard drops by one. For example, disenchant 315
     * with freeAdShard 1 costs 157 and leaves freeAdShard at 0; with freeAdShard 0 it costs 315.
     */
    @Override
    public void onDialogEnchantClick(DialogFragment dialog) {
        String id;
        id = shardList.id;
        for(int i=0;i<Storage.getInstance().championShards.list.size();i++){
            if(id.equals(Storage.getInstance().championShards.list.get(i).id)){
                if(Storage.getInstance().freeAdShard>0){
                    Storage.getInstance().championEssence = Storage.getInstance().championEssence - (Storage.getInstance().championShards.list.get(i).disenchant/2);
                    Storage.getInstance().freeAdShard--;
                } else{
                    Storage.getInstance().championEssence = Storage.getInstance().championEssence - Storage.getInstance().championShards.list.get(i).disenchant;
                }
                // The permanent champion copies the shard's id, rp, disenchant and percentage.
                Storage.getInstance().championPermanent.list.add(
                  new Champion(
                          Storage.getInstance().championShards.list.get(i).id,
                          Storage.getInstance().championShards.list.get(i).rp,
                          Storage.getInstance().championShards.list.get(i).disenchant,
                          Storage.getInstance().championShards.list.get(i).percentage
                  )
                );
                // The shard is removed only after the copy above has read its fields. Only this one
                // is upgraded, even where other shards share its name.
                Storage.getInstance().championShards.list.remove(i);
                // totalPermanent counts upgrades across all four categories.
                Storage.getInstance().totalPermanent++;
                // The break right after remove(i) ends the loop before the shifted indices are
                // walked.
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().skinShards.list.size();i++){
            if(id.equals(Storage.getInstance().skinShards.list.get(i).id)){
                // Only the Legendary and Ultimate types add to a tier counter, and the string
                // match is exact and case sensitive. A skin of any other type is upgraded without
                // adding to a counter.
                if(Storage.getInstance().skinShards.list.get(i).type.equals("Legendary")){
                    Storage.getInstance().legendarySkinPerm++;
                }else if(Storage.getInstance().skinShards.list.get(i).type.equals("Ultimate")){
                    Storage.getInstance().ultimateSkinPerm++;
                }
                if(Storage.getInstance().freeAdShard>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - (Storage.getInstance().skinShards.list.get(i).disenchant/2);
                    Storage.getInstance().freeAdShard--;
                }else {
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - Storage.getInstance().skinShards.list.get(i).disenchant;
                }
                // skinPermanent, summonerIconPermanent and wardSkinPermanent are used directly as
                // lists, while championPermanent is reached through its list field.
                Storage.getInstance().skinPermanent.add(
                new Skin(
                        Storage.getInstance().skinShards.list.get(i).id,
                        Storage.getInstance().skinShards.list.get(i).rp,
                        Storage.getInstance().skinShards.list.get(i).disenchant,
                        Storage.getInstance().skinShards.list.get(i).percentage,
                        Storage.getInstance().skinShards.list.get(i).type
                ));
                Storage.getInstance().skinShards.list.remove(i);
                Storage.getInstance().totalPermanent++;
                break;
            }
        }
        // Summoner icons are paid with skinEssence, as skins and ward skins are, and they share
        // the same freeAdShard discount.
        for(int i=0;i<Storage.getInstance().summonerIconsShards.list.size();i++){
            if(id.equals(Storage.getInstance().summonerIconsShards.list.get(i).id)){
                if(Storage.getInstance().freeAdShard>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - (Storage.getInstance().summonerIconsShards.list.get(i).disenchant/2);
                    Storage.getInstance().freeAdShard--;
                }else {
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                }
                Storage.getInstance().summonerIconPermanent.add(
                new SummonerIcon(
                        Storage.getInstance().summonerIconsShards.list.get(i).id,
                        Storage.getInstance().summonerIconsShards.list.get(i).rp,
                        Storage.getInstance().summonerIconsShards.list.get(i).disenchant,
                        Storage.getInstance().summonerIconsShards.list.get(i).percentage
                ));
                Storage.getInstance().summonerIconsShards.list.remove(i);
                Storage.getInstance().totalPermanent++;
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().wardSkinsShards.list.size();i++){
            if(id.equals(Storage.getInstance().wardSkinsShards.list.get(i).id)){
                if(Storage.getInstance().freeAdShard>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - (Storage.getInstance().wardSkinsShards.list.get(i).disenchant/2);
                    Storage.getInstance().freeAdShard--;
                }else {
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence - Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                }
                Storage.getInstance().wardSkinPermanent.add(
                new WardSkin(
                        Storage.getInstance().wardSkinsShards.list.get(i).id,
                        Storage.getInstance().wardSkinsShards.list.get(i).rp,
                        Storage.getInstance().wardSkinsShards.list.get(i).disenchant,
                        Storage.getInstance().wardSkinsShards.list.get(i).percentage
                ));
                Storage.getInstance().wardSkinsShards.list.remove(i);
                Storage.getInstance().totalPermanent++;
                break;
            }
        }
        // Both lists are redrawn, since a shard has left one of them and an item has joined the
        // other.
        inventoryList.addToList();
        shardList.addToList();
        Storage.updateNeeded = true;
        // listener is set in onAttach; it is null if the page was never attached.
        listener.checkAchievement();
        dialog.dismiss();
        // The upgrade took essence, so the fields filled in onCreateView are rewritten.
        updateEssence();
    }

    /**
     * Deletes the selected shard and gives no essence for it, taking the first match for
     * shardList.id from each category list. Only the shard list is redrawn, because the inventory
     * is unchanged. Essence and achievements are not touched.
     */
    @Override
    public void onDialogShardRemove(DialogFragment dialog) {
        String id;
        id = shardList.id;
        for(int i=0;i<Storage.getInstance().championShards.list.size();i++){
            if(id.equals(Storage.getInstance().championShards.list.get(i).id)){
                Storage.getInstance().championShards.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().skinShards.list.size();i++){
            if(id.equals(Storage.getInstance().skinShards.list.get(i).id)){
                Storage.getInstance().skinShards.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().summonerIconsShards.list.size();i++){
            if(id.equals(Storage.getInstance().summonerIconsShards.list.get(i).id)){
                Storage.getInstance().summonerIconsShards.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().wardSkinsShards.list.size();i++){
            if(id.equals(Storage.getInstance().wardSkinsShards.list.get(i).id)){
                Storage.getInstance().wardSkinsShards.list.remove(i);
                break;
            }
        }
        shardList.addToList();
        Storage.updateNeeded = true;
        dialog.dismiss();
    }

    /**
     * Deletes the selected permanent item, found by inventoryList.id as the first match in each of
     * the four permanent lists. Essence and counters such as totalPermanent stay unchanged, and
     * only the inventory list is redrawn.
     */
    @Override
    public void onDialogRemoveClick(DialogFragment dialog) {
        String id;
        id = inventoryList.id;
        for(int i=0;i<Storage.getInstance().championPermanent.list.size();i++){
            if(id.equals(Storage.getInstance().championPermanent.list.get(i).id)){
                Storage.getInstance().championPermanent.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().skinPermanent.size();i++){
            if(id.equals(Storage.getInstance().skinPermanent.get(i).id)){
                Storage.getInstance().skinPermanent.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().wardSkinPermanent.size();i++){
            if(id.equals(Storage.getInstance().wardSkinPermanent.get(i).id)){
                Storage.getInstance().wardSkinPermanent.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().summonerIconPermanent.size();i++){
            if(id.equals(Storage.getInstance().summonerIconPermanent.get(i).id)){
                Storage.getInstance().summonerIconPermanent.remove(i);
                break;
            }
        }
        inventoryList.addToList();
        Storage.updateNeeded = true;
        dialog.dismiss();
    }

    /**
     * Disenchants the selected shard for essence. In each category list, the first shard with
     * shardList.id is credited its disenchant value once. It is credited once more while
     * freeAdEssence is positive, which also takes one from freeAdEssence, and once more when that
     * category's timed boost is on. totalEssence grows by the same amount. For example, disenchant
     * 90 with freeAdEssence 1 and the boost on adds 270 to both the essence and totalEssence and
     * leaves freeAdEssence at 0. With neither bonus it adds 90.
     */
    @Override
    public void onDialogEssenceClick(DialogFragment dialog) {
        String id;
        id = shardList.id;
        for(int i=0;i<Storage.getInstance().championShards.list.size();i++){
            if(id.equals(Storage.getInstance().championShards.list.get(i).id)){
                // Champion shards credit championEssence and follow championTimedBoost.
                Storage.getInstance().championEssence = Storage.getInstance().championEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                if(Storage.getInstance().freeAdEssence>0){
                    Storage.getInstance().championEssence = Storage.getInstance().championEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                    Storage.getInstance().freeAdEssence--;
                }
                if(Storage.getInstance().championTimedBoost){
                    Storage.getInstance().championEssence = Storage.getInstance().championEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                }

                Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().championShards.list.get(i).disenchant;
                // The shard is removed only after every credit above has read its disenchant
                // value.
                Storage.getInstance().championShards.list.remove(i);
                break;
            }
        }
        // Skin, summoner icon and ward skin shards credit skinEssence and follow
        // cosmeticTimedBoost.
        for(int i=0;i<Storage.getInstance().skinShards.list.size();i++){
            if(id.equals(Storage.getInstance().skinShards.list.get(i).id)){
                Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                if(Storage.getInstance().freeAdEssence>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                    Storage.getInstance().freeAdEssence--;
                }
                if(Storage.getInstance().cosmeticTimedBoost){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                }
                Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().skinShards.list.get(i).disenchant;
                Storage.getInstance().skinShards.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().summonerIconsShards.list.size();i++){
            if(id.equals(Storage.getInstance().summonerIconsShards.list.get(i).id)){
                Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                if(Storage.getInstance().freeAdEssence>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                    Storage.getInstance().freeAdEssence--;
                }
                if(Storage.getInstance().cosmeticTimedBoost){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                }
                Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().summonerIconsShards.list.get(i).disenchant;
                Storage.getInstance().summonerIconsShards.list.remove(i);
                break;
            }
        }
        for(int i=0;i<Storage.getInstance().wardSkinsShards.list.size();i++){
            if(id.equals(Storage.getInstance().wardSkinsShards.list.get(i).id)){
                Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                if(Storage.getInstance().freeAdEssence>0){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                    Storage.getInstance().freeAdEssence--;
                }
                if(Storage.getInstance().cosmeticTimedBoost){
                    Storage.getInstance().skinEssence = Storage.getInstance().skinEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                    Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                }
                Storage.getInstance().totalEssence = Storage.getInstance().totalEssence + Storage.getInstance().wardSkinsShards.list.get(i).disenchant;
                Storage.getInstance().wardSkinsShards.list.remove(i);
                break;
            }
        }
        // Only the shard list is redrawn. The essence fields are rewritten last, by updateEssence,
        // after the dialog is dismissed.
        shardList.addToList();
        shardList.readyToUpdate = true;
        listener.checkAchievement();
        dialog.dismiss();
        updateEssence();
    }

    /**
     * Checks that the page is attached to an Activity that implements InventoryPageCommunicate and
     * keeps that activity as the listener. Either failure throws ClassCastException, so an attach
     * that succeeds always leaves listener set.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (!(context instanceof Activity)){
            throw new ClassCastException(context.toString()
                    + "is not an instance of activity");
        }
        Activity activity = (Activity) context;

        try {
            listener = (InventoryPageCommunicate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement MainPageCommunicate");
        }
    }
}
