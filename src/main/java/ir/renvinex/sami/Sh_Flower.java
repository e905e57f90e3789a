package ir.renvinex.sami;

/**
 * One row of the "main" table that DBAdapter and DBAdapterf read: a channel or a saved link.
 */
public class Sh_Flower {
    /**
     * The fields are public, and several getters differ from the field names: getName reads title,
     * getLink reads more1, getHdUrl reads more2, getType reads model.
     */
    public int id;
    public String title;
    public String subject;
    public String img_adrs;
    public String content;
    public String more1;
    public String more2;
    public int model;
    public int fav;
    public String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This returns title. There is no getTitle.
     */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The radio players play a subject of "s2" as HLS and any other as a plain stream.
     */
    public String getStreamType() {
        return subject;
    }

    /**
     * The name of the drawable shown beside the row.
     */
    public String getImage() {
        return img_adrs;
    }

    public void setImgAdrs(String img_adrs) {
        this.img_adrs = img_adrs;
    }

    public String getDescription() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The stream link, stored in the table's encoded form.
     */
    public String getLink() {
        return more1;
    }

    public void setMore1(String more1) {
        this.more1 = more1;
    }

    /**
     * The HD stream link in the same form, or null when the row has none.
     */
    public String getHdUrl() {
        return more2;
    }

    public void setMore2(String more2) {
        this.more2 = more2;
    }

    /**
     * 0 video, 1 radio, 2 nothing, 3 web page, 4 outside video id.
     */
    public int getType() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getFavorite() {
        return fav;
    }

    public void setFavorite(int fav) {
        this.fav = fav;
    }

    /**
     * code has a setter but no getter in this class.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
