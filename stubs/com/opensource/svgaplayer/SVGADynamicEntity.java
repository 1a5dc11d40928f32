/* Stand-in for the SVGA player (not served here): the replacement images and texts for a movie's named layers (none are set by the app). */
package com.opensource.svgaplayer;

/**
 * Empty here; the SVGA player's class has setters for replacement images and texts.
 */
public class SVGADynamicEntity {
}
