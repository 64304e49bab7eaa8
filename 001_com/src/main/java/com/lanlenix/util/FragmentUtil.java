/*
 * Static helpers that place fragments into a container view through fragment transactions, plus
 * two helpers that send broadcast intents. Each transaction method gets a fragment manager from
 * the activity or from the parent fragment, begins a transaction, adds or replaces the fragment,
 * may record a back-stack entry, and commits. Several openFragment variants name the back-stack
 * entry after the fragment's class. A later call can then compare that name with the top entry and
 * skip pushing the same screen twice. Support and framework fragments go through separate
 * managers, so their back stacks never see each other's entries. No state is kept between calls.
 */
package com.lanlenix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;

public class FragmentUtil {


    /**
     * Replaces whatever the container holds with the fragment and pushes a back-stack entry, so
     * Back restores the previous content. commitAllowingStateLoss lets the commit go through even
     * after the activity has saved its state. The cost is that the change can be lost if the
     * activity is later recreated from that saved state.
     */
    public static void replaceFragmentWithAddToBackStack(FragmentActivity activty, Fragment fragment, int containerID){

        androidx.fragment.app.FragmentManager mFragmentManager =  activty.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment);
        // addToBackStack(null) leaves the entry name null, so the class-name check in openFragment
        // never matches entries pushed here.
        mFragmentTransaction.addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Same replacement without a back-stack entry, so Back does not bring the replaced fragment
     * back; it is removed for good.
     */
    public static void replaceFragmentWithOutAddToBackStack(FragmentActivity activty, Fragment fragment, int containerID){

        androidx.fragment.app.FragmentManager mFragmentManager =  activty.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment);
        mFragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Tagged variant: the tag lets the fragment be found later with findFragmentByTag on the
     * activity's support manager.
     */
    public static void replaceFragmentWithAddToBackStack(FragmentActivity activty, Fragment fragment, int containerID,String tag){

        androidx.fragment.app.FragmentManager mFragmentManager =  activty.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment,tag);
        mFragmentTransaction.addToBackStack(null).commitAllowingStateLoss();

    }

    /**
     * Tagged replacement with no back-stack entry.
     */
    public static void replaceFragmentWithOutAddToBackStack(FragmentActivity activty, Fragment fragment, int containerID,String tag){

        androidx.fragment.app.FragmentManager mFragmentManager =  activty.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment,tag);
        mFragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Uses the manager that holds parentFragment, not its child manager, so containerID must be a
     * view hosted by that manager. parentFragment must be attached, because getFragmentManager
     * returns null otherwise. Plain commit() throws IllegalStateException if it is called after
     * the host has saved its state, unlike the activity overloads.
     */
    public static void replaceFragmentWithAddToBackStack(Fragment parentFragment, Fragment fragment, int containerID){

        androidx.fragment.app.FragmentManager mFragmentManager =  parentFragment.getFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment);
        mFragmentTransaction.addToBackStack(null).commit();

    }


    /**
     * Same as the overload above but without a back-stack entry, so Back skips over this change.
     */
    public static void replaceFragmentWithOutAddToBackStack(Fragment parentFragment, Fragment fragment, int containerID){

        androidx.fragment.app.FragmentManager mFragmentManager =  parentFragment.getFragmentManager();
        androidx.fragment.app.FragmentTransaction mFragmentTransaction;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(containerID,fragment);
        mFragmentTransaction.commit();

    }


    /**
     * Shows the container, then replaces its content with the fragment unless the top back-stack
     * entry already carries the fragment's full class name. For example, if the top entry is named
     * after HomeFragment's class and another HomeFragment is passed in, nothing is committed; a
     * fragment of any other class is pushed. The entry is named after the class so that the next
     * call can make the same comparison. The tag is always "test".
     */
    public static void openFragment(Fragment fragment, FragmentActivity activity, int containerId){
        androidx.fragment.app.FragmentManager SupportFragmentManager = activity.getSupportFragmentManager();
        // This runs before the check, so the container becomes visible even when the transaction
        // is skipped; containerId must exist in the activity's layout.
        activity.findViewById(containerId).setVisibility(View.VISIBLE);
        if(SupportFragmentManager.getBackStackEntryCount()>0) {


            // Reads the most recent entry, at index count - 1; with 3 entries that is index 2.
            String topOfList = SupportFragmentManager.getBackStackEntryAt(SupportFragmentManager.getBackStackEntryCount() - 1).getName();

            // Entries added without a name have a null name
            if(!fragment.getClass().getName().equals(topOfList)){
              androidx.fragment.app.FragmentTransaction transaction = SupportFragmentManager.beginTransaction();
                transaction.replace(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

                transaction.commitAllowingStateLoss();
            }

        }else {
            // An empty stack has nothing to compare against, so the fragment is always pushed.
            androidx.fragment.app.FragmentTransaction transaction = SupportFragmentManager.beginTransaction();
            transaction.replace(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Adds instead of replacing, so fragments already in the container stay underneath with their
     * views. Popping the entry removes only the added fragment. The duplicate check and the entry
     * naming match the replace version.
     */
    public static void openFragment(Fragment fragment, FragmentActivity activity, int containerId,boolean listFragment){

        androidx.fragment.app.FragmentManager SupportFragmentManager = activity.getSupportFragmentManager();
        activity.findViewById(containerId).setVisibility(View.VISIBLE);
        if(SupportFragmentManager.getBackStackEntryCount()>0) {


            String topOfList = SupportFragmentManager.getBackStackEntryAt(SupportFragmentManager.getBackStackEntryCount() - 1).getName();

            // Entries added without a name have a null name
            if(!fragment.getClass().getName().equals(topOfList)){
              androidx.fragment.app.FragmentTransaction transaction = SupportFragmentManager.beginTransaction();
                transaction.add(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

                transaction.commitAllowingStateLoss();
            }

        }else {
            androidx.fragment.app.FragmentTransaction transaction = SupportFragmentManager.beginTransaction();
            transaction.add(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Framework android.app fragment version. It works on the activity's platform FragmentManager,
     * so the duplicate check only sees entries pushed through that manager, never support entries.
     */
    public static void openFragment(android.app.Fragment fragment, FragmentActivity activity, int containerId){
        android.app.FragmentManager FragmentManager = activity.getFragmentManager();
        activity.findViewById(containerId).setVisibility(View.VISIBLE);
        if(FragmentManager.getBackStackEntryCount()>0) {


            String topOfList = FragmentManager.getBackStackEntryAt(FragmentManager.getBackStackEntryCount() - 1).getName();

            if(!topOfList.equals(fragment.getClass().getName())){
                android.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
                transaction.replace(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

                transaction.commitAllowingStateLoss();
            }

        }else {
            android.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.replace(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Like the framework openFragment, but with enter and exit animations and the caller's tag.
     * The pop animations are 0, so going Back plays no animation.
     */
    public static void openFragmentWithAnim(android.app.Fragment fragment, FragmentActivity activity, int containerId,int Anim1,int Anim2,String tag){
        android.app.FragmentManager FragmentManager = activity.getFragmentManager();
        activity.findViewById(containerId).setVisibility(View.VISIBLE);
        if(FragmentManager.getBackStackEntryCount()>0) {


            String topOfList = FragmentManager.getBackStackEntryAt(FragmentManager.getBackStackEntryCount() - 1).getName();

            if(!topOfList.equals(fragment.getClass().getName())){
                android.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
                transaction.setCustomAnimations(Anim1,Anim2,0,0).replace(containerId, fragment,tag).addToBackStack(fragment.getClass().getName());

                transaction.commitAllowingStateLoss();
            }

        }else {
            android.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.replace(containerId, fragment,tag).addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Support version with the caller's tag. It pushes the fragment without checking the top
     * entry, so two fragments of the same class can be stacked one after the other.
     */
    public static void openFragmentWithAnim(Fragment fragment, FragmentActivity activity, int containerId,int Anim1,int Anim2,String tag){
        androidx.fragment.app.FragmentManager FragmentManager = activity.getSupportFragmentManager();
        if(FragmentManager.getBackStackEntryCount()>0) {


            String topOfList = FragmentManager.getBackStackEntryAt(FragmentManager.getBackStackEntryCount() - 1).getName();

                androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
                transaction.setCustomAnimations(Anim1,Anim2,0,0).replace(containerId, fragment,tag).addToBackStack(fragment.getClass().getName());

                transaction.commitAllowingStateLoss();

        }else {
            androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.replace(containerId, fragment,tag).addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sets all four animations: enter and exit for this transaction, popEnter and popExit for when
     * the entry is popped. Logs each push made while the stack already holds entries.
     */
    public static void openFragmentWithAnim(Fragment fragment, FragmentActivity activity, int containerId, int Anim1, int Anim2, int Anim3, int Anim4){
        androidx.fragment.app.FragmentManager FragmentManager = activity.getSupportFragmentManager();
        if(FragmentManager.getBackStackEntryCount()>0) {


            String topOfList = FragmentManager.getBackStackEntryAt(FragmentManager.getBackStackEntryCount() - 1).getName();

            androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.setCustomAnimations(Anim1,Anim2,Anim3,Anim4).replace(containerId, fragment,"tag").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();

            Log.i("fragment/mng","fragment :" + fragment.getClass().getName() +" is added ");

        }else {
            androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.replace(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds on top of the container's current fragments with enter and exit animations only. The
     * two-argument setCustomAnimations leaves the pop animations unset.
     */
    public static void openFragmentWithAddAnim(Fragment fragment, FragmentActivity activity, int containerId, int Anim1, int Anim2){
        androidx.fragment.app.FragmentManager FragmentManager = activity.getSupportFragmentManager();
        if(FragmentManager.getBackStackEntryCount()>0) {


            String topOfList = FragmentManager.getBackStackEntryAt(FragmentManager.getBackStackEntryCount() - 1).getName();

            androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.setCustomAnimations(Anim1,Anim2).add(containerId, fragment,"tag").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();

            Log.i("fragment/mng","fragment :" + fragment.getClass().getName() +" is added ");

        }else {
            androidx.fragment.app.FragmentTransaction transaction = FragmentManager.beginTransaction();
            transaction.add(containerId, fragment,"test").addToBackStack(fragment.getClass().getName());

            transaction.commitAllowingStateLoss();
        }
    }
    /**
     * Builds an intent whose action is broadCastKey, puts the extras on it, and sends it to every
     * receiver registered for that action string.
     */
    public static void broadcast(Bundle extras, String broadCastKey, Context mContext) {
        Intent mIntent;
        mIntent = new Intent(broadCastKey);
        mIntent.putExtras(extras);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Same broadcast, but the action is logged under the given tag just before it is sent.
     */
    public static void broadcast(Bundle extras, String broadCastKey, Context mContext,String tag) {
        Intent mIntent;
        mIntent = new Intent(broadCastKey);
        mIntent.putExtras(extras);
        Log.i(tag,broadCastKey +" :has been sent");
        mContext.sendBroadcast(mIntent);
    }
}
