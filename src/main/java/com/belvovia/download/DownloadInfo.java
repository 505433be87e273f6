/*
 * Records the length and content type of a download started without Range.
 */
package com.belvovia.download;

public final class DownloadInfo
{
    public int totalLength;
    public String contentType;
}
