/*
 * Pairs a token string with a User; the constructor sets only the token and leaves user null.
 */
package lastsecond.org.lastsecond.model;

public class UserToken extends Model {
    public String token;
    public User user;

    public UserToken(String token) {
        this.token = token;
    }
}
