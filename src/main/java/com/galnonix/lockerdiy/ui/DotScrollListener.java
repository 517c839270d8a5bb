package com.galnonix.lockerdiy.ui;

/**
 * Callbacks for a dot page indicator, carrying the page index and scroll offset.
 */
public interface DotScrollListener {

    void onIndexChanged(int index);

    void onDotScrolled(int currentPage, int offset);

    void onDotSettled(int page, int offset);
}
