/*
 * Enum of indent characters; its one constant, SPACE, supplies the character that Indenter
 * repeats.
 */
package com.tormenex.text;

/**
 * The character an indent is made of.
 */
public enum IndentChar {
	SPACE(' ');

	private final char character;

	IndentChar(char character) {
		this.character = character;
	}

	public char character() {
		return character;
	}
}
