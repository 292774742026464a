/*
 * Holds a list of names, created on first access, and a timestamp that starts at zero.
 */
package app.model

class RecentList {

    val names by lazy { ArrayList<String>() }
    var lastUpdate: Long = 0
}
