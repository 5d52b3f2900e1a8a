/*
 * Declares a value-object class that holds no fields and no methods.
 */
package com.dranelix.reloxlabs.vos;

public class ServerResponseVO {
}
