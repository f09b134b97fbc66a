/*
 * Each role's flag is 1 shifted by its ordinal: All=1, LoginRequired=2, Guest=4 and Login=8. Roles
 * can therefore be combined as bits.
 */
package lastsecond.org.lastsecond.model;

public enum UserRole {
    All,
    LoginRequired,
    Guest,
    Login,;

    public final int flag;
    private UserRole(){
        this.flag = 1 << this.ordinal();
    }
}
