/*
 * Video data with text fields, URLs and counts stored as strings, exposed through getters and
 * written into a query string by ToQueryParam.
 */
package lastsecond.org.lastsecond.model;

import java.util.Locale;

public class UserVideo  extends Model {
    public int id;
    public String title;
    public String body;
    public String duration;
    public String author;
    public String imageUrl;
    /**
     * Starts as an empty string, so an unset URL is written as "videoUrl=" instead of
     * "videoUrl=null".
     */
    public String videoUrl = "";
    public String avatar;
    public String publishDatetime;
    public String viewCount;
    public String likeCount;
    public String commentCount;
    public String downloadCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDuration() {
        return duration;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    /**
     * Writes ten key=value pairs in a fixed order, with id first and videoUrl last. The id goes
     * through String.valueOf, and any other null field prints as "null", for example
     * "id=3&title=Trip&viewCount=null&...".
     */
    @Override
    public String ToQueryParam()
    {
        return String.format(Locale.US, "id=%s&title=%s&viewCount=%s&likeCount=%s&commentCount=%s&downloadCount=%s&publishDatetime=%s&imageUrl=%s&author=%s&videoUrl=%s"
        ,String.valueOf(id),title,viewCount,likeCount,commentCount,downloadCount,publishDatetime,imageUrl,author,videoUrl);
    }
}
