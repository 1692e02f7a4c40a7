/*
 * Shows one of three shop pages (advert, upgrades or coming soon) in shopPageContainer and swaps
 * between them with three image buttons. Each page is stored under the tag "shopFragment", so a
 * button handler can find the current page and remove it before putting its own in place.
 * MainActivity reaches this fragment through ShopListener.refreshUi, which is passed on to the
 * page held in shopChildListener. AdColony is also configured each time the view is built.
 */
package com.zenteto.hextechclicker.hextechclicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenteto.hextechclicker.R;
import com.jirbo.adcolony.AdColony;

public class ShopPageFragment extends Fragment implements MainActivity.ShopListener {
    /**
     * The page that receives refreshUi; it is set when the default advert page is added and when
     * the advert or upgrade button is pressed.
     */
    ShopChildListener shopChildListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_page, container, false);

        // Runs on every view creation, passing the app options string and two zone ids to
        // AdColony.
        AdColony.configure(getActivity(), "version:1.0,store:google", "ADCOLONY_APP_ID", "ADCOLONY_ZONE_ID_1", "ADCOLONY_ZONE_ID_2");

        final AdvertShopFragment currentFragment = new AdvertShopFragment();
        // The default page gets the activity's intent extras as its arguments.
        currentFragment.setArguments(getActivity().getIntent().getExtras());
        // The advert page is the default. It is tagged so the page buttons can find and remove it.
        // A view made again keeps the default page that the child manager still holds.
        if (getChildFragmentManager().findFragmentByTag("shopFragment") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.shopPageContainer,currentFragment,"shopFragment").commit();

            // Set only when the default page is newly added; after a view rebuild this field keeps
            // its earlier value.
            shopChildListener = currentFragment;
        }

        ImageButton adBttn = (ImageButton)v.findViewById(R.id.toAdvertPg);
        ImageButton upgradeBttn = (ImageButton)v.findViewById(R.id.toUpgradesPg);
        ImageButton comingSoonBttn = (ImageButton)v.findViewById(R.id.toComingSoonPg);

        adBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertShopFragment advertShopFragment = new AdvertShopFragment();

                // Looks up whichever page currently holds the shared tag.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("shopFragment");

                if (fragment != null) {
                    // Removes the old page in a separate child-manager transaction before the new
                    // one is placed.
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }

                // The replacement goes through getFragmentManager(), the manager that holds this
                // fragment, not the child manager used for the lookup above.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.shopPageContainer, advertShopFragment,"shopFragment");

                // Records the switch on the back stack without a name, so pressing Back reverses
                // it.
                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commit();

                // Sends later refreshUi calls to the page just shown.
                shopChildListener =  advertShopFragment;
            }
        });

        upgradeBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeShopFragment upgradeShopFragment = new UpgradeShopFragment();
                Fragment fragment = getChildFragmentManager().findFragmentByTag("shopFragment");

                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.shopPageContainer, upgradeShopFragment,"shopFragment");

                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commit();

                // From here on, refreshUi reaches the upgrade page.
                shopChildListener = upgradeShopFragment;
            }
        });

        comingSoonBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = getChildFragmentManager().findFragmentByTag("shopFragment");

                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                // The coming-soon page is never stored in shopChildListener, so refreshUi keeps
                // reaching the page shown before it.
                fragmentTransaction.replace(R.id.shopPageContainer, new ComingSoonFragment(),"shopFragment");

                fragmentTransaction.addToBackStack(null);

                fragmentTransaction.commit();
            }
        });

        return v;
    }
    /**
     * Implemented by the advert and upgrade pages so the parent can ask the visible one to redraw.
     */
    public interface ShopChildListener {
        void refreshUi();
    }

    @Override
    public void refreshUi() {
        // Forwards straight to shopChildListener; if no page has been stored since this instance
        // was created, that field is null.
        shopChildListener.refreshUi();
    }
}
