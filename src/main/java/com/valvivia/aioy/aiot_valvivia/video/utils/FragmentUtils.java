/*
 * Swaps a fragment into a container with a single replace transaction.
 */
package com.valvivia.aioy.aiot_valvivia.video.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 显示.
 */
public class FragmentUtils {

    /** Puts the fragment into the container, in place of the one shown there. */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // commit() runs the change later on the main thread and throws IllegalStateException once
        // the activity's state has been saved.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
