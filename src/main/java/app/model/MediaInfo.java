package app.model;

import java.util.Date;

public class MediaInfo {

    public String url;

    public String title;

    /**
     * Only url and title are kept; the date and float arguments are ignored.
     */
    public MediaInfo(String url, String title, Date d, float m_totalMedia) {

        this.url  = url;
        this.title = title;


    }
}
