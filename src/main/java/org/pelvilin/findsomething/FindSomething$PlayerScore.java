/*
 * Plain holder of one participant's found count, time and result flag, whose package-private
 * fields callers set directly.
 */
package org.pelvilin.findsomething;

/**
 * One battle participant's score, as submitBattleResult fills it.
 */
public class FindSomething$PlayerScore {
	int findNum;
	float time;
	boolean result;

	/**
	 * Takes the activity the scores belong to; nothing is read from it.
	 */
	FindSomething$PlayerScore(final FindSomething activity) {
	}
}
