/*
 * Jackson-mapped single integer Result that stays NO_RESULT (-1) when the key is absent.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowGrid extends BaseObject {
    public static final int NO_RESULT=-1;

    @JsonProperty("Result")
    public int result=NO_RESULT;
}
