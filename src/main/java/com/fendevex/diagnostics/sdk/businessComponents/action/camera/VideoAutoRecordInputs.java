package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

/**
 * Inputs of VideoAutoRecord action
 */
public class VideoAutoRecordInputs extends ActionInputsWithTimeout {
    public boolean useRemovableStorage;

    public VideoAutoRecordInputs(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);

        // Only "true" or "false" are accepted, in any case; other text throws.
        String autoRemovableStorage = inputValues.getRawValue("37001");
        // With no input, removable storage is used only if StorageHelper returns a volume that
        // reports itself as removable.
        if (autoRemovableStorage == null)
        {
            CelleStorageVolume volume = StorageHelper.getStorageVolume(true);
            if (volume == null) {
                Bonsai.e("VideoAutoRecordAction", "no external/removable storage found on the device");
            }
            this.useRemovableStorage = volume != null && volume.isRemovable();
        }
        else if (autoRemovableStorage.equalsIgnoreCase("true"))
        {
            useRemovableStorage = true;
        }
        else if (!autoRemovableStorage.equalsIgnoreCase("false"))
        {
            throw new ParsingActionInputException();
        }
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();
        this.useRemovableStorage = false;
    }
}
