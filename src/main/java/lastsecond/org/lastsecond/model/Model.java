/*
 * Serializable base for all models; ToQueryParam returns "" unless a subclass overrides it.
 */
package lastsecond.org.lastsecond.model;

import java.io.Serializable;

public class Model implements Serializable {
    private static final long serialVersionUID = 1L;
    public String ToQueryParam() { return "";}
}
