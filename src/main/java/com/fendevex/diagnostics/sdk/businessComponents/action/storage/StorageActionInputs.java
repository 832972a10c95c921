/*
 * Parses the sizes and the volume choice for the block I/O tests, looking each value up by the key
 * ids the action passes in. Sizes arrive in KiB and are stored in bytes. A missing or empty value
 * leaves its field unchanged. After parsing, the stored numbers and flag are validated once more.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class StorageActionInputs extends ActionInputsWithDefaults {

    /**
     * The keys start empty and are replaced in the constructor before parse runs, because parse
     * reads them.
     */
    private String totalSizeKey = "";
    private String blockSizeKey = "";
    private String useRemovableKey = "";

    public int minTotalBytes;
    public int blockSize;
    public boolean useRemovable;
    private final int bytesPerKib = 1024;

    public StorageActionInputs(String totalSizeKey, String blockSizeKey, String useRemovableKey, InputValues inputValues) throws ParsingActionInputException {

        // The total and block keys are required, and an empty one throws
        // ParsingActionInputException. The removable key may be null, which is what the two-key
        // form passes.
        if (!(TextUtils.isEmpty(totalSizeKey) || TextUtils.isEmpty(blockSizeKey))) {
            this.totalSizeKey = totalSizeKey;
            this.blockSizeKey = blockSizeKey;
            this.useRemovableKey = useRemovableKey;
        } else {
            throw new ParsingActionInputException();
        }
        parse(inputValues);
    }

    public StorageActionInputs(String totalSizeKey, String blockSizeKey, InputValues inputValues) throws ParsingActionInputException {
        this(totalSizeKey, blockSizeKey, null, inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        String minTotalBytesVal = inputValues.getRawValue(totalSizeKey);
        if (!TextUtils.isEmpty(minTotalBytesVal)) {
            InputValidator.requireInteger(minTotalBytesVal);
            // An input of 64 becomes 65536 bytes. The multiply is int arithmetic, so an input of
            // 2097152 or more wraps around: 2097152 * 1024 is Integer.MIN_VALUE.
            minTotalBytes = Integer.parseInt(minTotalBytesVal) * bytesPerKib;
        }

        String blockSizeVal = inputValues.getRawValue(blockSizeKey);
        if (!TextUtils.isEmpty(blockSizeVal)) {
            InputValidator.requireInteger(blockSizeVal);
            blockSize = Integer.parseInt(blockSizeVal) * bytesPerKib;
        }

        String useRemovableVal = inputValues.getRawValue(useRemovableKey);
        if (!TextUtils.isEmpty(useRemovableVal)) {
            InputValidator.requireBoolean(useRemovableVal);
            // The value is lower-cased before parsing, so TRUE and True both give true.
            // requireBoolean has already checked the raw text.
            useRemovable = Boolean.parseBoolean(useRemovableVal.toLowerCase());
        }

        // These final checks run on the stored values, including values that were absent from the
        // input.
        InputValidator.requireDigits(String.valueOf(minTotalBytes));
        InputValidator.requireDigits(String.valueOf(blockSize));
        InputValidator.requireBoolean(String.valueOf(useRemovable));
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // Defaults are in bytes: 64 KiB in total over 16 KiB blocks, which gives BlockIoAction 4
        // blocks.
        minTotalBytes = 65536;
        blockSize = 16384;
        useRemovable = false;
    }
}
