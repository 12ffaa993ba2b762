package com.velreTor.mobilelegends;

/**
 * A candidate word built by CopyOfSnippet and the input index of its last character.
 */
public class SortingModel {

	String word;
	int position;

	public SortingModel(String word, int position) {
		this.word = word;
		this.position = position;
	}
}
