/*
 * Callback that receives a URL string when an item is clicked.
 */
package com.evranix.filedownloader.ui;

public interface ItemClickListener {

    public void onCLickItem(String url);
}
