/*
 * Gives fragments shared helpers for swapping fragments in the host activity's support
 * FragmentManager. Each helper builds one transaction, replaces or adds a fragment in a container
 * under a tag, optionally records it on the back stack, and commits it. The helpers that hard-code
 * R.id.container assume the activity layout has that view. All of them call getActivity(), so they
 * must only run while the fragment is attached.
 */
package com.bridator.vegidelivery.util;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.bridator.vegidelivery.R;

/**
 * Base Fragment providing common utilities for all the fragments.
 */
public class BaseFragment extends Fragment {
    private int width, height;


    /**
     * Replaces whatever is in containerId and adds no back-stack entry, so Back does not return to
     * the previous fragment.
     */
    public void replaceFragmentWithoutBack(int containerId, Fragment fragment,
                                           String tag) {
        android.support.v4.app.FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        transaction.commit();
    }

    public void replaceFragmentWithBack(Fragment fragmentToReplace,
                                        String tagToShow, String tagToHide) {

        // The back-stack entry is named tagToHide while the new fragment is tagged tagToShow.
        // Popping the entry restores what R.id.container held before.
        android.support.v4.app.FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragmentToReplace, tagToShow)
                .addToBackStack(tagToHide);
        transaction.commit();
    }

    public void addFragmentWithoutRemove(int containerId, Fragment fragmentToAdd,
                                         String tagToShow) {

        // The new fragment's own current tag names the back-stack entry. The fragment already in
        // the container stays underneath.
        String tagToHide = fragmentToAdd.getTag();

        android.support.v4.app.FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction()
                .add(containerId, fragmentToAdd, tagToShow).addToBackStack(tagToHide);
        transaction.commit();
    }

    /**
     * Removes this fragment, found by its own tag, then adds fragmentToAdd under tagToShow.
     */
    public void addFragmentWithRemove(int containerId, Fragment fragmentToAdd,
                                      String tagToShow) {

        // Remove from below:
        String tagToHide = getTag();

        // This fragment must have been added with a tag, because it is looked up again by
        // getTag(). The remove and the add form one back-stack entry, so Back brings this fragment
        // back.
        android.support.v4.app.FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction()
                .remove(
                        getActivity().getSupportFragmentManager()
                                .findFragmentByTag(tagToHide))
                .add(containerId, fragmentToAdd, tagToShow)
                .addToBackStack(tagToHide);
        transaction.commit();
    }

    /**
     * Returns height at index 0 and width at index 1, and also stores both in the fields.
     */
    private int[] getDeviceHeightWidth() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        return new int[]{height, width};
    }

    public void showFragment(Fragment fragment, String tag) {
        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag);

        // commit() only schedules the transaction on the main thread; calling it after the
        // activity has saved its state throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Like showFragment, but also records the step on the back stack under the same tag as the
     * fragment.
     */
    public void showFragmentwithback(Fragment fragment, String tag) {
        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag).addToBackStack(tag);

        transaction.commit();
    }




}
