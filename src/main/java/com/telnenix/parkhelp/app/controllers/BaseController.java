/*
 * Shared holder for the context and application object that each controller fills in its
 * constructor.
 */
package com.telnenix.parkhelp.app.controllers;

import android.content.Context;

import com.telnenix.parkhelp.app.ParkHelpApplication;

public class BaseController {

    public Context context;
    public ParkHelpApplication app;
}
