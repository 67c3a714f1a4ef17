/*
 * Names the separate layers of drawn content, from path to valid letters.
 */
package uk.co.mivavio.dressageLite;

public enum DrawLayer {
	PATH,
	HORSE,
	LABEL,
	TIME,	
	CURRENT_POSITION, 
	VALID_LETTERS
}
