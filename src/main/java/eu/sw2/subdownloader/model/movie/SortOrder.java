/*
 * The constant names are stored as preference text and read back with valueOf.
 */
package eu.sw2.subdownloader.model.movie;

public enum SortOrder {

    name,
    date;
}
