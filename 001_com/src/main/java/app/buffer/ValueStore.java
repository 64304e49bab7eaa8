/*
 * Keeps named values in a Hashtable; get casts each result to whatever type the caller expects,
 * without a check.
 */
package app.buffer;

import java.util.Hashtable;

public class ValueStore {

    public Hashtable<String, Object> values = new Hashtable<>();

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

}
