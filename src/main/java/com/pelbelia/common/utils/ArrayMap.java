package com.pelbelia.common.utils;

/**
 * The app's map for list rows and grid items.
 */
public class ArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
