package lastsecond.org.lastsecond.model;

import android.net.Uri;

import java.util.Locale;

/**
 * String fields start as "". A key missing from the JSON therefore leaves "" rather than null.
 */
public class Articel extends Model {
    public int id;
    public String title = "";
    public String body = "";
    public String viewCount = "";
    public String likeCount = "";
    public String commentCount = "";
    public String publishDatetime = "";
    public String categoryTitle = "";
    public String imageUrl = "";
    public String author = "";
    public String avatar = "";
    public String downloadCount = "";
    public String nextPageUrl;
    public  String prevPageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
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

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Values go into the string URI-encoded, so the receiver's getQueryParameter gives them back.
     * Locale.US keeps the format locale-independent. Body, categoryTitle, downloadCount and the page
     * URLs are left out. For example, id 7 and title "A" start the result with "id=7&title=A&".
     */
    @Override
    public String ToQueryParam() {
        return String.format(Locale.US, "id=%s&title=%s&viewCount=%s&likeCount=%s&commentCount=%s&publishDatetime=%s&imageUrl=%s&author=%s&avatar=%s",
                id, Uri.encode(title), Uri.encode(viewCount), Uri.encode(likeCount), Uri.encode(commentCount),
                Uri.encode(publishDatetime), Uri.encode(imageUrl), Uri.encode(author), Uri.encode(avatar));

    }
}
