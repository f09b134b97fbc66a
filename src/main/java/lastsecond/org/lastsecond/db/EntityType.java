/*
 * Kinds of favorite items; each constant's ordinal is stored as a favorite's view type.
 */
package lastsecond.org.lastsecond.db;

public enum EntityType
{
    TOUR,
    HOTEL,
    NEWS,
    Travelogues,
}
