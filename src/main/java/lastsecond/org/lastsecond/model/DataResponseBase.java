/*
 * Common response fields: the success flag "action" and a message string.
 */
package lastsecond.org.lastsecond.model;

public class DataResponseBase extends Model {
    public boolean action;
    public String msg;
}
