/*
 * Holds one batch to request together: either one special permission or a group of normal runtime
 * permissions.
 */
package com.fendevex.diagnostics.sdk.activities.action.permissions;

public class PermissionRequest{
    public String[] permissions;

    public PermissionRequest(String permission){
        permissions = new String[]{permission};
    }

    public PermissionRequest(String[] permissions){
        this.permissions = permissions;
    }
}
