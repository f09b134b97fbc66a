/*
 * Stop info inside a location: type text, numeric type code and duration. It maps codes 1–4 to a
 * Persian label and to an R.string resource id used as an icon.
 */
package lastsecond.org.lastsecond.model;

import org.telvarel.LastSecond.R;

public class Stay extends Model {
    public String type;
    public int typeCode;
    public String duration;

    /**
     * Other codes, including 0 from a missing key, give "".
     */
    public String GetTypeCodeTitle() {
        String title = "";
        switch (typeCode) {
            case 1:
                title = "شروع تور"; // Start Tour
                break;
            case 2:
                title = "اقامت"; // Stay
                break;
            case 3:
                title = "زمان توقف"; // Stop
                break;
            case 4:
                title = "پایان تور"; // Finish Tour
                break;
            default:
                title = "";
        }
        return title;
    }

    /**
     * Codes 1 and any unknown code both give R.string.arrows. For example, typeCode 3 returns
     * R.string.clock.
     */
    public int GetTypeCodeImage() {
        int icon = R.string.arrows;
        switch (typeCode) {
            case 1:
                icon = R.string.arrows;
                break;
            case 2:
                icon = R.string.placeholder;
                break;
            case 3:
                icon = R.string.clock;
                break;
            case 4:
                icon = R.string.delete;
                break;
            default:
                icon = R.string.arrows;
        }
        return icon;
    }

}
