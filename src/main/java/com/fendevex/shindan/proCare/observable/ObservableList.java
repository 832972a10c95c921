/*
 * Creates an ArrayList pre-sized to the given capacity, 10 by default, along with a new
 * PublishSubject, and keeps both in private final fields.
 */
package com.fendevex.shindan.proCare.observable;

import java.util.ArrayList;
import java.util.List;

public class ObservableList<T> {

	private final rx.subjects.PublishSubject<T> subject;
	private final List<T> items;

	public ObservableList() {
		this(10);
	}

	public ObservableList(int numberOfItems) {
		this.items =new ArrayList<>(numberOfItems);
		this.subject = rx.subjects.PublishSubject.create();
	}
}
