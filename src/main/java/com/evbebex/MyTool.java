/*
 * Holds app-wide static state shared across screens: three parallel id lists, a label and copied
 * data bytes, a monitor session listener, the screen ratio, a single progress dialog and a stack
 * of open activities. Callers append ids a triple at a time, show and dismiss the one dialog, and
 * push activities whose last entry counts as the top one. refresh drops only the id lists, while
 * release clears the lists, dialog, session, user id and activities together.
 */
package com.evbebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyTool {
    /**
     * Parallel lists: addIds appends one element to each, so index i in all three comes from the
     * same call, as long as only addIds and clearIdLists change them.
     */
    public static ArrayList<Integer> primaryIds = new ArrayList<Integer>();
    public static ArrayList<Integer> secondaryIds = new ArrayList<Integer>();
    public static ArrayList<Integer> tertiaryIds = new ArrayList<Integer>();
    private static String label;
    private static byte[] dataBytes;
    private static CustomProgressDialog progressDialog ;
    public static MonitorSession listener;
    private static float ratio;
    public static long duration;
    /**
     * Synchronized list used as a stack: addActivity appends, getTopActivity reads the last
     * element, and removeActivity drops the first equal entry.
     */
    private static List<Activity> activities= Collections.synchronizedList(new LinkedList<Activity>());
    /**
     * The four-letter text "null", not a null reference; getDefaultValue returns it and
     * hospitalName starts from it.
     */
    public static String defaultValue="null";//默认值
    public static void clearIdLists(){
        if(primaryIds.size()!=0){
            primaryIds.clear();
        }
        if(secondaryIds.size()!=0){
            secondaryIds.clear();
        }
        if(tertiaryIds.size()!=0){
            tertiaryIds.clear();
        }
    }
    public static void setRatio(float data){
        ratio=data;
    }
    public static void setDuration(long data){
        duration=data;
    }
    public static void noteActivity(Activity activity) {
    }


    public static void showProgressDialog(Context context){
        // Dismissing first keeps a single dialog, so a second call replaces the first one. With a
        // null context the old dialog is still closed and no new one is shown.
        dismissProgressDialog();
        if(context!=null){
            progressDialog=CustomProgressDialog.createDialog(context);
            progressDialog.setMessage("请稍后...");
            progressDialog.prepare();
            // Not cancelable, so the back key does not close it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    public static void setListener(MonitorSession listener_) {
        listener = listener_;
    }

    /**
     * Equals the number of addIds calls since the last clear, as long as the public lists are not
     * changed directly.
     */
    public static int getPrimaryIdCount() {
        return primaryIds.size();
    }

    /**
     * Null ids are stored as given, so the three lists still grow by one each and stay aligned.
     */
    public static void addIds(Integer primaryId, Integer secondaryId, Integer tertiaryId) {
        primaryIds.add(primaryId);
        secondaryIds.add(secondaryId);
        tertiaryIds.add(tertiaryId);
    }
    public static void setLabel(String label_){
        label=label_;
    }


    public static void setDataBytes(byte[] bytes) {
        // Copies the array, so later writes to the caller's array leave the stored data unchanged;
        // a null array throws NullPointerException at bytes.length.
        dataBytes = new byte[bytes.length];
        System.arraycopy(bytes, 0,MyTool. dataBytes, 0, bytes.length);

    }

    public static String getDefaultValue() {
        return defaultValue;
    }
    public static String getLabel() {
        return label;
    }


    /**
     * Returns the stored array itself, so changes made by the caller show up in later reads.
     */
    public static byte[] getDataBytes() {
        return dataBytes;
    }


    public static float getRatio() {
        return ratio;
    }



    public static void removeActivity(Activity aty){
        if(activities.contains(aty)){
            activities.remove(aty);
        }
    }

    public static MonitorSession getListener() {
        return listener;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    public static boolean isProgressShowing() {
        // False when no dialog has been created, or after dismissProgressDialog has cleared it.
        if(progressDialog!=null){
            return progressDialog.isShowing();
        }else{
            return false;
        }

    }
    public static void dismissProgressDialog() {
        if (progressDialog!= null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            // Clearing the reference lets isProgressShowing report false and turns a repeated
            // dismiss into a no-op.
            progressDialog =null;
        }

    }
    public static void resetActivities(){
        if(activities!=null){
            if (activities.size() > 0) {
                // The first pass swaps in a new empty list, so size() drops to 0 and the loop
                // stops after one pass; an already empty list is kept as it is.
                for (int i = 0; i <activities.size() ; i++) {
                    activities=Collections.synchronizedList(new LinkedList<Activity>());
                }
            }
        }

    }
    public static Activity getTopActivity(){
        if(activities!=null&&!activities.isEmpty()){
            // The last added activity is the top one: after adding A and then B this returns B,
            // and an empty list gives null.
            return activities.get(activities.size()-1);
        }else{
            return null;
        }
    }

    private static float density;
    private static String userId;
    private static byte[] userIdBytes;
    // not set in this app: the search screen shows its own text while this is "null"
    private static String hospitalName = defaultValue;

    /** The chart sizes scale with the screen density (ratio = pixels per dp). */
    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        setRatio(metrics.density);
    }

    /** The monitor's entry screen; counts as the top activity until release. */
    public static void setActivity(Activity activity) {
        addActivity(activity);
    }

    public static void setDensity(float data) {
        density = data;
    }

    public static String getHospitalName() {
        return hospitalName;
    }

    /** The monitored user's id, as text and as its GB2312 bytes. */
    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserIdBytes(byte[] bytes) {
        userIdBytes = bytes;
    }

    /** Whether the waiting dialog of a request is up. */
    public static boolean isPrompted() {
        return isProgressShowing();
    }

    /** Shows the waiting dialog of a request (once: see isPrompted). */
    public static void showPrompt(Context context) {
        showProgressDialog(context);
    }

    public static void dismissProgress() {
        dismissProgressDialog();
    }

    /** Back on the search screen: the samples of the last run are dropped. */
    public static void refresh() {
        clearIdLists();
    }

    /** Leaving the monitor: its samples, dialog, session, user and activities are dropped. */
    public static void release() {
        clearIdLists();
        dismissProgressDialog();
        // From here on, getListener returns null until setListener is called again.
        listener = null;
        userId = null;
        userIdBytes = null;
        resetActivities();
    }
}
