/*
 * Shows the permanently owned items from the Storage singleton as a grid of asset images, and
 * opens a dialog offering "Remove" when a cell is tapped. addToList and addToListRefresh rebuild
 * parallel lists of item ids and type tags from Storage, then addToAdapter turns each pair into an
 * image base name that the inner adapter loads through ImageLoader. The grid is touched only while
 * an activity is attached and viewExists is true, which onCreateView sets and onDestroyView
 * clears. Snapshots of the last lists let addToListRefresh skip rebinding when the content is
 * unchanged, unless the public changed flag forces a rebind.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InventoryList extends Fragment implements AdapterView.OnItemClickListener {
    private GridView view;
    /**
     * One image base name per grid cell, at the same index as totalValues and types; the adapter
     * reads this list directly.
     */
    private ArrayList<String> imageRes = new ArrayList<String>();
    private Context context;
    private Parcelable state;
    /**
     * Parallel with types: position i holds an item id and types holds that item's category tag.
     */
    private ArrayList<String> totalValues = new ArrayList<String>();
    /**
     * Snapshots taken at the last rebuild, compared against the fresh lists in addToListRefresh.
     */
    private ArrayList<String> oldTotalValues = new ArrayList<String>();
    private ArrayList<String> types = new ArrayList<String>();
    private ArrayList<String> oldTypes = new ArrayList<String>();
    private boolean viewExists = true;

    /**
     * Forces the next addToListRefresh to rebind even when the lists match the snapshots, and is
     * cleared once that rebind happens.
     */
    public boolean changed = true;

    private InventoryAdapter adapter;

    private ImageLoader loader;
    /**
     * Set to false each time addToListRefresh rebinds the grid.
     */
    public boolean readyToUpdate = true;

    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        adapter = new InventoryAdapter(getActivity());
        loader = ImageLoader.getInstance();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.shard_grid, container, false);
        view = (GridView) v.findViewById(R.id.gridview);
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);
        viewExists = true;
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return v;
    }

    private class InventoryAdapter extends BaseAdapter {
        private final Context context;

        public InventoryAdapter(Context context) {
            this.context = context;
        }

        public Object getItem(int pos) {
            return imageRes.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        public int getCount() {
            return imageRes.size();
        }

        public View getView(int pos, View view, ViewGroup parent) {
            ImageView image;
            if (view == null) {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(108, 196));
            } else {
                image = (ImageView) view;
            }
            loader.displayImage("assets://" + imageRes.get(pos) +".jpg", image);
            return image;
        }
    }

    /**
     * Must run after totalValues and types are filled, because getImageId indexes both lists at
     * the same position.
     */
    public void addToAdapter() {
        imageRes.clear();
        for (int i = 0; i < totalValues.size(); i++) {
            imageRes.add(getImageId(i));
        }
    }

    /**
     * Lowercases the id, strips whitespace and the characters & - , . ' : and prefixes it by type,
     * so a Champion with id "Dr. Mundo" becomes "drmundo" and then "c_drmundo". A type other than
     * the four known tags returns an empty string.
     */
    public String getImageId(int pos) {
        String id = "";
        String tempValue = totalValues.get(pos);
        tempValue = tempValue.toLowerCase().replaceAll("\\s+","").replaceAll("\\&","").replaceAll("\\-","").replaceAll("\\,","").replaceAll("\\.","").replaceAll("\\.","").replaceAll("\\'","").replaceAll("\\:","");
        if(types.get(pos).equals("Champion")) {
            id = "c_" + tempValue;
        } else if (types.get(pos).equals("Skin")) {
            id = "s_" + tempValue;
        } else if (types.get(pos).equals("SummonerIcon")) {
            id = "si_" + tempValue;
        } else if (types.get(pos).equals("WardSkin")) {
            id = "ws_" + tempValue;
        }
        return id;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        viewExists = false;
    }

    @Override
    public void onAttach(Context con) {
        super.onAttach(con);
        context = con;
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        InventoryDialogFragment dialog = new InventoryDialogFragment();
        // The clicked item's id is kept in the public id field, and the dialog receives that id, a
        // single "Remove" action and the cell's image name.
        this.id = totalValues.get(position);
        dialog.setParameters(this.id, new String[] {"Remove"}, getImageId(position));
        dialog.show(getFragmentManager(), "InventoryDialogFragment");
    }

    public String id;

    /**
     * Fills the lists in a fixed order (champions, skins, summoner icons, ward skins), rebinds and
     * returns true only when the view is live, takes snapshots, then calls addToListRefresh.
     * Because that refresh rebuilds identical lists, it rebinds again only if changed is still
     * true.
     */
    public boolean addToList() {
        Boolean ret = false;
        totalValues.clear();
        types.clear();
        for (int i = 0; i < Storage.getInstance().championPermanent.list.size(); i++) {
            totalValues.add(Storage.getInstance().championPermanent.list.get(i).id);
            types.add("Champion");
        }

        for (int i = 0; i < Storage.getInstance().skinPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().skinPermanent.get(i).id);
            types.add("Skin");
        }

        for (int i = 0; i < Storage.getInstance().summonerIconPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().summonerIconPermanent.get(i).id);
            types.add("SummonerIcon");
        }

        for (int i = 0; i < Storage.getInstance().wardSkinPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().wardSkinPermanent.get(i).id);
            types.add("WardSkin");
        }


        // Skips the grid after onDestroyView or before an activity is attached, when the GridView
        // may be absent or detached.
        if (getActivity() != null && viewExists) {
            addToAdapter();
            view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            ret = true;
        }
        // Copies are needed because addToListRefresh clears totalValues and types in place, which
        // would otherwise empty the snapshots too.
        oldTotalValues = new ArrayList<String>(totalValues);
        oldTypes = new ArrayList<String>(types);

        addToListRefresh();

        return ret;
    }

    public void addToListRefresh() {
        totalValues.clear();
        types.clear();
        for (int i = 0; i < Storage.getInstance().championPermanent.list.size(); i++) {
            totalValues.add(Storage.getInstance().championPermanent.list.get(i).id);
            types.add("Champion");
        }

        for (int i = 0; i < Storage.getInstance().skinPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().skinPermanent.get(i).id);
            types.add("Skin");
        }

        for (int i = 0; i < Storage.getInstance().summonerIconPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().summonerIconPermanent.get(i).id);
            types.add("SummonerIcon");
        }

        for (int i = 0; i < Storage.getInstance().wardSkinPermanent.size(); i++) {
            totalValues.add(Storage.getInstance().wardSkinPermanent.get(i).id);
            types.add("WardSkin");
        }

        // equalLists ignores order, so a reordering alone does not trigger a rebind. The snapshots
        // at the end of this block are updated even when the view is not live.
        if (!equalLists(oldTotalValues, totalValues) || !equalLists(oldTypes, types) || changed) {
            if (getActivity() != null && viewExists) {
                if(changed) {
                    changed = false;
                }
                readyToUpdate = false;
                addToAdapter();
                view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            oldTotalValues = new ArrayList<String>(totalValues);
            oldTypes = new ArrayList<String>(types);
        }
    }

    @Override
    public void onPause() {
        // Saves the grid's scroll state so onViewCreated can restore it when the view is created
        // again.
        state = view.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);

        // this.view is the GridView found in onCreateView, not the root view passed in as a
        // parameter.
        this.view.setAdapter(adapter);
        if (state != null) {
            this.view.onRestoreInstanceState(state);
        }
    }

    /**
     * Two nulls are equal; exactly one null or differing sizes are unequal. Otherwise sorted
     * copies are compared, so the lists count as equal when they hold the same elements with the
     * same multiplicities: ["a","b","a"] equals ["a","a","b"].
     */
    public boolean equalLists(List<String> one, List<String> two){
        boolean ret;
        if (one == null && two == null){
            ret = true;
        }
        else if((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()){
            ret = false;
        }
        else  {
            //to avoid messing the order of the lists we will use a copy
            List<String> one1 = new ArrayList<String>(one);
            List<String> two1 = new ArrayList<String>(two);
            Collections.sort(one1);
            Collections.sort(two1);
            ret = one1.equals(two1);
        }
        return ret;
    }

    /**
     * Same comparison as equalLists for Integer lists: two nulls match, and otherwise sorted
     * copies must be equal.
     */
    public boolean equalListsI(List<Integer> one, List<Integer> two){
        boolean ret;
        if (one == null && two == null){
            ret = true;
        }
        else if((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()){
            ret = false;
        }
        else  {
            //to avoid messing the order of the lists we will use a copy
            List<Integer> one1 = new ArrayList<Integer>(one);
            List<Integer> two1 = new ArrayList<Integer>(two);
            Collections.sort(one1);
            Collections.sort(two1);
            ret = one1.equals(two1);
        }
        return ret;
    }
}
