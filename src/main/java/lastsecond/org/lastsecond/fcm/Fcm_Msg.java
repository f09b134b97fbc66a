/*
 * Holds one push message, both as parsed by Gson from Firebase data and as written through the
 * Fcm_Msg DAO. The full constructor and the getter and setter pairs mirror every field, while the
 * messaging code reads the public fields directly. Field initializers supply defaults for keys a
 * payload leaves out: Action is a view intent, ViewType is 2 and MessageType is 1.
 */
package lastsecond.org.lastsecond.fcm;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lastsecond.org.lastsecond.model.Model;

public class Fcm_Msg extends Model {


    /**
     * Boxed Long, so it can be null. It is separate from MessageId, which is the number used in
     * delivery and open reports.
     */
    private Long id;
    /**
     * Bound from the payload key "Id" because the field name differs from the key.
     */
    @SerializedName("Id")
    public int MessageId;
    public String Title;
    public String Body;
    public String BigImageUrl;
    public String SmallImageUrl;
    /**
     * Used with Url by FcmMessagingService and FCMMessageClickCallback when they call
     * UtilIntent.StartDirectUri, so a payload without an action still opens its Url.
     */
    public String Action = Intent.ACTION_VIEW;
    public String Url;
    public String Html;
    public int ViewType = 2;
    /**
     * FcmMessagingService treats 1 as notify and store, and 2 as open the Url immediately. Other
     * values are only reported as delivered.
     */
    public int MessageType = 1;
    public String ReciveReportUrl;
    public String ClickReportUrl;
    /**
     * Boxed, so it stays null rather than false when the payload omits it.
     */
    public Boolean ShouldSave;
    public Date ExpireDate;

    /**
     * With a no-arg constructor present, Gson runs the field initializers, so the defaults above
     * survive for keys missing from a payload.
     */
    public Fcm_Msg() {

    }

    /**
     * Assigns every field, including Action, ViewType and MessageType, so passing null or 0 here
     * replaces the defaults rather than keeping them.
     */
    public Fcm_Msg(Long id, int MessageId, String Title, String Body, String BigImageUrl, String SmallImageUrl, String Action, String Url, String Html, int ViewType, int MessageType, String ReciveReportUrl, String ClickReportUrl, Boolean ShouldSave,Date ExpireDate) {
        this.id = id;
        this.MessageId = MessageId;
        this.Title = Title;
        this.Body = Body;
        this.BigImageUrl = BigImageUrl;
        this.SmallImageUrl = SmallImageUrl;
        this.Action = Action;
        this.Url = Url;
        this.Html = Html;
        this.ViewType = ViewType;
        this.MessageType = MessageType;
        this.ReciveReportUrl = ReciveReportUrl;
        this.ClickReportUrl = ClickReportUrl;
        this.ShouldSave = ShouldSave;
        this.ExpireDate=ExpireDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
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

    public String getBigImageUrl() {
        return BigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        BigImageUrl = bigImageUrl;
    }

    public String getSmallImageUrl() {
        return SmallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        SmallImageUrl = smallImageUrl;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getHtml() {
        return Html;
    }

    public void setHtml(String html) {
        Html = html;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getReciveReportUrl() {
        return ReciveReportUrl;
    }

    public void setReciveReportUrl(String reciveReportUrl) {
        ReciveReportUrl = reciveReportUrl;
    }

    public String getClickReportUrl() {
        return ClickReportUrl;
    }

    public void setClickReportUrl(String clickReportUrl) {
        ClickReportUrl = clickReportUrl;
    }


    public Boolean getShouldSave() {
        return ShouldSave;
    }

    public void setShouldSave(Boolean shouldSave) {
        ShouldSave = shouldSave;
    }


    public Date getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(Date expireDate) {
        ExpireDate = expireDate;
    }
}
