/*
 * Holds one saved favourite, which FavoriteDao reads from and writes to the database. Each column
 * is a public field and also has a getter and setter pair, and the DAO uses the accessors. The id
 * stays null until the row is inserted.
 */
package lastsecond.org.lastsecond.model;

/**
 * A saved favourite (greenDAO entity, table "UserFavorite"). DataId is the item's server id and
 * ViewType its EntityType ordinal; Url is the in-app link that opens it.
 */
public class Favorite extends Model {

    /**
     * A null id means the row is not stored yet; FavoriteDao fills it from the row id after
     * insert, and its hasKey test relies on it.
     */
    private Long id;
    public int DataId;
    public int ViewType;
    public String Title;
    public String Body;
    public String Date;
    public String Len;
    public String ImageUrl;
    public String Url;
    public int Grade;
    public float Score;

    /**
     * Allows an entity to be created empty and filled through its setters.
     */
    public Favorite() {
    }

    /**
     * The parameter order must match the column order FavoriteDao.readEntity passes; several
     * neighbours are Strings, so swapping them would still compile but store the values in the
     * wrong columns.
     */
    public Favorite(Long id, int DataId, int ViewType, String Title, String Body, String Date, String Len, String ImageUrl, String Url, int Grade, float Score) {
        this.id = id;
        this.DataId = DataId;
        this.ViewType = ViewType;
        this.Title = Title;
        this.Body = Body;
        this.Date = Date;
        this.Len = Len;
        this.ImageUrl = ImageUrl;
        this.Url = Url;
        this.Grade = Grade;
        this.Score = Score;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDataId() {
        return DataId;
    }

    /**
     * Each setter writes the public field directly, so the field and its accessors always show the
     * same value.
     */
    public void setDataId(int dataId) {
        DataId = dataId;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getLen() {
        return Len;
    }

    public void setLen(String len) {
        Len = len;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public float getScore() {
        // Stored in a REAL column and bound as a double, then narrowed back to float when read.
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }
}
