/*
 * Two no-argument callbacks that a host implements to learn which of two options was picked.
 */
package com.telnenix.parkhelp.app.interfaces;

public interface OnOptionsFragmentInteractionListener {

    void onGuardarMiCocheSelected();

    void onGuiameSelected();

}
