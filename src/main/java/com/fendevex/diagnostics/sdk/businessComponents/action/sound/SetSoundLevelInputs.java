/*
 * Parses inputs for SetSoundLevelAction, with RINGER at maximum ring volume as its defaults. The
 * constructor runs the base constructor and then parse, which reads key 15000 as a stream label
 * and key 15001 as an integer level.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

public class SetSoundLevelInputs extends ActionInputsWithDefaults {
    public SetSoundLevelAction.StreamType streamType;
    public int volumeLevel;

    private final String inputName = "SetSoundLevelInputs";

    public SetSoundLevelInputs(InputValues values) throws ParsingActionInputException {
        super();
        parse(values);
    }

    @Override
    public void parse(InputValues input) throws ParsingActionInputException {
        super.parse(input);

        String rawValue = input.getRawValue("15000");
        // An absent or empty label leaves streamType as it was before this block; a label matching
        // no StreamType sets it to null.
        if (!TextUtils.isEmpty(rawValue)) {
            InputValidator.requireNonEmpty(rawValue);
            streamType = SetSoundLevelAction.StreamType.fromLabel(rawValue);
        }

        // Rejects the input when no stream is known, whether from an unmatched label or from no
        // earlier value.
        if (streamType == null) {
            throw new ParsingActionInputException();
        }

        rawValue = input.getRawValue("15001");
        // The level is validated before Integer.parseInt converts it; unlike the stream label, it
        // has no fallback for an empty value.
        InputValidator.requireInteger(rawValue);
        volumeLevel = Integer.parseInt(rawValue);
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        streamType = SetSoundLevelAction.StreamType.RINGER;
        volumeLevel = SoundHelper.getRingVolumeMax();
    }
}
