package com.fenrofen.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.fenrofen.utils.crypto.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handles shared preferences
 * You can save any String and any object.
 * WARNING: make sure that the object you want to save
 * implements the Serializable Interface.
 */
public final class SharedHelper
{
    ///////////
    // ENUMS //
    ///////////
    private enum Action
    {
        SAVE_VALUE, SAVE_OBJECT, DELETE,
    }

    ///////////////////
    // PRIVATE CONST //
    ///////////////////
    private static final String SHAREDPREFS_NAME = "sharedprefs";


    ////////////////////////
    // ATTRIBUTES OBJECTS //
    ////////////////////////
    SharedPreferences mPrefs;
    /**
     * Weak keys let the garbage collector drop entries once no caller holds the key string, so
     * reads check mPrefs when the cache misses. Synchronized, as the background save task writes it
     * while the UI thread reads it.
     */
    Map<String, String> mPrefsCache;


    /////////////////////////
    // Unique SINGLE CLASS //
    /////////////////////////
    static SharedHelper _INSTANCE = null;

    /**
     * Class Constructor.
     */
    private SharedHelper(Context ctx)
    {
        mPrefs = ctx.getSharedPreferences(SHAREDPREFS_NAME, Context.MODE_PRIVATE);
        mPrefsCache = Collections.synchronizedMap(new WeakHashMap<String, String>());
    }

    /**
     * Get the instance of this object.
     *
     * @param ctx
     *            the context to obtain the manager
     * @return the <code>SharedHelper</code> instance
     */
    synchronized public static SharedHelper getInstance(Context ctx)
    {
        if (_INSTANCE == null)
        {
            _INSTANCE = new SharedHelper(ctx);

            // reloadSharedValues calls getInstance again; this only works because _INSTANCE is
            // assigned on the line above, so the nested call returns it. Moving this call above
            // the assignment would recurse without end.
            reloadSharedValues(ctx);
        }

        return _INSTANCE;
    }

    /**
     * Init the class
     *
     * @param ctx
     */
    synchronized public static void init(Context ctx)
    {
        getInstance(ctx);
    }


    ////////////
    // PUBLIC //
    ////////////
    /**
     * Remove a single stored value
     *
     * @param ctx
     * @param key
     */
    public static void remove(Context ctx, String key)
    {
        // The cache entry goes first, then the key leaves the prefs at once, so a read right
        // after remove cannot load the old value back into the cache.
        getInstance(ctx).mPrefsCache.remove(key);

        getInstance(ctx).mPrefs.edit().remove(key).commit();
    }

    /**
     * Save a value using a string key
     *
     * @param ctx
     * @param key
     * @param value
     */
    public static void save(Context ctx, String key, String value)
    {
        SharedHelper shared = getInstance(ctx);

        // The cache is updated before the write is queued, so a read right after save sees the new
        // value while the commit still runs in the background.
        shared.mPrefsCache.put(key, value);

        new AsyncTaskManager(ctx, Action.SAVE_VALUE).execute(key, value);
    }

    /**
     * Save any kind of object
     *
     * @param ctx
     * @param key
     * @param object
     */
    public static void saveObject(Context ctx, String key, Object object)
    {
        // The cache is not touched here; getObject sees the value only after the background task
        // has serialized it and put it in the cache.
        new AsyncTaskManager(ctx, Action.SAVE_OBJECT).execute(key, object);
    }

    /**
     * Check if a key exists in shared values
     *
     * @param ctx
     * @param key
     *
     * @return true if the key exists. False otherwise
     */
    public static boolean contains(Context ctx, String key)
    {
        // The file check covers keys dropped from the weak cache; the cache check covers saves
        // whose commit has not run yet.
        return getInstance(ctx).mPrefsCache.containsKey(key) || getInstance(ctx).mPrefs.contains(key);
    }

    /**
     * Read an object stored with the given key.
     *
     * @param ctx
     * @param key
     *
     * @return null if no object stored
     */
    public static Object getObject(Context ctx, String key)
    {
        // Retrieve data
        Object o = null;
        try
        {
            // Read through getString, so a key the weak cache has dropped is read from the prefs.
            // Any exception from decoding or deserializing is logged and yields null.
            byte[] rawObject = Base64.decode(getString(ctx, key), 0);

            // Retrieve the object
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(rawObject));
            o = ois.readObject();
            ois.close();
        }
        catch (Exception e)
        {
            Log.e("SharedHelper", "getObjectForKey: " + e);
            o = null;
        }

        return o;
    }

    /**
     * Retrieve a String from the Shared prefrences
     *
     * @param ctx
     * @param key
     *
     * @return the value or null if the key does not exists
     */
    public static String getString(Context ctx, String key)
    {
        SharedHelper shared = getInstance(ctx);

        String ret = shared.mPrefsCache.get(key);

        // Fill cache if value is not loaded
        if (ret == null && shared.mPrefs.contains(key))
        {
            ret = shared.mPrefs.getString(key, null);

            // Update cache
            shared.mPrefsCache.put(key, ret);
        }

        return ret;
    }

    /**
     * Retrieve a String from the Shared prefrences
     *
     * @param ctx
     * @param key
     * @param defValue
     *            : the default value
     *
     * @return the value or defValue if the key does not exists
     */
    public static String getString(Context ctx, String key, String defValue)
    {
        SharedHelper shared = getInstance(ctx);

        String ret = shared.mPrefsCache.get(key);

        // Fill cache if value is not loaded
        if (ret == null && shared.mPrefs.contains(key))
        {
            ret = shared.mPrefs.getString(key, null);

            // Update cache
            shared.mPrefsCache.put(key, ret);
        }

        if (ret == null)
            ret = defValue;

        return ret;
    }

    /**
     * Remove all shared keys
     *
     * @param ctx
     */
    public static void removeAll(Context ctx)
    {
        SharedHelper shared = getInstance(ctx);

        // Clear the cache
        shared.mPrefsCache.clear();

        // Clear the shared prefs
        SharedPreferences.Editor editor = shared.mPrefs.edit();
        editor.clear();
        // This commit runs on the calling thread and blocks until the file is written. Saves
        // queued earlier whose tasks run after this still write their keys.
        editor.commit();
    }


    ////////////
    // HIDDEN //
    ////////////
    private static void reloadSharedValues(Context ctx)
    {
        SharedHelper shared = getInstance(ctx);

        shared.mPrefsCache.clear();

        // Recreate Cache
        for (Map.Entry<String, ?> entry : shared.mPrefs.getAll().entrySet())
        {
            // Every stored value is cast to String, so this preferences file must hold only
            // strings, as save and saveObject write them. Any other type under this name throws
            // ClassCastException on first load.
            shared.mPrefsCache.put(entry.getKey(), (String) entry.getValue());
        }
    }


    ////////////////////////
    // Main ASYNC MANAGER //
    ////////////////////////
    private static class AsyncTaskManager
        extends AsyncTask<Object, Integer, Void>
    {
        //////////////
        // ATTRIBUT //
        //////////////
        private Action mAction;
        /**
         * The task writes through the singleton's prefs and cache, the same ones the static
         * readers use.
         */
        private SharedHelper mShared;


        /**
         * Constructor
         *
         * @param ctx
         * @param action
         */
        public AsyncTaskManager(Context ctx, Action action)
        {
            mAction = action;
            mShared =  getInstance(ctx);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(Object... params)
        {
            SharedPreferences.Editor editor;
            ObjectOutputStream oos;

            switch(mAction)
            {
                // Save a single value
            case SAVE_VALUE:
                editor = mShared.mPrefs.edit();
                // For SAVE_VALUE, params are {key, value}, both cast to String.
                editor.putString((String) params[0], (String) params[1]);
                editor.commit();
                break;

                // Save a single object
            case SAVE_OBJECT:
                try
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(baos);

                    // Parse the object
                    oos.writeObject(params[1]);
                    oos.close();
                    // Objects are kept as Base64 text so they fit in a string preference and share
                    // the cache with plain values.
                    params[1] = Base64.encodeToString(baos.toByteArray(), 0);

                    // Update cache
                    mShared.mPrefsCache.put((String) params[0], (String) params[1]);

                    // Store the serialized object
                    editor = mShared.mPrefs.edit();
                    editor.putString((String) params[0], (String) params[1]);
                    editor.commit();
                } catch (IOException e)
                {
                    error("Error while saving object on disk", e);
                    // On failure nothing is cached or written, so any earlier value under the key
                    // stays.
                    break;
                }
                break;

            case DELETE:
                editor = mShared.mPrefs.edit();
                editor.remove((String) params[0]);
                editor.commit();
                break;

            default:
                break;
            }

            return null;
        }


        ///////////////////////
        // DISPLAY LOG UTILS //
        ///////////////////////
        void error(String msg, Exception e)
        {
            Log.e("SharedHelper", msg, e);
        }
    }
} // end class SharedHelper
