/*
 * Hotel data for a tour bundle: identifiers, location, grade, score, reviewsCount, image and
 * meal-service fields. GetServiceIcon turns the service name into a string resource for display,
 * and ToQueryParam writes the id and name into a query string.
 */
package lastsecond.org.lastsecond.model;

import android.content.Context;

import java.util.Locale;

import org.telvarel.LastSecond.R;

public class TourHotel  extends Model {
    public int id;
    public int bundle_id;
    public String link;
    public int location_id;
    public String location_name;
    public String name;
    public Grade grade;
    public String decoratedGrade;
    public float score;
    public String imageUrl;
    public int reviewsCount;
    public String decoratedScore;
    public String description;
    public int service_id;
    public String service;
    public String serviceName;
    public String serviceDesc;
    public String ordering;

    public int getId(){return id;}
    public int getBundle_id(){return bundle_id;}
    public String getLink(){return link;}
    public int getLocation_id(){return location_id;}
    public String getLocationName() {
        return location_name;
    }
    public String getName(){return name;}
    public Grade getGrade(){return grade;}
    public String getDecoratedGrade(){return decoratedGrade;}
    public float getScore(){return score;}
    public String getImageUrl(){return imageUrl;}
    public int getReviewsCount(){return reviewsCount;}
    public String getDecoratedScore(){return decoratedScore;}
    public String getDescription(){return description;}
    public int getService_id(){return service_id;}
    public String getService(){return service;}
    public String getServiceName(){return serviceName;}
    public String getServiceDesc(){return serviceDesc;}
    public String getOrdering(){return ordering;}

    /**
     * Compares serviceName lowercased, so "B.B" and "b.b" match alike. "b.b", "h.b" and "na" each
     * get their own resource, while "f.b", "all", "uall", "maxall" and any unlisted name all end
     * at R.string.cutlery. serviceName must be set, because toLowerCase is called on it before any
     * comparison.
     */
    public String GetServiceIcon(Context context)
    {
        if(serviceName.toLowerCase().equals("b.b"))
             return context.getResources().getString(R.string.food);
        else if(serviceName.toLowerCase().equals("h.b"))
            return context.getResources().getString(R.string.cutlery_1);
        else if(serviceName.toLowerCase().equals("f.b"))
            return context.getResources().getString(R.string.cutlery);
        else if(serviceName.toLowerCase().equals("all"))
            return context.getResources().getString(R.string.cutlery);
        else if(serviceName.toLowerCase().equals("uall"))
            return context.getResources().getString(R.string.cutlery);
        else if(serviceName.toLowerCase().equals("maxall"))
            return context.getResources().getString(R.string.cutlery);
        else if(serviceName.toLowerCase().equals("na"))
            return context.getResources().getString(R.string.prohibition_sign);

        return context.getResources().getString(R.string.cutlery);
    }

    /**
     * Produces "id=<id>&title_fa=<name>". For example, id 42 and name "Sea View" give
     * "id=42&title_fa=Sea View". The name is inserted as is, and a null name prints as "null".
     */
    @Override
    public String ToQueryParam()
    {
        return String.format(Locale.US, "id=%s&title_fa=%s",String.valueOf(id),name);
    }
}
