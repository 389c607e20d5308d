package app.model;

import java.util.Date;

public class MediaInfo {

    public String name;

    public String path;

    /**
     * Only name and path are kept; the date and size arguments are ignored.
     */
    public MediaInfo(String name, String path, Date date, float size) {

        this.name = name;
        this.path = path;


    }
}
