/*
 * Holds one tour's detail data as public fields with getters: texts, agency, type, company, night
 * count, and lists of bundles, itineraries, prices and minimum prices. Only getMinPrice computes
 * anything, turning the first minPrice entry into display text.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class TourDetails extends Model {
    public int id;
    public String title;
    public String slug;
    public int hits;
    public String description;
    public String documents;
    public String agency_services;
    public String image;
    public Agency agency;
    public boolean condition;
    public int validity;
    public Type type;
    public Property company;
    public int nights;
    public List<Bundle> bundles;
    public List<Itinerary> itineraries;
    public List<BundelPrice> prices;
    public List<Price> minPrice;
    public String subtitle;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getSlug() { return slug; }

    public int getHits() { return hits; }

    public String getDescription() { return description; }

    public String getDocuments() { return documents; }

    public String getAgency_services() { return agency_services; }

    public String getImage() { return image; }

    public Agency getAgency() { return agency; }

    public boolean isCondition() { return condition; }

    public int getValidity() { return validity; }

    public Type getType() { return type; }

    public Property getCompany() { return company; }

    public int getNights() { return nights; }

    public List<Itinerary> getItineraries() { return itineraries; }

    public List<Bundle> getBundles() { return bundles; }

    /**
     * Builds "<GetValueFormated result> <currency_name>" from the first minPrice element only, and
     * ignores any later elements. A null or empty list returns the fixed text set just below, so
     * callers always receive a non-null string.
     */
    public String getMinPrice() {
        String minPriceTxt = "نامشخص";
        if(minPrice != null && minPrice.size() > 0)
            minPriceTxt = minPrice.get(0).GetValueFormated() + " " + minPrice.get(0).currency_name;

        return minPriceTxt;
    }

    public List<BundelPrice> getPrices() {
        return prices;
    }
}
