/*
 * Shows one fragment at a time inside a single container, picking it from the given array by
 * index. Each fragment is registered under its index as a string tag, so a fragment already held
 * by the FragmentManager (for example after recreation) is reused before the array instance. Only
 * the first showFragment call hides every other tagged fragment; later calls hide just the
 * previous one.
 */
package com.lanlenix.quotation.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment 切换工具类
 */
public class FragmentSwitcher {
    public int fragmentContainerId;
    public Fragment[] fragments;
    public Fragment currentFragment;
    /**
     * -1 means nothing is shown yet, so the first showFragment call with any index in range gets
     * past the same-index check.
     */
    public int currentIndex = -1;
    public FragmentManager fragmentManager;

    public FragmentSwitcher(int fragmentContainerId, Fragment[] fragments, FragmentManager fragmentManager) {
        this.fragmentContainerId = fragmentContainerId;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Hides whichever fragment carries the current index's tag. currentIndex and currentFragment
     * are left unchanged, so a later showFragment with that same index returns at the same-index
     * check without showing it again.
     */
    public void detachCurrent(){
        String currentTag = String.valueOf(currentIndex);
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        if(currentFragment != null){
            fragmentManager.beginTransaction().hide(currentFragment).commit();
        }
    }

    public void showFragment(int index) {
        // The upper bound is checked against the array length, e.g. with three fragments index 3
        // returns here.
        if(index >= fragments.length){return;}
        if(index == currentIndex){return;}
        // Index 2 becomes tag "2", the same tag used when the fragment is added below.
        String targetTag = String.valueOf(index);
        Fragment targetFragment = fragmentManager.findFragmentByTag(targetTag);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        if(targetFragment == null){
            targetFragment = fragments[index];
            beginTransaction.add(fragmentContainerId,targetFragment,targetTag);
        }
        // On the first call there is no previous fragment, so any restored fragment with another tag is hidden.
        beginTransaction.show(targetFragment);
        if(currentFragment != null){
            beginTransaction.hide(currentFragment);
        } else {
            for(int i = 0; i < fragments.length; i++){
                Fragment other = fragmentManager.findFragmentByTag(String.valueOf(i));
                if(other != null && other != targetFragment){
                    beginTransaction.hide(other);
                }
            }
        }
        beginTransaction.commit();
        // State is updated only after commit, so the next call hides this fragment as the previous
        // one.
        currentIndex = index;
        currentFragment = targetFragment;
    }
}
