/*
 * In-memory backend that keeps the latest UserSelection per key; storing a second selection with
 * the same key replaces the first.
 */
package com.fendevex.shindan.proCare.storage.memory;

import com.fendevex.shindan.proCare.callback.ResultCallback;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.util.Hashtable;

public class MemoryStorage implements ResultCallback<UserSelection> {
    private Hashtable<String, UserSelection> entries = new Hashtable<>(1);

    @Override
    public void onResult(UserSelection result) {
        entries.put(result.key, result);
    }
}
