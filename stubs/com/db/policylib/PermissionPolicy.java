// Replacement for the privacy dialog library's PermissionPolicy: an entry of a permission list.
package com.db.policylib;

public class PermissionPolicy {
}
