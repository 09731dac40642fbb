/*
 * Builds one unit as the character repeated size times, and an indent as that unit repeated depth
 * times. For example, SPACE with size 4 at depth 2 gives eight spaces; indent(depth) and
 * level(depth) return the same string.
 */
package com.tormenex.text;

/**
 * Makes indents of a number of units, each unit a run of one character.
 */
public class Indenter {

	private final String unit;

	public Indenter(IndentChar indentChar, int size) {
		unit = String.valueOf(indentChar.character()).repeat(size);
	}

	/**
	 * The indent for the given depth.
	 */
	public String level(int depth) {
		return unit.repeat(depth);
	}

	public String indent(int depth) {
		return level(depth);
	}

	/**
	 * One unit of indent.
	 */
	@Override
	public String toString() {
		return unit;
	}
}
