/*
 * Holds pixel sizes for image requests, read once through AppConfig.appContext from dimension
 * resources and display metrics when the class is first initialised. Fields come in width and
 * height pairs grouped by size tier; ImageRequest picks a pair from its type and level, and falls
 * back to the screen width fields when a size is zero. Because every value is a static final
 * initialised from the context, appContext must be set before any field here is first read, or
 * class initialisation fails.
 */
package com.garvolio.util.dmimage.loader;

import com.belvovia.bbting.R;

/**
 * A holder for image dimension values derived from dimension resources.
 */
public final class DimenValues {

    /**
     * Dimension values for list, grid and banner images
     */
    public static final int listItemWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_small_width );
    /**
     * getDimensionPixelSize converts each resource to whole pixels for the current density, so
     * every value here is fixed once per process and does not follow a later configuration change.
     */
    public static final int listItemHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_small_height );
    public static final int gridItemWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_middle_width );
    public static final int gridItemHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_middle_height );
    public static final int bannerWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_large_width );
    public static final int bannerHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_album_large_height );

    /**
     * Display dimension values for Card, Detail and Full
     */
    public static final int cardWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_small_width );
    /**
     * ImageRequest type 3 uses card, detail or full for level 1, 2 or 3; any other level leaves
     * the size at zero and so at the screen width fallback.
     */
    public static final int cardHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_small_height );
    public static final int detailWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_middle_width );
    public static final int detailHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_middle_height );
    public static final int fullWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_large_width );
    public static final int fullHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_artist_large_height );

    /**
     * Display dimension values for Round, Square and Corner
     */
    public static final int roundWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_small_width );
    /**
     * Type 6 requests map level 1, 2 and 3 to round, square and corner in the same way.
     */
    public static final int roundHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_small_height );
    public static final int squareWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_middle_width );
    public static final int squareHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_middle_height );
    public static final int cornerWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_large_width );
    public static final int cornerHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_other_large_height );

    /**
     * Dimension values per level
     */
    public static final int levelOneWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_small_width );
    /**
     * Type 2 requests take level one, two or three by their level number.
     */
    public static final int levelOneHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_small_height );
    public static final int levelTwoWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_middle_width );
    public static final int levelTwoHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_middle_height );
    public static final int levelThreeWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_large_width );
    public static final int levelThreeHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_playlist_large_height );

    /**
     * Dimension values for type one
     */
    public static final int typeOneWidth = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_portrait_width );
    /**
     * Type 1 requests always use this pair, since their constructor forces level 1.
     */
    public static final int typeOneHeight = com.belvovia.config.AppConfig.appContext.getResources().getDimensionPixelSize( R.dimen.image_portrait_height );

    /**
     * Screen width, used as the default width and height
     */
    public static final int screenWidth = com.belvovia.config.AppConfig.appContext.getResources().getDisplayMetrics().widthPixels;
    /**
     * Reads the same widthPixels as screenWidth; ImageRequest uses it as the fallback height, so a
     * type 7 request on a 1080 pixel wide screen gets 1080 by 1080.
     */
    public static final int screenWidthAlt = com.belvovia.config.AppConfig.appContext.getResources().getDisplayMetrics().widthPixels;

}
