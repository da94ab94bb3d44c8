/*
 * Mirrors cookies between a concurrent in-memory map and a private SharedPreferences file, storing
 * each cookie as a JSON string under its name-domain-path key. The constructor loads the stored
 * entries. addCookie, clearExpired and clear then update the map and the preferences together, and
 * getCookies purges expired entries before copying the rest. Preference writes go through apply,
 * so the disk copy is updated asynchronously.
 */
package com.tencent.component.net.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cookie store kept in the app's shared preferences, so cookies outlive the process. Cookies
 * are keyed by name, domain and path; an expired one is dropped when it is read or cleared.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "http_cookies";

    private final SharedPreferences prefs;
    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Date now = new Date();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            // Entries that fail to parse or have already expired are left out of memory, but they
            // stay in the preferences file until clear runs.
            if (cookie != null && !cookie.isExpired(now)) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public void addCookie(Cookie cookie) {
        String key = keyOf(cookie);
        SharedPreferences.Editor editor = prefs.edit();
        // Adding an already expired cookie deletes any stored cookie with the same key, so a
        // server expiring a cookie removes the saved one.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            editor.remove(key);
        } else {
            cookies.put(key, cookie);
            editor.putString(key, encode(cookie));
        }
        editor.apply();
    }

    @Override
    public List<Cookie> getCookies() {
        clearExpired(new Date());
        // Returns a fresh list, so callers cannot change the store's map through it.
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean removed = false;
        SharedPreferences.Editor editor = prefs.edit();
        // The concurrent map's iterator allows removal while iterating, without throwing
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().isExpired(date)) {
                it.remove();
                editor.remove(entry.getKey());
                removed = true;
            }
        }
        // The preferences are written only when something was removed, which avoids an empty write
        // on every getCookies call.
        if (removed) {
            editor.apply();
        }
        return removed;
    }

    @Override
    public void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String keyOf(Cookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
    }

    private static String encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("version", cookie.getVersion());
            json.put("secure", cookie.isSecure());
            if (cookie.getExpiryDate() != null) {
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Only the name is required: getString throws when it is missing, and the catch turns
            // that into null. The other fields fall back to null, 0 or false.
            BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            cookie.setVersion(json.optInt("version"));
            cookie.setSecure(json.optBoolean("secure"));
            // A cookie saved without an expiry gets no expiry date back. BasicClientCookie treats
            // that as never expired, so it survives restarts.
            if (json.has("expiry")) {
                cookie.setExpiryDate(new Date(json.getLong("expiry")));
            }
            return cookie;
        } catch (JSONException e) {
            return null;
        }
    }
}
