/*
 * A case-insensitive multimap from header names to lists of values, which keeps the latest
 * spelling of each name. entries maps each stored spelling to its values, and lowerKeys maps the
 * lower-cased name to that spelling. Every write goes through setValues or removeKey, which update
 * both maps together. Lookups lower-case the key with Locale.ENGLISH and resolve it through
 * lowerKeys. The raw Map methods delegate to the typed ones, and the entry and value views are
 * read-only wrappers.
 */
package com.tencent.component.net.http;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HeaderMap implements Iterable<Map.Entry<String, List<String>>>, Map {

    /**
     * Maps each stored spelling to its normalized values; insertion order decides the iteration
     * order.
     */
    private final Map<String, List<String>> entries;
    // lower-case key -> key as stored in entries
    private final Map<String, String> lowerKeys;

    public HeaderMap() {
        entries = new LinkedHashMap<String, List<String>>();
        lowerKeys = new LinkedHashMap<String, String>();
    }

    @Override
    public Object get(Object key) {
        return getValues(key);
    }

    /**
     * Casts its arguments, so a key that is not a String or a value that is not a List throws
     * ClassCastException.
     */
    @Override
    public Object put(Object key, Object values) {
        return replaceValues((String) key, (List) values);
    }

    @Override
    public Object remove(Object key) {
        return removeValues(key);
    }

    /**
     * Turns null elements into empty strings and returns null for a null or empty collection,
     * which setValues treats as removal; e.g. [null, "gzip"] becomes ["", "gzip"].
     */
    private List<String> normalizeValues(Collection<String> values) {
        List<String> list = null;
        if (values != null) {
            for (String value : values) {
                String normalizedValue = value != null ? value : "";
                if (list == null) {
                    list = new ArrayList<String>();
                }
                list.add(normalizedValue);
            }
        }
        return list;
    }

    /**
     * A null key is ignored. The lower-cased key finds any earlier spelling, and a new spelling
     * replaces that entry: setValues("host", ["a"]) after "Host" leaves only "host" and moves it
     * to the end of entries, while the same spelling replaces the list in place.
     */
    public HeaderMap setValues(String key, Collection<String> values) {
        if (key == null) {
            return this;
        }
        List<String> list = normalizeValues(values);
        String lowerCaseKey = key.toLowerCase(Locale.ENGLISH);
        String prevKey = lowerKeys.get(lowerCaseKey);

        if (list == null) {
            lowerKeys.remove(lowerCaseKey);
            if (prevKey != null) {
                entries.remove(prevKey);
            }
        } else {

            if (!key.equals(prevKey)) {
                lowerKeys.put(lowerCaseKey, key);
                entries.remove(prevKey);
            }

            entries.put(key, list);
        }
        return this;
    }

    public HeaderMap setAll(Map<? extends String, ? extends Collection<String>> entries) {
        if (entries != null) {
            for (Map.Entry<? extends String, ? extends Collection<String>> entry : entries.entrySet()) {
                setValues(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Unlike setValues, a null key throws here. Returns the list stored before, under whatever
     * spelling it had.
     */
    public List<String> replaceValues(String key, List<String> values) {
        if (key == null) {
            throw new NullPointerException("Null keys are not allowed");
        }
        List<String> oldValues = getValues(key);
        setValues(key, values);
        return oldValues;
    }

    @Override
    public void putAll(Map entries) {
        setAll(entries);
    }

    public HeaderMap removeKey(String key) {
        if (key == null) {
            return this;
        }
        String lowerCaseKey = key.toLowerCase(Locale.ENGLISH);
        String prevKey = lowerKeys.remove(lowerCaseKey);
        if (prevKey != null) {
            entries.remove(prevKey);
        }
        return this;
    }

    /**
     * Accepts any key through its toString and returns the removed list, or null.
     */
    public List<String> removeValues(Object key) {
        if (key == null) {
            return null;
        }
        List<String> values = getValues(key.toString());
        removeKey(key.toString());
        return values;
    }

    @Override
    public void clear() {
        lowerKeys.clear();
        entries.clear();
    }

    @Override
    public Iterator<Map.Entry<String, List<String>>> iterator() {
        return Collections.unmodifiableSet(entries.entrySet()).iterator();
    }

    /**
     * Returns a fresh copy of the stored spellings, so editing it does not change the map. Its
     * order follows lowerKeys, where a respelled name keeps its first position even though entries
     * moves it to the end.
     */
    @Override
    public Set<String> keySet() {
        return new LinkedHashSet<String>(lowerKeys.values());
    }

    @Override
    public Set<Map.Entry<String, List<String>>> entrySet() {
        return Collections.unmodifiableSet(entries.entrySet());
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }
        String lowerCaseKey = key.toString().toLowerCase(Locale.ENGLISH);
        return lowerKeys.containsKey(lowerCaseKey);
    }

    /**
     * Compares whole value lists, so a single String never matches.
     */
    @Override
    public boolean containsValue(Object value) {
        return entries.containsValue(value);
    }

    /**
     * Case-insensitive lookup: getValues("CONTENT-TYPE") finds a list stored under "Content-Type".
     */
    public List<String> getValues(Object key) {
        if (key == null) {
            return null;
        }
        String lowerCaseKey = key.toString().toLowerCase(Locale.ENGLISH);
        String prevKey = lowerKeys.get(lowerCaseKey);
        return prevKey == null ? null : entries.get(prevKey);
    }

    @Override
    public Collection<List<String>> values() {
        return Collections.unmodifiableCollection(entries.values());
    }

    /**
     * Compares only entries, so two maps that differ only in the spelling of a name are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HeaderMap other = (HeaderMap) obj;
        if (entries == null) {
            if (other.entries != null)
                return false;
        } else if (!entries.equals(other.entries))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (entries == null) ? 0 : entries.hashCode();
    }

    /**
     * Joins entries with "; ", quoting each one and joining its values with ", ": Accept with [a,
     * b] and Host with [x] give "Accept=a, b"; "Host=x".
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        Set<Map.Entry<String, List<String>>> entrySet = entries.entrySet();

        for (Map.Entry<String, List<String>> entry : entrySet) {
            if (buffer.length() > 0) {
                buffer.append("; ");
            }
            buffer.append("\"");
            buffer.append(entry.getKey());
            buffer.append("=");

            int i = 0;
            for (String value : entry.getValue()) {
                if (i != 0) {
                    buffer.append(", ");
                } else {
                    i = 1;
                }
                buffer.append(value);
            }
            buffer.append("\"");
        }

        return buffer.toString();
    }
}
