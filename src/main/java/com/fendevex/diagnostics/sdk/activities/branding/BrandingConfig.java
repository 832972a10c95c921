/*
 * Holds the SDK's branding styles as one shared object split into seven sections, each created
 * with its own defaults. load parses a JSON string once and hands the same root object to every
 * section, which looks up its own key and keeps its defaults when that key is missing. toJson
 * rebuilds a document from the sections' own toJson output. The getters return the live section
 * objects, so changes made through them are what a later toJson writes.
 */
package com.fendevex.diagnostics.sdk.activities.branding;

import com.fendevex.diagnostics.sdk.activities.style.ConfigKeys;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandingConfig {

    /**
     * Shared instance; the private constructor assigns it, so it refers to the object that
     * getInstance created.
     */
    private static BrandingConfig instance;
    private final String name = "BrandingCollection";

    private InstructionConfig instructionSection = new InstructionConfig();
    private QuestionConfig questionSection = new QuestionConfig();
    private UiTestsConfig uiTestsSection = new UiTestsConfig();
    private InputConfig touchSection = new InputConfig();
    private ButtonsConfig cameraSection = new ButtonsConfig();
    private InputConfig inputSection = new InputConfig();
    private TimerConfig batterySection = new TimerConfig();

    private BrandingConfig(){
        instance = this;
    }

    // Singleton
    public static BrandingConfig getInstance(){
        // Created on the first call and returned unchanged afterwards, so all callers share one
        // set of sections.
        if (instance == null)instance = new BrandingConfig();
        return instance;
    }

    // Loading
    public void load(String json) throws Exception {

        JSONObject jsonRoot;

        try{
            jsonRoot = new JSONObject(json);
        }catch (JSONException exception) {
            // A string that is not a JSON object becomes an IllegalArgumentException carrying the
            // SdkError key, and no section is touched, so values from an earlier load stay in
            // place.
            throw new IllegalArgumentException(SdkError.INVALID_DEFAULTS_FILE.getKey());
        }

        //fills each part of the BrandingConfig from the jsonRoot
        instructionSection.load(jsonRoot);
        // Each section catches only JSONException for its own lookups; any other exception escapes
        // here and leaves the sections after it unloaded.
        questionSection.load(jsonRoot);
        uiTestsSection.load(jsonRoot);
        // touchSection and inputSection are both InputConfig, so both read the same input object
        // from the root.
        touchSection.load(jsonRoot);
        cameraSection.load(jsonRoot);
        inputSection.load(jsonRoot);
        batterySection.load(jsonRoot);

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Six sections are written, each under the key its load reads; the touch section returned
        // by getTheme is not written.
        json.put(ConfigKeys.INSTRUCTION_MESSAGE.getKey(), instructionSection.toJson());
        json.put(ConfigKeys.QUESTION_MESSAGE.getKey(), questionSection.toJson());
        json.put(ConfigKeys.UI_TESTS.getKey(), uiTestsSection.toJson());
        json.put(ConfigKeys.CAMERA.getKey(), cameraSection.toJson());
        json.put(ConfigKeys.INPUT.getKey(), inputSection.toJson());
        json.put(ConfigKeys.BATTERY.getKey(), batterySection.toJson());

        return json;
    }

    public InstructionConfig getInstructionSection() { return instructionSection; }
    public QuestionConfig getQuestionSection() { return questionSection; }

    public InputConfig getInputSection() {
        return inputSection;
    }

    public UiTestsConfig getUiTestsSection() {
        return uiTestsSection;
    }

    /**
     * The touch screens' section (grid fill colour).
     */
    public InputConfig getTheme() {
        return touchSection;
    }

    /**
     * The camera screens' section.
     */
    public ButtonsConfig getActionsStyle() {
        return cameraSection;
    }

}
