/*
 * Holds up to six drawables in one shared instance, keyed by small integers. It stores them
 * through soft references so the garbage collector may reclaim them when memory runs low. Each
 * soft reference is registered with a reference queue and remembers its own key. Before every
 * insert, cleanCache drains that queue and drops the map entries whose references the collector
 * has cleared. Callers add drawables with addCacheDrawable, read them back by key or at random,
 * and empty the cache with clearCache.
 */
package com.garvador.app.Widget.DrawableFromURL;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

public class DrawableCache
{
    private static DrawableCache cache;

    private DrawableCache()
    {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DrawableCache getInstance()
    {
        if (cache == null)
        {
            cache = new DrawableCache();
        }
        return cache;
    }

    /**
     * Every key comes from findNewKey, so keys stay in the range 0 to 5.
     */
    private Hashtable<Integer, MySoftRef> hashRefs = new Hashtable<Integer, MySoftRef>();

    /**
     * Soft reference that records its map key, so that once it is dequeued from q, cleanCache
     * knows which entry to remove.
     */
    private class MySoftRef extends SoftReference<Drawable>
    {
        private Integer _key = 0;

        public MySoftRef(Drawable bmp, ReferenceQueue<Drawable> q, int key)
        {
            super(bmp, q);
            _key = key;
        }

    }

    /**
     * The collector enqueues each MySoftRef here after clearing it.
     */
    private ReferenceQueue<Drawable> q = new ReferenceQueue<Drawable>();

    int key = 0;

    public void addCacheDrawable(Drawable bmp)
    {
        // Draining the queue first frees the keys of reclaimed drawables, so findNewKey can hand
        // them out again.
        cleanCache();
        MySoftRef ref = new MySoftRef(bmp, q, findNewKey());
        // The map does not change between the two findNewKey calls, so the reference's own key and
        // its map key match. When keys 0 to 5 are all taken, both calls return 0 and put replaces
        // the drawable stored at key 0.
        hashRefs.put(findNewKey(), ref);
    }

    // Returns the smallest unused key below 6, or 0 if all are taken
    public int findNewKey()
    {
        Set<Integer> keys = hashRefs.keySet();
        Integer[] keysArray = new Integer[keys.size()];
        keys.toArray(keysArray);
        // Example: with keys {0,1,3}, the scans for i=0 and i=1 break on a match. The scan for i=2
        // runs through the whole array without a match, so 2 is returned.
        for (int i = 0; i < 6; i++)
        {
            int j = 0;
            for (; j < keysArray.length; j++)
            {
                if (null != keysArray[j] && keysArray[j] == i)
                {
                    break;
                }
            }
            if (j == keysArray.length)
            {
                return i;
            }
        }
        return 0;
    }

    public Drawable getDrawable(int key)
    {
        Drawable bmp = null;
        if (hashRefs.containsKey(key))
        {
            MySoftRef ref = (MySoftRef) hashRefs.get(key);
            // This can be null when the collector has already cleared the soft reference.
            bmp = ref.get();
        }
        return bmp;
    }

    public Drawable getDrawableRandom()
    {
        Set<Integer> keys = hashRefs.keySet();
        Integer[] keysArray = new Integer[keys.size()];
        keys.toArray(keysArray);
        int key = 0;
        // With an empty map, key stays 0, the lookup finds nothing, and null is returned.
        if (keysArray != null && keysArray.length != 0)
        {
            Random random = new Random();
            int randomIndex = random.nextInt(keysArray.length);
            key = keysArray[randomIndex];
        }
        Drawable drawable = getDrawable(key);
        // A null result means either there was no entry or its reference was cleared. Removing the
        // key drops a cleared entry so later random picks skip it.
        if (drawable == null)
        {
            hashRefs.remove(new Integer(key));
        }
        return drawable;
    }

    public int getDrawableCatchCount()
    {
        return hashRefs.size();
    }

    private void cleanCache()
    {
        while (true)
        {
            // poll does not block, so the loop ends as soon as no cleared reference is waiting.
            MySoftRef ref = (MySoftRef) q.poll();
            if (ref == null)
                break;
            // Looks up whichever entry currently holds the dequeued key and detaches that
            // drawable's callback before removing the entry from the map.
            Drawable drawable = getDrawable(ref._key);
            if (drawable != null)
            {
                drawable.setCallback(null);
            }
            hashRefs.remove(ref._key);
        }
    }

    public void clearCache()
    {
        cleanCache();
        hashRefs.clear();
        // Requests a collection and a finalization run after all references are dropped; both
        // calls are only hints to the runtime.
        System.gc();
        System.runFinalization();
        key = 0;
    }
}
