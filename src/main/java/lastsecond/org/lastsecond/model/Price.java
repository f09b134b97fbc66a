/*
 * One price entry for a bundle and itinerary, with currency name, whole amount and a value.
 */
package lastsecond.org.lastsecond.model;

import lastsecond.org.lastsecond.util.UtilFormat;

public class Price extends  Model {
    public  String currency_name;
    public int bundle_id;
    public String itinerary;
    public int whole;
    private int value;

    public int getWhole() { return  whole; }
    public int getBundle_id() { return  bundle_id;  }
    public String getItinerary() {  return itinerary;  }
    public String getCurrencyName() {   return  currency_name;}
    public int getValue() {   return value;   }
    /**
     * Formats value when it is above zero and otherwise falls back to whole. For example, value 0
     * and whole 1200 format 1200.
     */
    public  String GetValueFormated() {
        return  UtilFormat.getNumberFormat(value > 0 ? value : whole);
    }
}
