/*
 * Which search result groups a request targets: all groups, or only single tracks, albums or
 * lists.
 */
package com.belvovia.ui.view;

public enum SearchMode {
    ALL, SINGLE, ALBUM, LIST
}
