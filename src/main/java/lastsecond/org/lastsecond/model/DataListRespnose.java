/*
 * Response wrapper whose payload is a plain list, read from the "items" or "result" key.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListRespnose<T>  extends  DataResponseBase{
    @SerializedName(value = "items", alternate = "result")
    public List<T> items;

}
