/*
 * Holds the text styling passed to UtilView.ConfigTextViewlayout for section titles and detail
 * buttons. Size, Gravity, Weight, Width and Height start null, MaxLines and MinLines start at 1,
 * and Color starts at #212121.
 */
package lastsecond.org.lastsecond.sectionModel;

import lastsecond.org.lastsecond.model.Model;

public class TextStyle extends Model {

    public String BackColor = " ";
    public String Color = "#212121";
    public String Font = "";
    public Float Size = null;
    public Rect Margin;
    public Rect Padding;
    public Integer MaxLines = 1;
    public Integer MinLines =1;
    public Integer Gravity = null;
    public Float Weight = null;
    public Integer Width = null;
    public Integer Height = null;


}
