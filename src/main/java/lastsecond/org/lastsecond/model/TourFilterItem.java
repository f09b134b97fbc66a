/*
 * One selectable filter option with an id and a name; the count starts at 1 and the option starts
 * unselected.
 */
package lastsecond.org.lastsecond.model;

public class TourFilterItem extends Model {
    public int Id;
    public String Name;
    public int Count;
    public boolean isSelected;

    public TourFilterItem(int Id, String Name) {
        this.Id = Id;
        this.Name = Name;
        this.Count = 1;
        this.isSelected = false;
    }

    /**
     * Equality uses Id alone, so contains or indexOf on a list match an item with the same Id even
     * when Name or Count differ.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null || ((TourFilterItem)obj).Id != this.Id) {
            return false;
        }
        return true;
    }
}
