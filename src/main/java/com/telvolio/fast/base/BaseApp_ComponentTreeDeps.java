/*
 * An empty marker class in the BaseApp package that declares no members.
 */
package com.telvolio.fast.base;

public final class BaseApp_ComponentTreeDeps {
}
