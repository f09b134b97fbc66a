/*
 * Date split into year, month, day and month name, all kept as strings.
 */
package lastsecond.org.lastsecond.model;

public class DateInfo extends  Model{
    public  String year;
    public  String month;
    public  String day;
    public  String month_name;
}
