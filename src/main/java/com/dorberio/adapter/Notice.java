package com.dorberio.adapter;

/**
 * A change notice handed along to the friend-list and share-list listeners of GlobalUtilListener.
 */
public class Notice {
}
