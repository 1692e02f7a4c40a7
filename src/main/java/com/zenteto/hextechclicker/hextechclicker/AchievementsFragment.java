/*
 * Builds the grid of achievement icons, one for each id from 1 to 41, from the achievements saved
 * in Storage. onCreateView first fills four parallel lists in initializeImages. setImages then
 * gives each icon its image and a click handler that opens AchievementDialogFragment for it.
 * Earned ids get an ac_ drawable and enabled true, and the rest get an ag_ drawable and enabled
 * false. When the fragment detaches, unbindDrawables walks the view tree and releases the images
 * and child views.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenteto.hextechclicker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AchievementsFragment extends Fragment {

    public PercentRelativeLayout layout;
    /**
     * These four lists are parallel: index i of viewIds, resourceId, ids and enabled all describe
     * the same icon.
     */
    private ArrayList<Integer> viewIds;
    private ArrayList<Integer> resourceId;
    private ArrayList<Integer> ids;
    private ArrayList<Boolean> enabled;
    private View inflatedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

       // inflatedView is kept so that setImages and onDetach can reach the icons later.
       inflatedView = inflater.inflate(R.layout.achievements_fragment, container, false);
       initializeImages();
       setImages();
       return inflatedView;
    }

    private void setImages() {

        try {
            Thread.sleep(20)  ;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();

        for(int i=0;i<viewIds.size();i++)
        {
            // The loop index is copied into a final local so the anonymous listener can capture
            // it. Each listener reads the lists at its own position when it is clicked.
            final int pos = i;
            // viewIds holds the view ids of the a_<id> ImageViews in the layout.
            ImageView image = (ImageView) inflatedView.findViewById(viewIds.get(i));
            imageLoader.displayImage("drawable://"+String.valueOf(resourceId.get(i)), image);
            image.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showDialog(resourceId.get(pos),ids.get(pos),enabled.get(pos));
                }

            });
        }


    }

    /**
     * The dialog reads these public fields in its own onCreateView, so they must be set before
     * show().
     */
    private void showDialog(int resourceId,int achievementId, boolean enabled){
        AchievementDialogFragment newFragment = new AchievementDialogFragment();
        newFragment.resourceId = resourceId;
        newFragment.achievementId = achievementId;
        newFragment.enabled = enabled;
        newFragment.show(getFragmentManager(), "AchievementDialogFragment");




    }
    private void initializeImages()
    {
        System.gc();

        viewIds = new ArrayList<Integer>();
        resourceId = new ArrayList<Integer>();
        ids = new ArrayList<Integer>();
        enabled = new ArrayList<Boolean>();
        // indexed by achievement id (1..41)
        boolean earned[] = {false,false,false,false,false,false,false,false,
                            false,false,false,false,false,false,false,false,
                             false,false,false,false,false,false,false,false,
                              false,false,false,false,false,false,false,false,
                                       false,false,false,false,false,false,false,false,
                                        false,false};
        // earned has 42 entries, so index 41 is in range and slot 0 stays unused.
        for(int i=1;i<=41;i++)
        {
           ArrayList<Achievement> achievements = Storage.getInstance().achievements;
            // Because of the break, only the first stored achievement with a matching id counts,
            // so duplicates in Storage still yield one icon.
            for(int k=0;k<achievements.size();k++)
            {
                if(achievements.get(k).id  == i) {
                    earned[i] = true;
                    // Resource ids are looked up by name. For id 7, the icon view is a_7 and the
                    // earned image is ac_7.
                    int viewId = getResources().getIdentifier("a_" + Integer.toString(i), "id", getActivity().getPackageName());
                    int drawableId = getResources().getIdentifier("ac_" + achievements.get(k).id, "drawable", getActivity().getPackageName());
                    viewIds.add(viewId);
                    resourceId.add(drawableId);
                    ids.add(i);
                    enabled.add(true);
                    break;
                }
            }
        }
        // This second pass adds every id not marked earned, so each of the 41 ids lands in the
        // lists exactly once, with earned ones first. List order does not matter, because each
        // entry carries its own view id.
        for(int i=1;i<=41;i++)
        {
            if(!earned[i]) {
                int viewId = getResources().getIdentifier("a_" + Integer.toString(i), "id", getActivity().getPackageName());
                int drawableId = getResources().getIdentifier("ag_" + Integer.toString(i), "drawable", getActivity().getPackageName());
                viewIds.add(viewId);
                resourceId.add(drawableId);
                ids.add(i);
                enabled.add(false);
            }

        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        unbindDrawables(inflatedView);
    }
    /**
     * Recursively releases the drawables under the given view. It clears background callbacks,
     * drops ImageView bitmaps, and empties each ViewGroup after visiting its children. Each call
     * catches and prints its own exceptions, so a failure in one child does not stop its siblings.
     */
    public void unbindDrawables(View view) {
        try{
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView){
                //is instance of imageview
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(null);
            }
            else{
                if (view instanceof ViewGroup) {
                    //other kind of viewgroup
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
                    // AdapterView does not support removeAllViews and would throw
                    // UnsupportedOperationException, so its children are left attached.
                    if(!(view instanceof AdapterView)) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
            }
        }catch(Exception e){e.printStackTrace();}
        System.gc();
        System.gc();
    }
}
