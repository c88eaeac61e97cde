/*
 * Empty supertype that the JSON record classes in this package extend.
 */
package com.telnenix.parkhelp.app.objects.ws;

public class BaseObject {
}
