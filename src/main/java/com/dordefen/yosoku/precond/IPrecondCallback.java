package com.dordefen.yosoku.precond;

import java.util.ArrayList;

/**
 * Receives the result of Yosoku.checkPrecondition.
 */
public interface IPrecondCallback {
    void onPrecondSuccess();

    void onPrecondFail(ArrayList<PrecondFail.Reason> reasons);
}
