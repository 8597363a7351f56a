package com.renvevel.aiproforremote.manager;

import androidx.fragment.app.FragmentManager;

import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.MainFragment;

/**
 * Shows one MainFragmentFactory fragment at a time in the container the activity gives. Each
 * addFragment puts a new fragment there under the tag String.valueOf(id), in place of the one
 * shown before, and tells the host the fragment's title.
 */
public class MainFragmentManager {
    private MainFragmentManagerInterface mInterface;
    private FragmentManager mFragmentManager;
    private int mContainerId;

    /** The fragment added last. */
    public MainFragment mCurrentFragment;

    public MainFragmentManager(MainFragmentManagerInterface mainFragmentManagerInterface) {
        mInterface = mainFragmentManagerInterface;
    }

    /**
     * Must be called before addFragment.
     */
    public void SetFragmentManager(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    /**
     * Does nothing when the fragment of that id is the one shown already. The transaction may be
     * committed while the activity is stopped (a Wi-Fi change in the background), so state loss is
     * allowed.
     */
    public void addFragment(int id) {
        // Asking for the shown id again keeps the existing fragment and its state.
        if (mCurrentFragment != null && String.valueOf(id).equals(mCurrentFragment.getTag())) {
            return;
        }
        // The factory gives a new fragment on each call.
        MainFragment fragment = MainFragmentFactory.getFunctionItem(id);
        // SetFragmentManager must have been called first, or mFragmentManager is null.
        mFragmentManager.beginTransaction()
                .replace(mContainerId, fragment, String.valueOf(id))
                .commitAllowingStateLoss();
        // Set now, although the commit is carried out later on the main thread.
        mCurrentFragment = fragment;
        mInterface.setTitle(fragment.mFragmentTitle);
    }

    public MainFragment getMainFragment() {
        return mCurrentFragment;
    }
}
