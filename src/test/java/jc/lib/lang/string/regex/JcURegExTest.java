/*
 * Checks JcURegEx.matchesSimple: an empty or null filter matches everything, case is ignored, a
 * match may start anywhere in the path, ? stands for exactly one character and * for any run of
 * characters.
 */
package jc.lib.lang.string.regex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JcURegExTest {

	@Test
	void simpleFilterRules() {
		assertTrue(JcURegEx.matchesSimple("", "anything"));
		assertTrue(JcURegEx.matchesSimple(null, "anything"));
		assertTrue(JcURegEx.matchesSimple("ROCK", "/music/Rock/song.mp3"));
		assertTrue(JcURegEx.matchesSimple("rock*.mp3", "/music/rock/song.mp3"));
		assertTrue(JcURegEx.matchesSimple("s?ng", "/music/rock/sang.mp3"));
		assertFalse(JcURegEx.matchesSimple("s?ng", "/music/rock/sg.mp3"));
		// other regex characters stand for themselves
		assertTrue(JcURegEx.matchesSimple("(live)", "/music/song (live).mp3"));
		// The dot stands for itself, so a.c does not match abc.
		assertFalse(JcURegEx.matchesSimple("a.c", "/music/abc.mp3"));
	}

}
