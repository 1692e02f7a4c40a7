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

/**
 * Grid of 41 achievement icons. Earned ones come first, in id order, using ac_ drawables; the rest
 * follow using ag_ drawables.
 */
public class AchievementsFragment extends Fragment {

    public PercentRelativeLayout layout;
    /**
     * These four lists are parallel: index i of resId, resourceId, ids and enabled all describe
     * the same icon.
     */
    private ArrayList<Integer> resId;
    private ArrayList<Integer> resourceId;
    private ArrayList<Integer> ids;
    private ArrayList<Boolean> enabled;
    private View inflatedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

       inflatedView = inflater.inflate(R.layout.achievements_fragment, container, false);
       initializeImages();
       setImages();
       return inflatedView;
    }

    private void setImages() {

        try {
            // An interrupt is only logged, and image loading still goes ahead.
            Thread.sleep(20)  ;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();

        for(int i=0;i<resId.size();i++)
        {
            // pos is a final copy of i, so each click listener keeps its own icon's index.
            final int pos = i;
            // resId holds the view ids of the a_<id> ImageViews in the layout.
            ImageView temp = (ImageView) inflatedView.findViewById(resId.get(i));
            imageLoader.displayImage("drawable://"+String.valueOf(resourceId.get(i)), temp);
            temp.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showDialog(resourceId.get(pos),ids.get(pos),enabled.get(pos));
                }

            });
        }


    }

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

        resId = new ArrayList<Integer>();
        resourceId = new ArrayList<Integer>();
        ids = new ArrayList<Integer>();
        enabled = new ArrayList<Boolean>();
        // indexed by achievement id (1..41)
        boolean atim[] = {false,false,false,false,false,false,false,false,
                            false,false,false,false,false,false,false,false,
                             false,false,false,false,false,false,false,false,
                              false,false,false,false,false,false,false,false,
                                       false,false,false,false,false,false,false,false,
                                        false,false};
        // atim has 42 entries, so index 41 is in range and slot 0 stays unused.
        for(int i=1;i<=41;i++)
        {
           ArrayList<Achievement> temp = Storage.getInstance().achievements;
            for(int k=0;k<temp.size();k++)
            {
                // Only the first stored achievement with this id counts; break skips any
                // duplicates.
                if(temp.get(k).id  == i) {
                    atim[i] = true;
                    // Views and drawables are resolved by name, a_<id> and ac_<id>. getIdentifier
                    // returns 0 when no resource has that name.
                    int id = getResources().getIdentifier("a_" + Integer.toString(i), "id", getActivity().getPackageName());
                    int temp1 = getResources().getIdentifier("ac_" + temp.get(k).id, "drawable", getActivity().getPackageName());
                    resId.add(id);
                    resourceId.add(temp1);
                    ids.add(i);
                    enabled.add(true);
                    break;
                }
            }
        }
        // This second pass appends the unearned ids after all the earned ones, so list order is
        // not id order.
        for(int i=1;i<=41;i++)
        {
            if(!atim[i]) {
                int id = getResources().getIdentifier("a_" + Integer.toString(i), "id", getActivity().getPackageName());
                int temp1 = getResources().getIdentifier("ag_" + Integer.toString(i), "drawable", getActivity().getPackageName());
                resId.add(id);
                resourceId.add(temp1);
                ids.add(i);
                enabled.add(false);
            }

        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Runs on detach so bitmaps held by this fragment's views are released.
        unbindDrawables(inflatedView);
    }
    /**
     * Walks the view tree depth-first, dropping background callbacks and image bitmaps, then
     * empties each ViewGroup. AdapterView is skipped because removeAllViews throws on it.
     */
    public void unbindDrawables(View view) {
        try{
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView){
                //is instance of imageview
                ImageView cat = (ImageView) view;
                cat.setImageBitmap(null);
            }
            else{
                if (view instanceof ViewGroup) {
                    //other kind of viewgroup
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    }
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
