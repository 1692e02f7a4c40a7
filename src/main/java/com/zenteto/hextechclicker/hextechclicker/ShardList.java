/*
 * Gathers shards from four Storage collections (champion, skin, summoner icon and ward skin),
 * merges them sorted by time left, longest first, and shows their images in a three-column grid.
 * The result sits in three parallel lists indexed by grid position: totalValues for names, types
 * for the kind and timeLeft in minutes; addToAdapter derives from them the imageRes ids the
 * adapter reads. addToList rebuilds and redraws whenever the grid exists, then snapshots the
 * lists, while addToListRefresh redraws only when a rebuild differs from that snapshot or changed
 * is set. Tapping a cell opens a ShardDialogFragment whose actions depend on the matching Storage
 * entry.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import java.util.Comparator;
import java.util.List;

public class ShardList extends Fragment implements AdapterView.OnItemClickListener{

    private GridView view;
    private ShardAdapter adapter;
    private ImageLoader loader;
    /**
     * Asset image ids, one per entry of totalValues at the same position; the adapter reads only
     * this list.
     */
    private ArrayList<String> imageRes = new ArrayList<String>();

    public String id;
    /**
     * totalValues, types and timeLeft are parallel: index i in each describes the same shard, the
     * one drawn at grid position i.
     */
    private ArrayList<String> totalValues = new ArrayList<String>();
    /**
     * The old* lists are snapshot copies taken at the end of each addToList and of each refresh
     * that found a difference; addToListRefresh compares against them.
     */
    private ArrayList<String> oldTotalValues = new ArrayList<String>();
    private ArrayList<Integer> timeLeft = new ArrayList<Integer>();
    private ArrayList<Integer> oldTimeLeft = new ArrayList<Integer>();
    private ArrayList<String> types = new ArrayList<String>();
    private ArrayList<String> oldTypes = new ArrayList<String>();
    /**
     * Cleared in onDestroyView and set again in onCreateView, so the rebuild methods touch the
     * grid only while it exists.
     */
    private boolean viewExists = true;

    /**
     * Grid scroll state saved in onPause and restored in onViewCreated.
     */
    private Parcelable state;

    /**
     * Starts true so the first addToListRefresh redraws even when the lists match the snapshot; it
     * is cleared once that redraw runs with an attached grid.
     */
    public boolean changed = true;

    /**
     * Set false each time addToListRefresh redraws the grid.
     */
    public boolean readyToUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once per fragment and outlives view recreation; onCreateView and
        // onViewCreated attach it to each new grid.
        adapter = new ShardAdapter(getActivity());
        loader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.shard_grid, container, false);

        view = (GridView) v.findViewById(R.id.gridview);
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);

        viewExists = true;
        view.setNumColumns(3);

        return v;
    }

    /**
     * Rebuilds imageRes from scratch so that its size and order match totalValues exactly; call it
     * after the parallel lists change and before notifying the adapter.
     */
    public void addToAdapter() {
        imageRes.clear();

        for (int position = 0; position < totalValues.size(); position++) {
            imageRes.add(getImageId(position));
        }
    }

    /**
     * Builds the asset image id for a grid position by lowercasing its name, stripping whitespace
     * and the characters & - , . ' :, and prefixing the kind. For example, "Sky & Sea: Ice-Bear"
     * of type Skin becomes "s_skyseaicebear". A type other than the four known ones leaves id as
     * its initial empty string.
     */
    public String getImageId(int position) {
        String id = "";
        String tempValue = totalValues.get(position);

        tempValue = tempValue.toLowerCase()
                .replaceAll("\\s+", "")
                .replaceAll("\\&","")
                .replaceAll("\\-","")
                .replaceAll("\\,","")
                .replaceAll("\\.","")
                .replaceAll("\\.","")
                .replaceAll("\\'","")
                .replaceAll("\\:","");

        if (types.get(position).equals("Champion")) {
            id = "c_" + tempValue;
        } else if (types.get(position).equals("Skin")) {
            id = "s_" + tempValue;
        } else if (types.get(position).equals("SummonerIcon")) {
            id = "si_" + tempValue;
        } else if (types.get(position).equals("WardSkin")) {
            id = "ws_" + tempValue;
        }

        return id;
    }

    private class ShardAdapter extends BaseAdapter {
        private final Context context;

        public ShardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return imageRes.get(position);
        }

        @Override
        public int getCount() {
            return imageRes.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;

            if (convertView == null) {

                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(108, 196));
            } else {
                imageView = (ImageView) convertView;
            }

            loader.displayImage("assets://" + imageRes.get(position) + ".jpg", imageView);
            return imageView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewExists = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ShardDialogFragment dialog = new ShardDialogFragment();

        // The tapped position indexes totalValues, which holds names without their kind prefix, so
        // the matching below compares them against the raw Storage ids.
        this.id = totalValues.get(position);

        boolean done = false;

        // Each of the four loops scans one Storage collection; every match calls setParameters, so
        // if a name occurs in several collections, the last match wins.
        for (int i = 0; i < Storage.getInstance().championShards.list.size(); i++) {
            if (this.id.equals(Storage.getInstance().championShards.list.get(i).id)) {
                // The second action is "Upgrade to permanent" only when the shard's disenchant
                // value is strictly below the essence held: 450 against 500 allows it, while 500
                // against 500 shows "Not enough essence".
                if (Storage.getInstance().championShards.list.get(i).disenchant < Storage.getInstance().championEssence) {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Upgrade to permanent", "Remove"}, getImageId(position), timeLeft.get(position));
                } else {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Not enough essence", "Remove"}, getImageId(position), timeLeft.get(position));
                }

                done = true;
            }
        }

        for (int i = 0; i < Storage.getInstance().skinShards.list.size(); i++) {
            if (this.id.equals(Storage.getInstance().skinShards.list.get(i).id)) {
                if (Storage.getInstance().skinShards.list.get(i).disenchant < Storage.getInstance().skinEssence) {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Upgrade to permanent", "Remove"}, getImageId(position), timeLeft.get(position));
                } else {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Not enough essence", "Remove"}, getImageId(position), timeLeft.get(position));
                }

                done = true;
            }
        }

        for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); i++) {
            if (this.id.equals(Storage.getInstance().summonerIconsShards.list.get(i).id)) {
                // Summoner icon and ward skin shards are checked against skinEssence, like skin
                // shards.
                if (Storage.getInstance().summonerIconsShards.list.get(i).disenchant < Storage.getInstance().skinEssence) {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Upgrade to permanent", "Remove"}, getImageId(position), timeLeft.get(position));
                } else {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Not enough essence", "Remove"}, getImageId(position), timeLeft.get(position));
                }

                done = true;
            }
        }

        for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); i++) {
            if (this.id.equals(Storage.getInstance().wardSkinsShards.list.get(i).id)) {
                if (Storage.getInstance().wardSkinsShards.list.get(i).disenchant < Storage.getInstance().skinEssence) {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Upgrade to permanent", "Remove"}, getImageId(position), timeLeft.get(position));
                } else {
                    dialog.setParameters(this.id, new String[]{"Convert to essence", "Not enough essence", "Remove"}, getImageId(position), timeLeft.get(position));
                }

                done = true;
            }
        }

        // With no match, such as a shard whose time ran out while the grid showed it, there is
        // nothing to show.
        if (!done) {
            Log.e("DEVLOG", "ID Not found!");
            return;
        }

        dialog.show(getFragmentManager(), "ShardDialogFragment");
    }

    /**
     * Rebuilds the parallel lists from Storage and, when attached, redraws the grid
     * unconditionally, returning true only when that redraw ran. It then snapshots the lists and
     * calls addToListRefresh, which redraws again only if Storage changed in between or changed is
     * still set.
     */
    public boolean addToList() {
        Boolean success = false;

        // Every shard is wrapped in a ContainerTime whose id carries a kind prefix, so the kind
        // survives the merged sort and can be read back afterwards.
        ArrayList<ContainerTime> container = new ArrayList<ContainerTime>();

        totalValues.clear();
        timeLeft.clear();
        types.clear();

        for (int i = 0; i < Storage.getInstance().championShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("c_" + Storage.getInstance().championShards.list.get(i).id, Storage.getInstance().championShards.list.get(i).rp, Storage.getInstance().championShards.list.get(i).disenchant, Storage.getInstance().championShards.list.get(i).percentage, Storage.getInstance().championShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().skinShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("s_" + Storage.getInstance().skinShards.list.get(i).id, Storage.getInstance().skinShards.list.get(i).rp, Storage.getInstance().skinShards.list.get(i).disenchant, Storage.getInstance().skinShards.list.get(i).percentage, Storage.getInstance().skinShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("si_" + Storage.getInstance().summonerIconsShards.list.get(i).id, Storage.getInstance().summonerIconsShards.list.get(i).rp, Storage.getInstance().summonerIconsShards.list.get(i).disenchant, Storage.getInstance().summonerIconsShards.list.get(i).percentage, Storage.getInstance().summonerIconsShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("ws_" + Storage.getInstance().wardSkinsShards.list.get(i).id, Storage.getInstance().wardSkinsShards.list.get(i).rp, Storage.getInstance().wardSkinsShards.list.get(i).disenchant, Storage.getInstance().wardSkinsShards.list.get(i).percentage, Storage.getInstance().wardSkinsShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        // Sorts by timeLeft in descending order using Long.compare, which avoids the overflow a
        // subtraction could hit: times of 10, 50 and 20 come out as 50, 20, 10.
        Collections.sort(container, new Comparator<ContainerTime>() {
            @Override
            public int compare(ContainerTime lhs, ContainerTime rhs) {
                return Long.compare(rhs.timeLeft, lhs.timeLeft);
            }
        });

        // Strips the prefix back off and records the kind; "si_" never starts with "s_", so these
        // checks cannot confuse skins with summoner icons.
        for (int i = 0; i < container.size(); i++) {
            if (container.get(i).id.startsWith("c_")) {
                totalValues.add(container.get(i).id.replaceFirst("^c_", ""));
                types.add("Champion");
            } else if (container.get(i).id.startsWith("s_")) {
                totalValues.add(container.get(i).id.replaceFirst("^s_", ""));
                types.add("Skin");
            } else if (container.get(i).id.startsWith("si_")) {
                totalValues.add(container.get(i).id.replaceFirst("^si_", ""));
                types.add("SummonerIcon");
            } else if (container.get(i).id.startsWith("ws_")) {
                totalValues.add(container.get(i).id.replaceFirst("^ws_", ""));
                types.add("WardSkin");
            }

            // Storage times are divided down to whole minutes: 5,400,000 becomes 90 and 59,999
            // becomes 0.
            timeLeft.add((int) (container.get(i).timeLeft / 60000));
        }

        // Without an activity or a live grid, the lists are still rebuilt, but nothing is drawn
        // and false is returned.
        if (this.getActivity() != null && viewExists) {
            addToAdapter();
            view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            success = true;
        }

        // Copies rather than references, so later clears of the live lists leave the snapshot
        // intact.
        oldTotalValues = new ArrayList<String>(totalValues);
        oldTimeLeft = new ArrayList<Integer>(timeLeft);
        oldTypes = new ArrayList<String>(types);

        addToListRefresh();

        return success;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Repeats the rebuild that addToList performs, but redraws only when names, kinds or minutes
     * differ from the snapshot or changed is set; the snapshot is then replaced even if no grid
     * was there to redraw.
     */
    public void addToListRefresh() {

        ArrayList<ContainerTime> container = new ArrayList<ContainerTime>();

        totalValues.clear();
        timeLeft.clear();
        types.clear();

        for (int i = 0; i < Storage.getInstance().championShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("c_" + Storage.getInstance().championShards.list.get(i).id, Storage.getInstance().championShards.list.get(i).rp, Storage.getInstance().championShards.list.get(i).disenchant, Storage.getInstance().championShards.list.get(i).percentage, Storage.getInstance().championShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().skinShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("s_" + Storage.getInstance().skinShards.list.get(i).id, Storage.getInstance().skinShards.list.get(i).rp, Storage.getInstance().skinShards.list.get(i).disenchant, Storage.getInstance().skinShards.list.get(i).percentage, Storage.getInstance().skinShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().summonerIconsShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("si_" + Storage.getInstance().summonerIconsShards.list.get(i).id, Storage.getInstance().summonerIconsShards.list.get(i).rp, Storage.getInstance().summonerIconsShards.list.get(i).disenchant, Storage.getInstance().summonerIconsShards.list.get(i).percentage, Storage.getInstance().summonerIconsShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        for (int i = 0; i < Storage.getInstance().wardSkinsShards.list.size(); i++) {
            ContainerTime containerTime = new ContainerTime("ws_" + Storage.getInstance().wardSkinsShards.list.get(i).id, Storage.getInstance().wardSkinsShards.list.get(i).rp, Storage.getInstance().wardSkinsShards.list.get(i).disenchant, Storage.getInstance().wardSkinsShards.list.get(i).percentage, Storage.getInstance().wardSkinsShards.list.get(i).timeLeft);
            container.add(containerTime);
        }

        Collections.sort(container, new Comparator<ContainerTime>() {
            @Override
            public int compare(ContainerTime lhs, ContainerTime rhs) {
                return Long.compare(rhs.timeLeft, lhs.timeLeft);
            }
        });

        for (int i = 0; i < container.size(); i++) {
            if (container.get(i).id.startsWith("c_")) {
                totalValues.add(container.get(i).id.replaceFirst("^c_", ""));
                types.add("Champion");
            } else if (container.get(i).id.startsWith("s_")) {
                totalValues.add(container.get(i).id.replaceFirst("^s_", ""));
                types.add("Skin");
            } else if (container.get(i).id.startsWith("si_")) {
                totalValues.add(container.get(i).id.replaceFirst("^si_", ""));
                types.add("SummonerIcon");
            } else if (container.get(i).id.startsWith("ws_")) {
                totalValues.add(container.get(i).id.replaceFirst("^ws_", ""));
                types.add("WardSkin");
            }

            timeLeft.add((int) (container.get(i).timeLeft / 60000));
        }

        // The comparisons ignore order, so a pure reshuffle of the same names, kinds and minutes
        // counts as no change, while a single shard crossing a minute boundary does count because
        // its minute value differs.
        if (!equalLists(oldTotalValues, totalValues) || !equalLists(oldTypes, types) || !equalListsI(oldTimeLeft, timeLeft) || changed) {
            if (this.getActivity() != null && viewExists) {

                if (changed) {
                    changed = false;
                }

                readyToUpdate = false;

                addToAdapter();
                // Re-setting the adapter and notifying it makes the grid query getCount and
                // getView again against the new imageRes.
                view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            oldTotalValues = new ArrayList<String>(totalValues);
            oldTimeLeft = new ArrayList<Integer>(timeLeft);
            oldTypes = new ArrayList<String>(types);
        }
    }

    @Override
    public void onPause() {
        // Saves the grid's scroll position so that onViewCreated can restore it when the view is
        // rebuilt; the grid must exist at this point.
        state = view.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // this.view is the grid found in onCreateView, not the view parameter, which is the
        // inflated root.
        this.view.setAdapter(adapter);
        if (state != null) {
            this.view.onRestoreInstanceState(state);
        }
    }

    /**
     * Order-insensitive equality: two nulls are equal, while one null or differing sizes are not;
     * otherwise sorted copies are compared, so the callers' lists keep their order. For example,
     * [b, a] equals [a, b], but [a, a] does not equal [a, b].
     */
    public boolean equalLists(List<String> one, List<String> two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()) {
            return false;
        }

        one = new ArrayList<String>(one);
        two = new ArrayList<String>(two);

        Collections.sort(one);
        Collections.sort(two);
        return one.equals(two);
    }

    /**
     * Applies the same rule to Integer lists, so [90, 5] equals [5, 90].
     */
    public boolean equalListsI(List<Integer> one, List<Integer> two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null)
                || one != null && two == null
                || one.size() != two.size()) {
            return false;
        }

        one = new ArrayList<Integer>(one);
        two = new ArrayList<Integer>(two);

        Collections.sort(one);
        Collections.sort(two);
        return one.equals(two);
    }
}
