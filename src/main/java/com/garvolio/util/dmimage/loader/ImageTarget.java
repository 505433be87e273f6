package com.garvolio.util.dmimage.loader;

/**
 * What an ImageRequest loads for besides its view; ImageRequest.getTarget() is null when the
 * request has none.
 */
public interface ImageTarget {
}
