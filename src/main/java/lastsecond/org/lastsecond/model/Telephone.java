/*
 * Phone number stored as an area code and a number.
 */
package lastsecond.org.lastsecond.model;

public class Telephone extends  Model {
    public  String number;
    public  String code;
    public  String getCode() { return code; }
    public  String getNumber() { return number; }
    /**
     * Joins code and number with a dash, for example "021" and "1234" give "021-1234". A null part
     * shows as "null".
     */
    public  String getFullNumber() { return code+"-"+number; }
}
