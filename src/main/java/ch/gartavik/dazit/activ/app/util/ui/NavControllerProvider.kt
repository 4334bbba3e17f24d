/*
 * Supplies a NavController on demand, or null when none is found.
 */
package ch.gartavik.dazit.activ.app.util.ui

import androidx.navigation.NavController

interface NavControllerProvider {
    fun get(): NavController?
}
