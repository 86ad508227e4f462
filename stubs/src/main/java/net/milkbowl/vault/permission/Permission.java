// Stand-in for Vault's permission service, which the plug-in only looks up.
package net.milkbowl.vault.permission;

public class Permission {
}
