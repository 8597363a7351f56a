/*
 * Stand-in for the pull-to-refresh library's ILoadingLayout (the library can't be had here): the
 * texts of the header shown while pulling and refreshing.
 */
package com.handmark.pulltorefresh.library;

/**
 * The refresh header's texts.
 */
public interface ILoadingLayout {

    /** Second line of the header, e.g. when the list was last refreshed; null or empty hides it. */
    void setLastUpdatedLabel(CharSequence label);
}
