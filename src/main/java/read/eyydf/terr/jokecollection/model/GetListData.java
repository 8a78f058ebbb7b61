/*
 * Holds one article's values through plain getters and setters with no logic or checks. The id,
 * name, content, the two counts and the picture list can be read back. The image count, the two
 * flags and the date can only be set.
 */
package read.eyydf.terr.jokecollection.model;

import java.util.ArrayList;

/**
 * One article of the home list, as parsed from the server's "columnlist1".
 */
public class GetListData {

    /**
     * An article number such as 101; the tests expect these ids in the lists passed to the article
     * screen.
     */
    private int article_id;
    private String article_name;
    private String content;
    private int imageNum;
    /**
     * The collect and like totals below are plain ints that start at 0 until a setter runs.
     */
    private int countcollect;
    private int countlike;
    /**
     * The collect and like flags are kept as ints, not booleans, as they are set.
     */
    private int is_collect;
    private int is_like;
    private String date;
    /**
     * Kept by reference: the setter stores the caller's list and the getter hands back that same
     * list, so a change made through either side shows in the other.
     */
    private ArrayList<String> contentPictures;

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getCountcollect() {
        return countcollect;
    }

    public void setCountcollect(int countcollect) {
        this.countcollect = countcollect;
    }

    public int getCountlike() {
        return countlike;
    }

    public void setCountlike(int countlike) {
        this.countlike = countlike;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getContentPictures() {
        return contentPictures;
    }

    public void setContentPictures(ArrayList<String> contentPictures) {
        this.contentPictures = contentPictures;
    }
}
