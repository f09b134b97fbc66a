/*
 * Response wrapper for a single payload, read from "item", "tours", "items" or "result".
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class DataRespnose<T>  extends  DataResponseBase {
    @SerializedName(value = "item",alternate = {"tours","items","result"})
    public T item;
}
