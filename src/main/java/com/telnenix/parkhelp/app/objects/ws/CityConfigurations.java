/*
 * Concrete list subclass that lets Jackson bind a JSON array to CityConfiguration elements,
 * because the element type is kept in the superclass signature.
 */
package com.telnenix.parkhelp.app.objects.ws;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityConfigurations extends ArrayList<CityConfiguration> {
}
