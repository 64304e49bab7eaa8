/*
 * Keeps up to capacity distinct strings in insertion order, dropping the oldest when full;
 * getInstance lazily creates one shared cache of 100.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存最近用过的不重复字符串. 
 */
public class RecentStringCache {

    public List<String> items;

    public int capacity;
    
    public RecentStringCache() {
    	this(100);
	}

	public RecentStringCache(int size) {
		capacity = size;
		items = new ArrayList<String>();
    }

    public static RecentStringCache instance = null;

    public static synchronized RecentStringCache getInstance() {
        if (instance == null) {
            instance = new RecentStringCache();
        }
        return instance;
    }
    
    public void clear(){
    	items.clear();
    }

    public boolean addUnique(String item) {
    	// A duplicate returns false and keeps its old position; it is not moved to the end.
    	if(items.contains(item)){
    		return false;
    	}
    	// if is full, remove first item
    	if (items.size() == capacity) {
    		items.remove(0);
    	} 
    	items.add(item);
    	return true;
    }
}
