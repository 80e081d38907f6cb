/*
 * Holds one file path; Video_Item reads it to label a grid cell.
 */
package com.xx.video.downloaderr.hd;

/**
 * One saved file in Saved_Video_Activity's grid.
 */
public class My_List_Video {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
