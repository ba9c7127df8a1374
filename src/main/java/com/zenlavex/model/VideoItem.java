/*
 * VideoItem is a plain mutable holder. The eight-argument constructor serves media rows; folder
 * rows use the empty constructor and setters such as setFolder and setCount. getName/getTitle
 * share one field, and getFolder/getFolderName share another, so a write through either setter
 * changes both getters. Numbers are kept as strings and parsed by their readers. Without an equals
 * override, lists compare items by identity.
 */
package com.zenlavex.model;

/**
 * One video, or one folder row of the folder list. The media store's title and the file name are
 * one field (name), and so are the bucket name and the folder (folder).
 */
public class VideoItem {
    private String id;
    private String name;
    private String path;
    private String folder;
    private String dateTaken;
    private String duration;
    private String resolution;
    private String size;
    /**
     * The folder list's video count, only set through setCount, and shown as text after the
     * number.
     */
    private String count;
    private int type;
    private int hidden;

    public VideoItem() {
    }

    /**
     * The arguments are positional strings, so swapping two of them compiles but stores the values
     * in the wrong fields. The title argument becomes name.
     */
    public VideoItem(String id, String title, String path, String folder, String dateTaken, String duration, String resolution, String size) {
        this.id = id;
        this.name = title;
        this.path = path;
        this.folder = folder;
        this.dateTaken = dateTaken;
        this.duration = duration;
        this.resolution = resolution;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolder() {
        return folder;
    }

    public String getFolderName() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }
}
