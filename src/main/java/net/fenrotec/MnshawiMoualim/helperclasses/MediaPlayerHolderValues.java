package net.fenrotec.MnshawiMoualim.helperclasses;

/**
 * Values shared between the track list and the player.
 */
public class MediaPlayerHolderValues {

	/** The list the player's tracks come from: 1 the full list, 2 favourites, 3 downloads. */
	public static int typeID = 1;
}
