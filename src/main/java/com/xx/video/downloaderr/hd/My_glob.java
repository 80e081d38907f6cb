/*
 * Holds the download folder path, relative to the external storage root, read by the saved-videos
 * screen.
 */
package com.xx.video.downloaderr.hd;

public class My_glob {
public static String path="/SX Video Downloader HD/";
}
