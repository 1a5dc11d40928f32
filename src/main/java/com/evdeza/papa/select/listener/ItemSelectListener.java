/*
 * The item arrives as an Object, so each implementer casts it to the type its picker holds.
 */
package com.evdeza.papa.select.listener;

/**
 * Told which item of a picker the user chose.
 */
public interface ItemSelectListener {
    void onItemSelected(Object item);
}
