/*
 * An empty package-private class with no fields or methods.
 */
package com.evdeza.papa.avroom.treasurebox;

class UnusedBoxHolder {

}
