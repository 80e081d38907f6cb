/*
 * Holds shared static settings: a counter, an ad flag, and two endpoint URLs built by appending
 * api paths to one base host.
 */
package com.xx.video.downloaderr.hd;

public class Link_World {
    public static int addloader = 0;
    public static boolean isActive_adMob = true;
    public static final String main_url_host ="http://wallpapers.example/";
    public static final String host_of_url_add = main_url_host+"api/moreadds.php";
    public static final String host_of_liker_count = main_url_host+"api/lk_count.php";
}
