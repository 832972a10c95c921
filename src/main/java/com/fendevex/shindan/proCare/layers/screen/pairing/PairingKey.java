/*
 * Gives the lookup ids for the pairing screen's description, pairing code, back button and help
 * link, each returned by toString.
 */
package com.fendevex.shindan.proCare.layers.screen.pairing;

public enum PairingKey {

    DESCRIPTION_TEXT("DescriptionPairingID"),
    PAIRING_CODE("PairingCodeID"),
    BACK_BUTTON("BackButton"),
    NEED_HELP_LINK("NeedHelpLinkID");

    private final String value;

    PairingKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}
