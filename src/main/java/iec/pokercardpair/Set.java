/*
 * Logical screen size used for all layout and the frame bitmap.
 */
package iec.pokercardpair;

/**
 * The size of the screen the game lays out for; GameMID.sizeEvent sets it per tier.
 */
public class Set {
	static int width = 480;
	static int height = 800;
}
