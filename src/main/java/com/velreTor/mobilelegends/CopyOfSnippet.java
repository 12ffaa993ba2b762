/*
 * Guesses a word from a sequence of typed characters. The word keeps the first character and then
 * picks later characters in order, pruned against a candidate list. guessWord seeds two-character
 * strings whose candidates must also end with the last typed character. recursiveOperation extends
 * every partial string level by level, and strings that reach the last input index are collected
 * in finalResults. Call getSuggestionList after guessWord to read that call's results with
 * duplicates removed.
 */
package com.velreTor.mobilelegends;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CopyOfSnippet {
	int i;
	char[] input;

	String first, last;
	private ArrayList<String> listOfMatchingWords;

	/**
	 * dict must be non-empty, since its first entry is the fallback answer.
	 */
	public CopyOfSnippet(String[] dict) {
		this.dict = dict;
		longestString = this.dict[0];
	}

	public String longestString = "";
	public String[] dict;

	/**
	 * Cleared at the start of each guessWord call, so it holds that call's results only.
	 */
	ArrayList<String> finalResults = new ArrayList<String>();

	/**
	 * Used only for seeding. A prefix counts only if some candidate both starts with it and ends
	 * with the last typed character.
	 */
	private boolean checkPossible(char[] input) {
		String str = "";
		for (char t : input) {
			str = str + t;
		}
		boolean possible = false;
		for (String word : listOfMatchingWords) {
			possible = word.startsWith(str) && word.endsWith(last);
			if (possible) {
				break;
			}
		}
		return possible;
	}

	private boolean checkPossible(char[] input, boolean checkEnd) {
		String str = "";
		for (char t : input) {
			str = str + t;
		}
		boolean possible = false;
		for (String word : listOfMatchingWords) {
			possible = word.startsWith(str);
			if (possible) {
				break;
			}
		}
		return possible;
	}

	private void recursiveOperation(ArrayList<SortingModel> tempSeed) {

		ArrayList<SortingModel> tempList = new ArrayList<SortingModel>();

		for (SortingModel sortingModel : tempSeed) {

			// A partial string whose position is the final index has used the last character, so
			// it counts as finished.
			if ((sortingModel.position + 1) != input.length) {

				for (int j = sortingModel.position + 1; j < input.length; j++) {

					if (checkPossible((sortingModel.word + input[j])
							.toCharArray(), false)) {

						tempList.add(new SortingModel((sortingModel.word + input[j]), j));
					}

				}
			}

			else { // ended search

				finalResults.add(sortingModel.word);
			}

		}
		if (tempList.size() >= 1 ) {
			
			
			this.recursiveOperation(tempList);

		} else if (finalResults.size() > 0) {
			// Without further extensions, the answer is the finished string that was added last.
			longestString = finalResults.get(finalResults.size() - 1);

		} else {
			// With nothing finished, all strings of the deepest level are kept. For example, with
			// input "helo" and the candidate "hello", the search stops at "hel", which becomes the
			// result.
			longestString = tempSeed.get(0).word;
			
			for (SortingModel sortingModel : tempSeed) {
			
				finalResults.add(sortingModel.word);
			}
		}
	}

	public String guessWord(ArrayList<String> listOfWords, int layoutTag,
			char[] input) {

		this.input = input;
		listOfMatchingWords = listOfWords;
		finalResults.clear();
		longestString = dict[0];

		// input must be non-empty; the first and last characters anchor the search.
		first = input[0] + "";
		last = input[input.length - 1] + "";

		ArrayList<SortingModel> tempList = new ArrayList<SortingModel>();
		for (i = 1; i < input.length; i++) {

			if (checkPossible((first + this.input[i]).toCharArray())
					&& !tempList.contains(first + this.input[i])) {

				tempList.add(new SortingModel(first + this.input[i], i));

			}
		}
		if (tempList.size() > 0) {
			recursiveOperation(tempList);

		}
		return longestString;
	}

	/**
	 * finalResults is replaced in place by its deduplicated contents, so the original order is
	 * lost.
	 */
	public ArrayList<String> getSuggestionList() {
		ArrayList<String> returnList = null;
		if (finalResults != null) {

			Set<String> noDupeSet = new HashSet<String>();
			noDupeSet.addAll(finalResults);

			finalResults.clear();
			finalResults.addAll(noDupeSet);
			returnList = finalResults;

		}
		return returnList;
	}
}
