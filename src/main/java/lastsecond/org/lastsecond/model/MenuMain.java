/*
 * Two menu lists: items for the bottom navigation bar and items for the main menu.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class MenuMain extends Model {
    public List<MenuItem> BottomNavigation;
    public List<MenuItem> MainMenu;
}
