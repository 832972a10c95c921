/*
 * Read access to an event's tag, reason and details, serializable.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.events;

import java.io.Serializable;

public interface EventInfo extends Serializable {

    String getTag();

    String getReason();

    String getDetails();
}
