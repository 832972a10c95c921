package com.dordefen.cellepack;

import android.content.Context;

import com.dordefen.cellepack.keyboard.KeyboardUtil;
import com.dordefen.cellepack.storage.StorageUtil;

/**
 * Entry point of the library: hands out the shared storage and keyboard helpers.
 */
public final class CellePack {

    private CellePack() {
    }

    /**
     * The Context of the first call is kept (see StorageUtil.getInstance).
     */
    public static StorageUtil getStorageUtil(Context context) {
        return StorageUtil.getInstance(context);
    }

    public static KeyboardUtil getKeyboardUtil() {
        return KeyboardUtil.getInstance();
    }
}
