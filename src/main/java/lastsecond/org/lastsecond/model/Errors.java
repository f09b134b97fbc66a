/*
 * Validation errors for one field as a list of messages.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Errors  extends  Model {
    public  String field;
    public List<String> errors;
    /**
     * Joins the messages, putting a newline after each one. For example ["a","b"] gives "a\nb\n".
     * A null list gives "".
     */
    public String getAllmessage() {
        String ErrorMessage = "";
        if (errors != null)
            for (String e : errors)
                ErrorMessage += e + "\n";
        return ErrorMessage;
    }
}
