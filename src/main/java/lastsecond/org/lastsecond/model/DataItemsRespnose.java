/*
 * Response wrapper whose payload is a paged Items list, read from "items" or "result".
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class DataItemsRespnose<T> extends DataResponseBase {
    @SerializedName(value = "items", alternate = "result")
    public Items<T> items;


}
