package com.fendevex.shindan.proCare.observable;

import java.util.ArrayList;
import java.util.List;

public class ObservableList<T> {

	private final f.h.a_2<T> subject;
	private final List<T> items;

	public ObservableList() {
		// 10 is only the starting ArrayList capacity, not a limit.
		this(10);
	}

	public ObservableList(int numberOfItems) {
		this.items =new ArrayList<>(numberOfItems);
		this.subject = f.h.a_2.e();
	}
}
