/*
 * Configuration of one menu entry: title and icon styling, background, intent action, target URL,
 * user role, enabled flag and package name. Field initializers give default styles. These defaults
 * stay in place when Gson builds the object through the no-arg constructor and the JSON leaves a
 * key out. Two constructors set either the basic fields or every field. Identity for equality and
 * hashing is the Id alone.
 */
package lastsecond.org.lastsecond.model;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

public class MenuItem extends Model {
    public int Id;
    public int Type;
    public String Title;
    /**
     * Color fields default to "" rather than null.
     */
    public String TitleBackColor = "";
    @SerializedName(value = "TitleColor", alternate = "TextColor")
    public String TitleColor = "";
    public String TitleSelectedColor = "";
    /**
     * Read from "TitleFontSize", or from "TextSize" when that key is used.
     */
    @SerializedName(value = "TitleFontSize", alternate = "TextSize")
    public int TitleFontSize;
    public String Icon;
    /**
     * The icon defaults to size 35 and font size 20 unless JSON or the full constructor sets other
     * values.
     */
    public int IconSize = 35;
    public String IconBackColor = "";
    public String IconBackImage = "";
    public String IconColor = "";
    public String IconSelectedColor = "";
    public int IconFontSize = 20;
    @SerializedName(value = "BackgroundColor", alternate = "BackColor")
    public String BackgroundColor = "";
    public String BackgroundImage = "";
    /**
     * Defaults to Intent.ACTION_VIEW.
     */
    public String Action = Intent.ACTION_VIEW;
    public String Url;
    public int UserRole;
    public boolean Enable;
    public String PackageName;

    public MenuItem() {
    }

    /**
     * Sets only id, type, role, enabled flag, title and url. All styling fields keep their
     * initializer defaults, and PackageName stays null.
     */
    public MenuItem(int id, int type, int Role, Boolean en, String title, String url) {
        Id = id;
        Type = type;
        Title = title;
        Url = url;
        UserRole = Role;
        Enable = en;
    }

    /**
     * Overwrites every default, including the color strings and Action, with the given arguments.
     * Passing null replaces the "" or ACTION_VIEW default with null.
     */
    public MenuItem(int id, int type, String title, String titleBackColor, String titleColor, String titleSelectedColor,
                    int titleFontSize, String icon, int iconSize, String iconBackColor, String iconColor, String iconSelectedColor,
                    int iconFontSize, String backgroundColor, String backgroundImage,
                    String action, String url, int userRole, boolean enable, String packageName) {
        Id = id;
        Type = type;
        Title = title;
        TitleBackColor = titleBackColor;
        TitleColor = titleColor;
        TitleSelectedColor = titleSelectedColor;
        TitleFontSize = titleFontSize;
        Icon = icon;
        IconSize = iconSize;
        IconBackColor = iconBackColor;
        IconColor = iconColor;
        IconSelectedColor = iconSelectedColor;
        IconFontSize = iconFontSize;
        BackgroundColor = backgroundColor;
        BackgroundImage = backgroundImage;
        Action = action;
        Url = url;
        UserRole = userRole;
        Enable = enable;
        PackageName = packageName;
    }

    /**
     * Compares only Id, and hashCode returns Id, so equal items hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MenuItem && ((MenuItem) obj).Id == Id;
    }

    @Override
    public int hashCode() {
        return Id;
    }
}
