/*
 * Jackson-mapped zoom threshold read from ZOOMTHLD, defaulting to 16 when the response omits the
 * key.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZoomThreshold extends BaseObject{
    @JsonProperty("ZOOMTHLD")
    public int zoom=16;
}
