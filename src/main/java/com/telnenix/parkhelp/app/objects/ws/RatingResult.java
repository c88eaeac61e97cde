/*
 * Jackson-mapped outcome code of a rating call. result stays UNSET when RESULT is missing, so isOK
 * is true only for an explicit 0.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingResult extends BaseObject{
    public final int OK=0;
    public final int ERROR=-1;
    public final int UNSET=-99999;

    @JsonProperty("RESULT")
    public int result=UNSET;

    public boolean isOK(){
        return result==OK;
    }

}
