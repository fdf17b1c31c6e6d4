/*
 * Shows recorded files in an expandable list, one group per date key and one child row per file.
 * The constructor sorts every group's list in place and snapshots the map's keys in descending
 * order into keyList. Group positions are resolved through keyList and children through the map.
 * Group headers parse the key into a calendar date and show the words for today or yesterday when
 * they match. Child rows show a start time and a duration, both derived from the file name through
 * Utils.
 */
package com.telrano.kandianbao.adapter;

import android.annotation.TargetApi;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.FileItem;
import com.telrano.kandianbao.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TreeMap;

public class FilesViewAdapter implements ExpandableListAdapter {

    /**
     * Maps a date key to the files recorded under it; the caller's map is kept, not copied, and
     * its lists are reordered in place.
     */
    private TreeMap<String, ArrayList<FileItem>> items;

    private int groupRes;
    private int childRes;
    /**
     * Group keys in reverse map order, captured once in the constructor; getGroupCount uses the
     * map size, so the two agree only while the map's key set is left unchanged.
     */
    private final ArrayList<Object> keyList;

    /**
     * Sorts each group's list by FileItem's natural ordering; descendingKeySet makes the largest
     * key group 0.
     */
    @TargetApi(9)
    public FilesViewAdapter(int groupRes, int childRes,
                            TreeMap<String, ArrayList<FileItem>> allImage) {
        for (String s : allImage.keySet()) {
            Collections.sort(allImage.get(s));
        }
        this.items = allImage;
        this.groupRes = groupRes;
        this.childRes = childRes;
        keyList = new ArrayList<Object>();
        keyList.addAll(allImage.descendingKeySet());
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    /**
     * Returns 0 when there are no groups; otherwise it looks up the list stored under the key at
     * that position.
     */
    @Override
    @TargetApi(9)
    public int getChildrenCount(int groupPosition) {
        return keyList.size() == 0 ? 0 : items.get(keyList.get(groupPosition)).size();
    }

    @Override
    @TargetApi(9)
    public Object getGroup(int groupPosition) {
        return keyList.get(groupPosition);
    }

    /**
     * Resolves the group key through keyList and then indexes that key's sorted list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(getGroup(groupPosition)).get(childPosition);
    }

    /**
     * Shifts the position left by 5, so group 3 gives 96.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition << 5;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: group 2, child 1 gives 1.
        return childPosition;
    }


    /**
     * Binds the date header. A reused row keeps its holder in the view tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHoder hoder;
        View retval = null;
        if (convertView == null) {
            retval = View.inflate(parent.getContext(), groupRes, null);
            hoder = new ViewHoder();
            hoder.groupTitle = (TextView) retval.findViewById(R.id.file_group_title);
            retval.setTag(hoder);
        } else {
            retval = convertView;
        }
        // Read from the tag in both branches, because the reuse branch never assigns hoder.
        hoder = (ViewHoder) retval.getTag();
        //设置标题
        String s = getGroup(groupPosition) + "";
        // Turns the year, month and day markers into colons so that split yields three numeric
        // parts; parseInt throws if the key has another shape.
        s = s.replace("年", ":").replace("月", ":").replace("日", ":");
        String[] strs = s.split("\\:");
        Calendar sDate = GregorianCalendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The time of day stays at the
        // current time, which isSameDay ignores.
        sDate.set(Integer.parseInt(strs[0]), Integer.parseInt(strs[1])-1, Integer.parseInt(strs[2]));
        Calendar todayDate  = GregorianCalendar.getInstance();
        // A key that matches today is labelled today. The forward shift below then moves it past
        // today, so the yesterday check cannot replace that label.
        if(isSameDay(todayDate, sDate)){
            s = "今天";
        }
        // Moving the group date forward one day compares it against today for the yesterday label.
        sDate.add(Calendar.DAY_OF_MONTH, 1);
        // add carries over the year end, so the last day of a year plus one matches the first day
        // of the next year.
        if(isSameDay(sDate, todayDate)){
            s = "昨天";
        }
        hoder.groupTitle.setText(s);
        return retval;
    }

    /**
     * Binds one file row. The holder is read back from the tag for the same reason as in
     * getGroupView.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        View retval = null;
        if (convertView == null) {
            retval = View.inflate(parent.getContext(), childRes, null);
            hoder = new ViewHoder();
            hoder.childTitle = (TextView) retval.findViewById(R.id.file_title);
            retval.setTag(hoder);
        } else {
            retval = convertView;
        }
        hoder = (ViewHoder) retval.getTag();

        FileItem file = (FileItem) getChild(groupPosition, childPosition);
        String s = file.getFileName();
        // The pattern ends in a space, so the start time and the duration appended after it stay
        // separated.
        SimpleDateFormat format=new SimpleDateFormat("HH:mm:ss ");
        String s_time=Utils.getStarted(s, format);
        String duration=Utils.getDuration(s);
        s=s_time+duration;
        hoder.childTitle.setText(s);
        return retval;
    }

    /**
     * Two calendars match when their year and their day of the year are equal, whatever their
     * times.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Shared by both row kinds: group rows fill only groupTitle and child rows fill only
     * childTitle.
     */
    class ViewHoder {
        TextView groupTitle;
        TextView childTitle;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Sets the top bit, puts the low 31 bits of the group id in the upper half and the child id in
     * the lower half. Group id 96 with child 1 gives 0x8000006000000001.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Shifts the already shifted group id by 5 more, so group 3 (id 96) gives 3072.
        return groupId << 5;
    }

    @Override
    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
