package com.fendevex.diagnostics.sdk.businessEntities.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Output ids whose values are to be encrypted; the factory hands a non-empty one to the action.
 */
public class EncryptOutputValues {

    public List<Integer> keysToEncrypt = new ArrayList<Integer>();
}
